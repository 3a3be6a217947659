// Stands in for the QQ SDK's QQToken (com.tencent.connect.auth): the session handed to QQ calls (nothing reads it here).
package com.tencent.connect.auth;

public class QQToken {
}
