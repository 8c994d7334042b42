/*
 * Unwraps the common response envelope, decoded as ResponseJsonEntity, and passes its data string
 * to the subclass's parseData only when the reply reports success. An empty body or an envelope
 * that cannot be decoded yields null. Exceptions thrown while parsing are rethrown as
 * ParseException.
 */
package com.ralredor.tvlive.net;

import android.text.TextUtils;

import okhttp3.Response;

import com.ralredor.tvlive.entity.ResponseJsonEntity;
import com.belviza.appengine.net.ParseException;
import com.belviza.appengine.net.ResponseParser;

import java.io.IOException;

public abstract class EntityJsonParser<T> implements ResponseParser<T> {

    @Override
    public T parseResponse(Response response) throws ParseException, IOException {
        String content = response.body().string();

        T t = null;
        if (TextUtils.isEmpty(content)) {
            return t;
        }

        try {
            ResponseJsonEntity entity = JsonUtils.fromJson(content,
                    ResponseJsonEntity.class);
            if (entity == null) {
                return t;
            }
            // A nonzero errcode leaves the result null instead of raising an error, so an error
            // reply and a reply without data look the same to the caller.
            if (entity.getErrcode() == 0 && entity.getData() != null) {
                String jsonData = entity.getData();
                t = parseData(jsonData);
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }

        return t;
    }

    public abstract T parseData(String data);
}
