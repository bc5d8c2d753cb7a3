// Stand-in for the JsonUtils of the outside utility library com.kingter.common.utils (no
// registry serves it): JSON text to a bean through Gson.
package com.kingter.common.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T json2bean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
