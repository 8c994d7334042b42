/*
 * Decodes the whole response body into the class passed at construction, with no envelope. The
 * body is logged first, and an empty body throws ParseException. A body that fails to decode
 * returns null, because JsonUtils.fromJson catches its own errors.
 */
package com.ralredor.tvlive.net;

import android.text.TextUtils;

import okhttp3.Response;

import com.ralredor.tvlive.utils.LogUtil;
import com.belviza.appengine.net.ParseException;
import com.belviza.appengine.net.ResponseParser;

import java.io.IOException;

public class SimpleJsonParser<T> implements ResponseParser<T> {

    public SimpleJsonParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    private Class<T> clazz;

    @Override
    public T parseResponse(Response response) throws ParseException, IOException {
        String json = response.body().string();

        LogUtil.debug("SimpleJsonParser",json);

        if (TextUtils.isEmpty(json)) {
            throw new ParseException("The json content is empty");
        }

        T t = null;
        try {
            t = JsonUtils.fromJson(json, clazz);
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return t;
    }
}
