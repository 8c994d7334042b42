/*
 * Unwraps a response whose body holds an actions array, and passes the data string of the first
 * action to the subclass's parseData. An empty body, an envelope that fails to decode, a missing
 * or empty actions list, or a first action without data all yield null. Any exception raised while
 * decoding is rethrown as ParseException.
 */
package com.ralredor.tvlive.net;

import android.text.TextUtils;

import okhttp3.Response;

import com.ralredor.tvlive.entity.ActionJsonEntity;
import com.ralredor.tvlive.entity.ActionsJsonEntity;
import com.belviza.appengine.net.ParseException;
import com.belviza.appengine.net.ResponseParser;

import java.io.IOException;
import java.util.List;

public abstract class ActionsJsonParser<T> implements ResponseParser<T> {

    @Override
    public T parseResponse(Response response) throws ParseException, IOException {
        // string() consumes the whole body, so it cannot be read again after this.
        String content = response.body().string();

        T t = null;
        if (TextUtils.isEmpty(content)) {
            return t;
        }

        try {
            ActionsJsonEntity entity = JsonUtils.fromJson(content,
                    ActionsJsonEntity.class);
            if (entity == null || entity.getActions() == null) {
                return t;
            }

            List<ActionJsonEntity> actions = entity.getActions();
            if (actions == null || actions.size() == 0) {
                return t;
            }
            // Only the first action is used; any later ones are ignored.
            ActionJsonEntity action = actions.get(0);

            if (action.getData() != null) {
                t = parseData(action.getData());
            }

        } catch (Exception e) {
            throw new ParseException(e);
        }

        return t;
    }

    public abstract T parseData(String data);
}
