/*
 * Thin wrappers over fastjson. fromJson, toJson and parseList catch every exception and return
 * null, an empty string or null respectively. Only fromJson reports its failures, by printing the
 * stack trace and sending the error to Umeng analytics.
 */
package com.ralredor.tvlive.net;

import com.alibaba.fastjson.JSON;
import com.ralredor.tvlive.GlobalApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {

        T t = null;
        try {
            t = JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(GlobalApplication.appContext, e);
        }
        return t;
    }

    /**
     * Concatenates lines with their line breaks removed, so multi-line text comes back flattened.
     * On a read error it returns whatever was read up to that point.
     */
    public static String readStream(InputStream is) {
        BufferedReader bis = new BufferedReader(new InputStreamReader(is));
        StringBuilder string = new StringBuilder();
        try {
            while (true) {
                String line = bis.readLine();
                if (line == null) {
                    break;
                }
                string.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string.toString();
    }

    /**
     * A serialization failure is silently turned into an empty string.
     */
    public static String toJson(Object object) {
        String json = "";

        try {
            json = JSON.toJSONString(object);
        } catch (Exception e) {
        }

        return json;
    }

    /**
     * Malformed input returns null rather than an empty list, so callers must check for null.
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {

        List<T> list = null;
        try {
            list = JSON.parseArray(json, clazz);
        } catch (Exception e) {
        }

        return list;
    }
}
