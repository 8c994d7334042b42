/*
 * Fetches one sport event's details from the server and turns an event's title into a short replay
 * label. loadEventDetail queues an HTTP request with the event id, parses the JSON reply with
 * Gson, and posts the outcome to a SportEventsCallback through HandlerUtils. buildReplayLabel is a
 * separate string helper that keeps no state between calls.
 */
package com.ralredor.tvlive.loader;

import android.text.TextUtils;

import com.ralredor.tvlive.entity.SportEventsDetailResponse;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class SportEventsFetcher {

    /**
     * onError receives errCode -1 and an empty message when the request fails or the reply can't
     * be read. For any other failure it receives the server's own errCode and msg.
     */
    public interface SportEventsCallback {
        void onSuccess(SportEventsDetailResponse.SportEventsDetailData data);

        void onError(int errCode, String errMsg, Throwable thr);
    }

    /**
     * Runs asynchronously, and every callback is posted to the main thread through
     * HandlerUtils. param is sent as the "mid" query parameter.
     */
    public static void loadEventDetail(final String param, final SportEventsCallback callback) {
        Request request = new Request.Builder()
                .url(HttpUrl.parse(ApiUrls.getApiUrl("/api/sport/kbs"))
                        .newBuilder()
                        .addQueryParameter("mid", param)
                        .build())
                .build();
        HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
            @Override
            public void onResponseSafely(Call call, Response response) {
                try {
                    // Any exception from reading the body or parsing it lands in the catch below
                    // and is reported as errCode -1. This includes a null parse result, which
                    // throws when its fields are read.
                    String json = response.body().string();
                    SportEventsDetailResponse resp = GsonUtil.getInstance()
                            .fromJson(json, SportEventsDetailResponse.class);
                    int errCode = resp.errCode;
                    String msg = resp.msg;
                    final SportEventsDetailResponse.SportEventsDetailData data = resp.getData();
                    // A reply counts as success only when errCode is 0 and data is present.
                    // errCode 0 with no data still goes to onError, with code 0.
                    if (errCode == 0 && data != null) {
                        if (callback != null) {
                            HandlerUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(data);
                                }
                            });
                        }
                    } else {
                        if (callback != null) {
                            HandlerUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The wrapped IllegalStateException carries the same code and
                                    // message, so a listener that only logs the throwable still
                                    // sees both.
                                    callback.onError(errCode, msg,
                                            new IllegalStateException("errorCode:" + errCode + ",msg:" + msg));
                                }
                            });
                        }
                    }
                } catch (final Throwable thr) {
                    LogUtil.i(thr);
                    if (callback != null) {
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(-1, "", thr);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // Network-level failures never reach the parsing path. They are reported with
                // errCode -1, an empty message and the IOException itself.
                if (callback != null) {
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, "", e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Square brackets give the first line and round brackets an optional second line. For example,
     * "NBA[Lakers vs Celtics](Quarter 2)" becomes "Lakers vs Celtics\nQuarter 2". A null event, an
     * empty title or a title with no bracketed part returns the fixed default text.
     */
    public static String buildReplayLabel(SportEventsDetailResponse.SportEventsDetail event) {
        String defaultText = "回看";
        if (event != null) {
            String label = event.getTitle();
            boolean hasTitle = false;
            if (!TextUtils.isEmpty(label)) {
                try {
                    int lb = label.indexOf("[");
                    int rb = label.indexOf("]");
                    int alb = label.indexOf("【");
                    int arb = label.indexOf("】");

                    int lb2 = label.indexOf("(");
                    int rb2 = label.indexOf(")");

                    int alb2 = label.indexOf("（");
                    int arb2 = label.indexOf("）");

                    String title = null;
                    String period = null;

                    // ASCII brackets take priority over full-width ones. Only the first occurrence
                    // of each character is used, so for "[a][b]" lb is 0 and rb is 2, and the
                    // title is "a".
                    if (lb != -1 && rb != -1) {
                        title = label.substring(lb + 1, rb);
                        hasTitle = true;
                    } else if (alb != -1 && arb != -1) {
                        title = label.substring(alb + 1, arb);
                        hasTitle = true;
                    }

                    if (lb2 != -1 && rb2 != -1) {
                        period = label.substring(lb2 + 1, rb2);
                    } else if (alb2 != -1 && arb2 != -1) {
                        period = label.substring(alb2 + 1, arb2);
                    }

                    // A bracket pair with nothing inside, such as "[]", counts as having no title
                    // and yields the default text.
                    if (hasTitle && !TextUtils.isEmpty(title)) {
                        if (!TextUtils.isEmpty(period)) {
                            return title + "\n" + period;
                        } else {
                            return title;
                        }
                    }
                } catch (Throwable e) {
                    // If a closing bracket comes before its opening one, as in "]x[", substring(3,
                    // 0) throws and ends up here. The method then returns the default text.
                    LogUtil.i(e);
                }
            }
        }
        return defaultText;
    }
}
