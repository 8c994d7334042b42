package com.ralredor.tvlive.share;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.entity.ShareEntity;
import com.ralredor.tvlive.entity.resp.ShareConfigSingleResponse;
import com.ralredor.tvlive.utils.GsonUtil;
import com.tg.brick.utils.HandlerUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the share content configured on the backend for one place of the app (the source, e.g.
 * "playDetail_v2"): {@code GET /api/share/v1/config?source=}, a ShareConfigSingleResponse. The
 * result reaches the callback on the main thread: the entity (null when the backend has none for
 * that source), or the error of a failed request or a refusal.
 */
public final class ShareEntityLoader {

    public interface LoadCallback {
        void onLoaded(ShareEntity shareEntity);

        void onLoadError(Throwable e);
    }

    private ShareEntityLoader() {
    }

    public static void load(String source, final LoadCallback callback) {
        HttpUrl url = HttpUrl.parse(ApiUrls.getUrl("/api/share/v1/config")).newBuilder()
                .addQueryParameter("source", source == null ? "" : source).build();
        HttpClientHelper.enqueue(new Request.Builder().url(url).get().build(), new HttpClientHelper.SafeCallback() {
            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                ShareConfigSingleResponse answer = GsonUtil.getInstance().fromJson(response.body().string(), ShareConfigSingleResponse.class);
                if (answer == null || answer.errCode != 0) {
                    deliverError(callback, new IOException(answer == null ? "empty answer" : "refused: " + answer.errCode));
                } else {
                    HandlerUtils.post(() -> callback.onLoaded(answer.getData()));
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliverError(callback, e);
            }
        });
    }

    private static void deliverError(LoadCallback callback, Throwable e) {
        HandlerUtils.post(() -> callback.onLoadError(e));
    }
}
