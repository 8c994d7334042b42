/*
 * Carries out an operation action given as a JSON jump configuration. If the target package is
 * installed, it opens the wake-up URL and deletes any stored installer for it. If not, it either
 * downloads and installs an .apk or opens the download URL in a web page. Nothing happens when the
 * configuration cannot be parsed or is disabled.
 */
package com.ralredor.tvlive.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.jump.entity.JumpConfig;
import com.ralredor.tvlive.operate.display.OperateApkDownloader;

import java.io.File;

public class OperateActionHandler {

    public interface Callback {
        void onDone();
    }

    /**
     * action must be non-null. cb is called only after a wake-up, not on the download or web
     * paths, and not when an installed app has no wake-up URL.
     */
    public static void handleOperateAction(String referer, String action, Context context, Callback cb) {
        // Every space is stripped before parsing, including spaces inside JSON string values.
        String json = action.replaceAll(" ", "");
        JumpConfig jumpConfig = GsonUtil.getInstance().fromJson(json, JumpConfig.class);
        if (jumpConfig != null && jumpConfig.isEnabled()) {
            if (UrlJumpUtils.isAppInstalled(jumpConfig.getPackageName())) {
                //有安装应用，直接唤醒启动页面
                if (!TextUtils.isEmpty(jumpConfig.getWakeUpUrl())) {
                    IntentHelper.wakeUp(context, jumpConfig.getWakeUpUrl());
                    if (cb != null) {
                        cb.onDone();
                    }
                    // The installer is looked up as apkName plus .apk in the app's files
                    // directory. With no apkName there is nothing to remove.
                    if (TextUtils.isEmpty(jumpConfig.getApkName())) {
                        return;
                    }
                    //清空apk,释放空间
                    File file  = new File(GlobalApplication.getAppInstance().getFilesDir().getAbsolutePath(), jumpConfig.getApkName() + ".apk");
                    if (file.exists()) {
                        file.delete();
                    }
                }
            } else {
                //无应用，选择下载，或者跳转页面
                if (!TextUtils.isEmpty(jumpConfig.getDownloadUrl())) {
                    // Only URLs ending in .apk are downloaded and installed. Any other URL opens
                    // in a web page, with the referer passed along.
                    if (jumpConfig.getDownloadUrl().endsWith(".apk")) {
                        OperateApkDownloader opDownloader = new OperateApkDownloader();
                        opDownloader.downloadAndInstall(jumpConfig, context);
                    } else {
                        IntentHelper.goWebActivity(context, jumpConfig.getDownloadUrl(), referer, false);
                    }
                }
            }
        }
    }
}
