/*
 * Asks a server for a shared channel file and imports it into the local database when the file's
 * MD5 has changed. The app install time is sent as JSON in a GET request. A successful reply's
 * first action gives a file URL and MD5. A background task compares that MD5 with the stored one
 * and, only if they differ, downloads the file. It then stores the lines through DbManager, posts
 * a sticky UserChannelChangeDispatchEvent and saves the new MD5. Each network step runs through
 * HttpClientHelper.enqueue callbacks, so getUserChannels returns before any of this finishes.
 */
package com.ralredor.tvlive.manager;

import android.text.TextUtils;
import android.util.Log;

import com.ralredor.appengine.async.SafeAsyncTask;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.InjectConditions;
import com.ralredor.tvlive.entity.event.UserChannelChangeDispatchEvent;
import com.ralredor.tvlive.entity.resp.ShareResponse;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.AppInstallTimeManager;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AutoGetUserChannelsManager {
    private static final String TAG = "AutoGetUserChannelsManager";

    /**
     * Starts the check and returns at once; the result is handled in the callback below.
     */
    public static void getUserChannels() {
        LogUtil.d(TAG, "检测注入数据:");

        //发送到服务器的参数
        InjectConditions injectConditions = new InjectConditions();
        injectConditions.setInstallTime(AppInstallTimeManager.getInstance().getInstallTime());

        String url = ApiUrls.getUrl("/api/v1/shin");
        String injectConditionsJson = GsonUtil.getInstance().toJson(injectConditions);
        LogUtil.d(TAG, "send params:" + injectConditionsJson);
        // The serialized conditions are appended raw as the injectConditions query parameter
        // rather than sent in a body.
        Request request = new Request.Builder()
                .url(url + "?injectConditions=" + injectConditionsJson)
                .get()
                .build();

        LogUtil.d(TAG, "getUserChannels:" + request.url().encodedPath() + " " + request.toString());


        HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d(TAG, "Get injects channels failure" + Log.getStackTraceString(e));
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                // A missing networkResponse means the reply did not come from the network, so that
                // case is dropped along with unsuccessful or bodiless replies.
                if (response == null || !response.isSuccessful() || response.networkResponse() == null
                        || response.body() == null) {
                    return;
                }

                String inject_params = response.body().string();
                if (TextUtils.isEmpty(inject_params)) {
                    return;
                }
                LogUtil.d(TAG, "share channel json:" + inject_params);
                //json解析
                ShareResponse shareConfig = GsonUtil.getInstance().fromJson(inject_params, ShareResponse.class);

                // Only errcode 0 with at least one action goes on; later code reads actions.get(0)
                // and relies on this check.
                if (shareConfig == null || shareConfig.errcode != 0
                        || shareConfig.actions == null || shareConfig.actions.isEmpty()) {
                    LogUtil.d(TAG, "解析share! error");
                    return;
                }
                LogUtil.d(TAG, "解析share!");
                loadInjectChannel(shareConfig);
            }
        });

    }

    /**
     * Downloads the channel file at path and stores its text under shareChannelId. fileMd5 is
     * saved only after the insert succeeds, so a failed download or insert lets the next check try
     * again.
     */
    private static void handleChannels(String path, String shareChannelId, String fileMd5) {

        Request req = new Request.Builder().get().url(path).build();

        HttpClientHelper.enqueue(req, new HttpClientHelper.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.debug("callFail:" + Log.getStackTraceString(e));
            }

            @Override
            public void onResponseSafely(Call call, Response response) throws Exception {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        LogUtil.debug("download channel file error:" + response.code());
                        return;
                    }
                    InputStream inputStream = response.body().byteStream();
                    // Lines are joined with a trailing "#" each, so lines "a" and "b" become
                    // "a#b#"; line breaks themselves are dropped.
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer sb = new StringBuffer();

                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "#");
                    }

                    // The change event and the MD5 are written only when insertDiy reports
                    // success; a false result leaves the old MD5 in place.
                    if (DbManager.getInstance().insertDiy(sb.toString(), shareChannelId)) {
                        EventBus.getDefault().postSticky(new UserChannelChangeDispatchEvent());

                        //保存文件MD5 
                        PreferenceStore.getInstance().putString("", fileMd5);
                    }

                } catch (Exception e) {
                    // Any read or insert error is logged and swallowed, so neither the event nor
                    // the MD5 update happens.
                    LogUtil.i(e);
                }

            }
        });
    }

    /**
     * Moves the MD5 comparison and download setup off the calling thread; only the first action in
     * the response is used.
     */
    private static void loadInjectChannel(ShareResponse injectFileInfo) {
        new SafeAsyncTask<Void>() {

            @Override
            protected Void doInBackgroundSafely() {
                String path = injectFileInfo.actions.get(0).data.getFileUrl();
                String injectmD5 = injectFileInfo.actions.get(0).data.getFileMd5();

                //对比文件MD5是否有变化
                String mD5 = "" + injectmD5;
                if (mD5.equals(PreferenceStore.getInstance().getString(""))) {
                    LogUtil.debug("文件MD5一样，不做更新处理");
                    return null;
                }

                // Every imported file is stored under the same default channel id.
                String shareChannelId = AppConstants.defaultId;

                AutoGetUserChannelsManager.handleChannels(path, shareChannelId, mD5);

                return null;
            }
        }.execute();
    }
}
