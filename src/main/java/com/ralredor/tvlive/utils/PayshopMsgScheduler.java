/*
 * Sends one message request after delays read from a config endpoint. start builds the timer task
 * and fetches the wait and after seconds. The task runs in two phases keyed by running: first it
 * moves on to the after phase or sends, then it sends. Each send cancels and clears the task, so
 * later timer firings and fire calls do nothing until start runs again.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.entity.PayshopMsgCfgResult;
import com.ralredor.tvlive.utils.adtimer.AdTimer;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class PayshopMsgScheduler {
    private int waitSeconds = 0;
    private int afterSeconds = 0;
    private AtomicBoolean running = new AtomicBoolean(false);
    private AdTimer.ScheduledTask task = null;

    /**
     * Because the task check runs under synchronization, the timer and fire cannot both send;
     * whichever runs first clears task.
     */
    private synchronized void sendMsgRequest() {
        if (task == null) {
            return;
        }
        HttpUrl url = HttpUrl.parse(ApiUrls.buildUrl("/api/msg/send")).newBuilder()
                .addQueryParameter("type", "1")
                .build();
        Request prefetch = new Request.Builder().get().url(url).build();
        ApiRequester.prefetch(prefetch);
        cancelTask();
    }

    public void fire() {
        if (task == null) {
            return;
        }
        // Sends early only during the after phase; in the wait phase, or when no delay was
        // configured, nothing happens.
        if (running.get()) {
            task.call();
        }
    }

    public void cancelTask() {
        AdTimer.getInstance().cancel(task);
        task = null;
    }

    public void start() {
        task = () -> {
            if (running.get()) {
                sendMsgRequest();
            } else {
                if (afterSeconds > 0) {
                    running.set(true);
                    long startRequestMillis = DateUtil.getCurrentServerTime() + afterSeconds * 1000;
                    AdTimer.getInstance().schedule(startRequestMillis, task, false);
                } else {
                    sendMsgRequest();
                }
            }
        };
        Request cfgRequest = new Request.Builder().url(ApiUrls.buildUrl("/api/msg/cfg")).get().build();
        ApiRequester.fetchWithFallback(cfgRequest, body -> {
            try {
                Gson gson = new Gson();
                PayshopMsgCfgResult result = gson.fromJson(body, PayshopMsgCfgResult.class);
                if(result.errCode == 0) {
                    waitSeconds = result.getData().getWait();
                    afterSeconds = result.getData().getAfter();
                }
            } catch (Exception e) {
                // A parse failure, including a null body or missing data, sets both delays to
                // zero, so nothing is scheduled.
                waitSeconds = 0;
                afterSeconds = 0;
            }

            if (waitSeconds > 0 || afterSeconds > 0) {
                if (waitSeconds > 0) {
                    running.set(false);
                    // Example: with wait 5 and after 10, the task fires at server time +5000 ms,
                    // reschedules itself at +10000 ms, and sends about 15 s after the config
                    // arrives.
                    long startRequestMillis = DateUtil.getCurrentServerTime() + waitSeconds * 1000;
                    AdTimer.getInstance().schedule(startRequestMillis, task, false);
                } else if (afterSeconds > 0) {
                    running.set(true);
                    long startRequestMillis = DateUtil.getCurrentServerTime() + afterSeconds * 1000;
                    AdTimer.getInstance().schedule(startRequestMillis, task, false);
                } else {
                    sendMsgRequest();
                }
            }
        }, false);
    }

}
