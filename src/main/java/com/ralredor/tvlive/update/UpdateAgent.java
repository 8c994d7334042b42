/*
 * Asks a server whether a newer version exists and offers it in a dialog. checkAppUpdate sends a
 * GET and parses the reply as UpdateMsg. It takes the Data of the first action and copies its
 * version, message, URL and force flag into fields. If the message is present and the version code
 * is above 477, showDialog posts the dialog after one second. Confirming it sets the
 * "needToUpdate" preference and passes the cached URL to the DataListener. Otherwise, when
 * needResponse was set, the preference is cleared and a "up to date" toast is shown. The dialog's
 * bind also creates the progress listener that callers fetch through getLinstener.
 */
package com.ralredor.tvlive.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.belviza.appengine.net.ResponseListener;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.DownloadProgressListener;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.net.SimpleJsonParser;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.LogUtil;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.widget.NormalDialog;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.toast.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Request;

/**
 *   升级
 */
public class UpdateAgent {

    public static final String UPDATE = "update";
    /**
     * Preference key: set true when the user confirms an update, and set false when a check that
     * needs a response finds none.
     */
    public static final String UPDATE_XML = "needToUpdate";
    /**
     * Extra keys that bundlePutString uses for the cached update fields.
     */
    public static final String UPDATE_VERSION = "UpdateVersion";
    public static final String UPDATE_MESSAGE = "UpdateMessage";
    public static final String UPDATE_URL = "UpdateURL";
    public static final String UPDATE_FORCE = "UpdateForce";
    private static final String UPGRADE_URL
            = "https://api.vendor.example/api/update/new_version";

    private final static String TAG = "UpdateAgent";

    /**
     * These four fields, and mUpdateURL, are overwritten by each successful check. The dialog and
     * bundlePutString read them, so they reflect the latest response.
     */
    private int mVersionCode;
    private String mVersionName;
    private String mUpdateMessage;
    private boolean mForceUpdate;

    /**
     * True makes an "already up to date" result visible through a toast; false keeps that case
     * silent.
     */
    private boolean mNeedResponse;

    Context mContext;

    /**
     * Null until a dialog has been bound; replaced on every bind, so getLinstener returns null
     * before the first dialog.
     */
    DownloadProgressListener linstener;

    String mUpdateURL;

    /**
     * Format pattern for the progress text; it gets the percentage string and "%" as its two
     * arguments.
     */
    String proStr = "";
    public UpdateAgent(Context context, boolean needResponse) {
        mContext = context;
        mNeedResponse = needResponse;
    }


    /**
     * Marks the preference flag and builds an intent holding the cached message, URL, version name
     * and force flag under the UPDATE_* keys.
     */
    final void bundlePutString() {
        PreferenceStore.getInstance().putBoolean(UPDATE_XML, true);
        Intent intent = new Intent("RECEIVER_UPDATE_APP");
        intent.putExtra(UPDATE_MESSAGE, mUpdateMessage);
        intent.putExtra(UPDATE_URL, mUpdateURL);
        intent.putExtra(UPDATE_VERSION, mVersionName);
        intent.putExtra(UPDATE_FORCE, mForceUpdate);
    }


    /**
     * Divides by 1024 until the value drops below 1024, for at most four steps, and keeps the
     * number of divisions as the unit index. 1536 becomes 1.5 at index 1, giving "1.50". 500 stays
     * at index 0, giving "500.00". Zero returns an empty string before any formatting.
     */
    final String getSize(int size) {
        if (size == 0) return "";
        final String[] units = new String[]{"", "", "", ""};
        float result = size;
        int suffixIndex = 0;
        for (int i = 0; i < units.length; i++) {
            if (result < 1024) {
                suffixIndex = i;
                break;
            }
            result = result / 1024;
        }

        return new DecimalFormat(".00").format(result) + units[suffixIndex];
    }


    /**
     * Receives the download URL once the user, or auto-download, confirms the update.
     */
    public interface DataListener {
        void back(String url);
    }

