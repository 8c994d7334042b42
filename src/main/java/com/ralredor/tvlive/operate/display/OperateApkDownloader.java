package com.ralredor.tvlive.operate.display;

import android.content.Context;

import com.ralredor.tvlive.jump.entity.JumpConfig;
import com.ralredor.tvlive.utils.UrlJumpUtils;

/**
 * Downloads the apk of a wake-up operations jump whose app is missing, then opens the system
 * installer on it.
 */
public class OperateApkDownloader {

    public void downloadAndInstall(JumpConfig jumpConfig, Context context) {
        UrlJumpUtils.downloadApk(jumpConfig.getDownloadUrl(), jumpConfig.getApkName());
    }
}
