// Stands in for Umeng social's obfuscated entity bean com.umeng.socialize.bean.ay (the shared item a share result names).
package com.umeng.socialize.bean;

public class ay {
}
