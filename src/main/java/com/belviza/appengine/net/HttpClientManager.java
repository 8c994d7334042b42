package com.belviza.appengine.net;

import com.ralredor.tvlive.config.HttpClientHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the client that {@code net.HttpHelper} sends through: the one given by
 * {@link #setClient(OkHttpClient)}, else the app's client of {@link HttpClientHelper}.
 */
public class HttpClientManager {

    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private volatile OkHttpClient client;

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    private OkHttpClient client() {
        OkHttpClient c = client;
        return c != null ? c : HttpClientHelper.getClient();
    }

    public Response execute(Request request) throws IOException {
        return client().newCall(request).execute();
    }

    public void enqueue(Request request, Callback callback) {
        client().newCall(request).enqueue(callback);
    }

    /** The parsed value, or the failure of the request or of the parser, goes to the listener. */
    public <T> void enqueue(Request request, final ResponseParser<T> parser, final ResponseListener<? super T> listener) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result;
                try {
                    result = parser.parseResponse(response);
                } catch (ParseException | IOException | RuntimeException e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                    return;
                } finally {
                    response.close();
                }
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    /** Cancels every call of the client, queued or running. */
    public void cancelAll() {
        client().dispatcher().cancelAll();
    }
}
