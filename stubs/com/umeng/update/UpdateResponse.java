// Stands in for Umeng update's UpdateResponse (com.umeng.update): details of a new version (never found here).
package com.umeng.update;

public class UpdateResponse {
}
