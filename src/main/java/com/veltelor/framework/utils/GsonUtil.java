/*
 * Converts between JSON and objects with one shared Gson instance. Both methods swallow any
 * exception and return null, so null also signals a failure.
 */
package com.veltelor.framework.utils;

import com.google.gson.Gson;

public class GsonUtil {

    public static Gson gson = new Gson();

    public static <T> T fromJson(String res, Class<T> object) {
        T t = null;
        try {
            t = gson.fromJson(res, object);
        } catch (Exception e) {

        }
        return t;

    }

    public static String toJson(Object object) {
        String json = null;
        try {
            json = gson.toJson(object);
        } catch (Exception e) {

        }
        return json;
    }

}