    /**
     * Builds the dialog one second after the call. Whether the activity is still alive is checked
     * when the delayed runnable runs, because the activity can finish during the wait.
     */
    private void showDialog(final Data data, final DataListener listener) {

        HandlerUtils.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Contexts that are not an Activity skip the finishing check and always try to
                // show.
                if (mContext instanceof Activity) {
                    if (((Activity) mContext).isFinishing() || ((Activity)mContext).isDestroyed()){
                        return;
                    }
                }

                NormalDialog.Builder builder = new NormalDialog.Builder(mContext);
                builder.setCallback(new NormalDialog.ButtonListener() {

                    @Override
                    public void bind(View view, final NormalDialog dialog) {
                        final TextView top = (AppCompatTextView) view.findViewById(R.id.text_title);
                        final TextView content = (AppCompatTextView) view.findViewById(R.id.text_message);
                        final TextView tv_content = (AppCompatTextView) view.findViewById(R.id.tv_content);
                        final TextView no_up = (AppCompatTextView) view.findViewById(R.id.text_btncancel);

                        // A forced update hides the cancel button; otherwise it is shown again
                        // explicitly.
                        if (data.isForceUpdate()) {
                            ViewUtils.hideViews(no_up);
                        } else {
                            ViewUtils.showViews(no_up);
                        }

                        final TextView yes_update = (AppCompatTextView) view.findViewById(R.id.text_btnok);

                        top.setText(mContext.getResources().getString(R.string.update_firmware) + data.getVersion());
                        content.setText(String.format(""
                                , data.getVersion()
                                , getSize(data.getFileSize())));
                        tv_content.setText(data.getMessage());

                        // Maps progress to button text: a negative value means failure, above 1
                        // shows "100%", and anything else is scaled to a percentage with two
                        // decimals, so 0.4567 becomes "45.67".
                        linstener = new DownloadProgressListener() {
                            @Override
                            public void onChange(float pg) {

                                if (pg < 0) {
                                    yes_update.setText("下载失败，重新下载");
                                } else if(pg > 1) {
                                    yes_update.setText("100%");
                                } else {
                                    yes_update.setText(String.format(proStr, new DecimalFormat("0.00").format(pg * 100), "%"));
                                } 
                            }
                        };

                        no_up.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        // Sends mUpdateURL, the field cached from the latest response, rather than
                        // reading the URL from data.
                        yes_update.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bundlePutString();
                                if (listener != null)
                                    listener.back(mUpdateURL);
                            }
                        });

                        // Auto-download clicks confirm programmatically, so the listener gets the
                        // URL without user action.
                        if (data.isAutoDownload()) {
                            yes_update.performClick();
                            LogUtil.d(TAG,"执行自动下载....");
                        }
                    }

                    @Override
                    public void clickPositive(final NormalDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickNegative(final NormalDialog dialog) {
                        dialog.dismiss();
                    }
                });
                builder.inflateDialog(R.layout.dialog_new_version_layout, false).show();
            }
        }, 1000);
    }

    /**
     * Same check with hint false, so the server's msg is never toasted.
     */
    public void checkAppUpdate(final DataListener listener) {
        checkAppUpdate(listener, false);
    }

    public DownloadProgressListener getLinstener() {
        return linstener;
    }



    /**
     * Runs asynchronously; onError only logs, so a failed request shows nothing to the user and
     * leaves the cached fields unchanged.
     */
    public void checkAppUpdate(final DataListener listener, final boolean hint) {
        Request request = new Request.Builder().url(ApiUrls.buildUrl(UPGRADE_URL)).get().build();
        HttpClientHelper.enqueueParsed(request, new ResponseListener<Object>() {
            @Override
            public void onError(Exception e) {
                LogUtil.d(TAG, "get checkAppUpdate json error: " + Log.getStackTraceString(e));
            }
            @Override
            public void onResult(Object result) {
                // The instanceof test also rejects null and any object the parser did not build as
                // UpdateMsg.
                if (result == null || !(result instanceof UpdateMsg)) {
                    LogUtil.d(TAG, "checkAppUpdate json onResult is null");
                    return;
                }
                List<Actions> list = ((UpdateMsg)result).getActions();
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first action is used; later entries are ignored.
                Actions actions = list.get(0);
                if (actions == null || actions.getData() == null) {
                    return;
                }
                Data data = actions.getData();
                mVersionName = data.getVersion();
                mVersionCode = data.getVersionCode();
                mUpdateMessage = data.getMessage();
                mUpdateURL = data.getUrl();
                mForceUpdate = data.isForceUpdate();
                if (mNeedResponse) {
                    // Version code 478 shows the dialog, and 477 or below counts as up to date. A
                    // null message also counts as up to date.
                    if (mUpdateMessage != null && 477 < mVersionCode) {
                        showDialog(data, listener);
                    } else {
                        // Cleared only on this path; when needResponse is false the flag keeps its
                        // earlier value.
                        PreferenceStore.getInstance().putBoolean(UPDATE_XML, false);
                        // The answer comes on the HTTP thread; ToastUtil shows it on the main one.
                        ToastUtil.showRes(mContext, R.string.UPDATE_ALREADY_CONTENT);
                    }
                } else if (mUpdateMessage != null && 477 < mVersionCode) {
                    // With needResponse false, the same condition shows the dialog, but nothing
                    // happens when no update exists.
                    showDialog(data, listener);
                }
                // Independent of whether a dialog was shown; an empty msg gives no toast.
                if(hint && !TextUtils.isEmpty(data.getMsg())) {
                    ToastUtil.showToast(data.getMsg());
                }
                // Logged on every parsed response that got this far, including ones that found no
                // update.
                LogUtil.d(TAG, "checkAppUpdate json onResult is loaded successfully");
            }
        }, new SimpleJsonParser<UpdateMsg>(UpdateMsg.class));
    }
}
