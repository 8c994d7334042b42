/*
 * Parses the response body straight into the class passed at construction, without the errcode
 * envelope that EntityJsonParser expects. An empty body throws ParseException instead of returning
 * null.
 */
package com.ralredor.tvlive.net;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.Response;

import com.belviza.appengine.net.ParseException;

import java.io.IOException;

public class ClassJsonParser<T> extends EntityJsonParser<T> {

    public ClassJsonParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    private Class<T> clazz;

    /**
     * Parses the whole body as the target class instead of the errcode
     * envelope; parse failures yield null.
     */
    @Override
    public T parseResponse(Response response) throws ParseException, IOException {

        String json = response.body().string();
        if (TextUtils.isEmpty(json)) {
            throw new ParseException("The json content is empty");
        }
        // The whole raw body is written to logcat under the HTTP_RESPONSE tag before it is parsed.
        Log.d("HTTP_RESPONSE", json);

        T t = null;
        try {
            // Any exception from decoding is printed and swallowed here, so callers get null
            // rather than ParseException.
            t = parseData(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    @Override
    public T parseData(String data) {
        return JsonUtils.fromJson(data, clazz);
    }
}
