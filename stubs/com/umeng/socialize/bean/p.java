// Stands in for Umeng social's obfuscated platform bean com.umeng.socialize.bean.p (the platform a share result names).
package com.umeng.socialize.bean;

public class p {
}
