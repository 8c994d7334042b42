/*
 * Shares one Gson instance across the process for JSON conversion; the holder class is initialized
 * by the JVM only once, on the first getInstance call.
 */
package com.ralredor.tvlive.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {

    private Gson gson = new Gson();

    private static class SingletonHolder {
        private static final GsonUtil instance = new GsonUtil();
    }

    public static final GsonUtil getInstance() {

        return SingletonHolder.instance;
    }

    private GsonUtil() {

    }

    public <T> T fromJson(String json, Type classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Chosen over toJson(Object) only when the argument's static type is List; a null list yields
     * an empty string without calling Gson.
     */
    public String toJson(List list) {
        String result = "";
        if (list == null) {
            return result;
        }
        return gson.toJson(list);
    }

}
