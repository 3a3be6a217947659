/*
 * Parses JSON into a given class through one shared static Gson instance.
 */
package com.norlerel.sale.util;

import com.google.gson.Gson;

public class GsonUtils {

    private static Gson gson= new Gson();

    public static <T> T fromJson(String json,Class<T> cls){
          return gson.fromJson(json, cls);
    }
}
