/*
 * Receives a deep-link intent, reads a type query parameter and an optional companion value from
 * its URI, hands them on as a bundle, and then closes itself. If a preference flag says the main
 * page is already running, the data goes out as an app-wide broadcast; otherwise
 * SplashHomeActivity is launched with the same extras. onCreate first applies an Android 8.0
 * workaround for translucent windows: it uses reflection to detect translucency and to clear the
 * fixed screen orientation before the platform checks it. setRequestedOrientation is blocked under
 * the same condition.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class YybTransitActivity extends BaseActivity {
    private static final String TAG = YybTransitActivity.class.getSimpleName();

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_buy_code_channel_word;
    }

    /**
     * Runs once from onCreate. Every path, including a missing intent or an empty URI, ends in
     * finish.
     */
    private void dispatchIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = null;
            String dataString = intent.getDataString();
            if (dataString != null) {
                // Android's query parameter decoding turns a literal plus into a space, so
                // encoding it first keeps plus signs inside values, such as a url parameter,
                // intact.
                url = dataString.replace("+", "%2B");
            }

            LogUtil.d(TAG, "url:" + url);
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String scheme = uri.getScheme();
                    LogUtil.d(TAG, "scheme:" + scheme);
                    String host = uri.getHost();
                    LogUtil.d(TAG, "host:" + host);
                    String path = uri.getPath();
                    LogUtil.d(TAG, "path:" + path);

                    String type = uri.getQueryParameter("type");
                    LogUtil.d(TAG, "type:" + type);
                    // Built even without a type, so the broadcast or launch below still happens,
                    // just with no qr_data extra.
                    Intent destIntent = new Intent();

                    if (!TextUtils.isEmpty(type)) {
                        String taskType = null;
                        String taskContent = null;
                        // Each known type keeps its own string, and only 0, 1, 4, 5, 7, 8 and page
                        // also read a type-specific parameter as taskContent. For example,
                        // type=1&channelId=42 gives taskType 1 and taskContent 42.
                        switch (type) {
                            case "0":
                                taskType = "0";
                                taskContent = uri.getQueryParameter("cateId");
                                break;
                            case "1":
                                taskType = "1";
                                taskContent = uri.getQueryParameter("channelId");
                                break;
                            case "2":
                                taskType = "2";
                                break;
                            case "3":
                                taskType = "3";
                                break;
                            case "4":
                                taskType = "4";
                                taskContent = uri.getQueryParameter("right");
                                break;
                            case "5":
                                taskType = "5";
                                taskContent = uri.getQueryParameter("url");
                                break;
                            case "6":
                                taskType = "6";
                                break;
                            case "7":
                                taskType = "7";
                                taskContent = uri.getQueryParameter("qrcode");//二维码
                                break;
                            case "8":
                                taskType = "8";
                                taskContent = uri.getQueryParameter("replay");
                                break;
                            case "9":
                                taskType = "9";
                                break;
                            case "10":
                                taskType = "10";
                                break;
                            case "11":
                                taskType = "11";
                                break;
                            case "12":
                                taskType = "12";
                                break;
                            case "page":
                                taskType = "page";
                                taskContent = uri.getQueryParameter("pageKey");
                                break;
                            default:
                                // unknown types are passed on as they are
                                taskType = type;
                                break;
                        }

                        LogUtil.d(TAG, "taskType:" + taskType + ",taskContent:" + taskContent);
                        Bundle bundle = null;
                        // type is non-empty here, so taskType is too and the bundle always exists.
                        // taskContent is left out when its parameter is absent or empty.
                        if (!TextUtils.isEmpty(taskType)) {
                            bundle = new Bundle();
                            bundle.putString("taskType", taskType);
                        }
                        if (!TextUtils.isEmpty(taskContent)) {
                            if (bundle == null) {
                                bundle = new Bundle();
                            }
                            bundle.putString("taskContent", taskContent);
                        }
                        if (bundle != null) {
                            destIntent.putExtra("qr_data", bundle);
                        }
                    }

                    // The flag decides between two routes: a live main screen takes the data by
                    // broadcast, or else the app must start from the splash screen.
                    boolean isMainPageExist = PreferenceStore.getInstance().getBooleanOr("KEY_MAIN_PAGE_ENTER_FLAG", false);
                    if (isMainPageExist) {
                        Log.d(TAG, "main page is exist");
                        destIntent.setAction("action_intent_event");
                        destIntent.putExtra("app_start_source", "2");
                        Utils.sendBroadcast(destIntent);
                    } else {
                        Log.d(TAG, "main page is not exist");
                        destIntent.setComponent(new ComponentName(this, SplashHomeActivity.class));
                        destIntent.putExtra("app_start_source", "2");
                        IntentHelper.goPage(this, destIntent);
                        Log.d(TAG, "yyb go splash activity page.");
                    }
                }
            }
        }
        // Closing here leaves no visible screen behind once the data has been passed on.
        this.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 透明Activity重置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity()) {
            boolean result = resetScreenOrientation();
            LogUtil.d(TAG, "onCreate fixOrientation when Oreo, result = " + result);
        }
        super.onCreate(savedInstanceState);
        dispatchIntent();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 透明Activity不能在Android O上设置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity()) {
            LogUtil.d(TAG, "avoid calling setRequestedOrientation when Oreo.");
            return;
        }

        super.setRequestedOrientation(requestedOrientation);
    }

    @SuppressLint("WrongConstant")
    private boolean resetScreenOrientation() {
        boolean success = false;
        try {
            // Writes the orientation straight into the activity's private ActivityInfo. Any
            // reflection failure is printed and reported as false, and onCreate only logs that
            // result.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private boolean isTranslucentActivity() {
        boolean isTranslucent = false;
        try {
            // Reads the platform's internal Window attribute set and the hidden
            // ActivityInfo.isTranslucentOrFloating check by reflection. If either is unavailable,
            // the exception is swallowed and the activity counts as opaque, which skips both
            // workarounds.
            int[] styleableCompat = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            TypedArray typedArray = obtainStyledAttributes(styleableCompat);

            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            isTranslucent = (boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucent;
    }
}
