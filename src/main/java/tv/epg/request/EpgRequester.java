package tv.epg.request;

import android.text.TextUtils;

import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;

import app.plugin.InvokeThread;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the backend for one channel's programs of one day. Each request runs on its own thread
 * (InvokeThread) and ends with exactly one callback.
 */
public final class EpgRequester {
    private static final String PATH = "/api/programs/v1/epg";
    private static final EpgRequester INSTANCE = new EpgRequester(null, null, null);

    private final String channelId;
    private final String date;
    private final EpgCallback callback;

    private EpgRequester(String channelId, String date, EpgCallback callback) {
        this.channelId = channelId;
        this.date = date;
        this.callback = callback;
    }

    public static EpgRequester getInstance() {
        return INSTANCE;
    }

    /**
     * date is the day, e.g. "2024-05-01". The callback is left out when null.
     */
    public void requestPrograms(String channelId, String date, EpgCallback callback) {
        new InvokeThread(new EpgRequester(channelId, date, callback)).start();
    }

    /**
     * Runs one request on the calling thread. An empty channel id, a failed call or an answer
     * other than 200 report onFailure.
     */
    public static void runRequest(EpgRequester request) {
        String body = null;
        if (!TextUtils.isEmpty(request.channelId)) {
            try {
                HttpUrl url = HttpUrl.parse(ApiUrls.buildUrl(PATH)).newBuilder()
                        .addQueryParameter("cid", request.channelId)
                        .addQueryParameter("date", request.date == null ? "" : request.date)
                        .build();
                try (Response response = HttpClientHelper.executeSync(new Request.Builder().url(url).get().build())) {
                    if (response.isSuccessful() && response.body() != null) {
                        body = response.body().string();
                    }
                }
            } catch (Exception e) {
                body = null;
            }
        }
        if (request.callback == null) {
            return;
        }
        if (body == null) {
            request.callback.onFailure();
        } else {
            request.callback.onSuccess(body);
        }
    }
}
