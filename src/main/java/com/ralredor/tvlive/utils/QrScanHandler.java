package com.ralredor.tvlive.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralredor.tvlive.entity.QrScanResult;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.activity.QrLoginActivity;
import com.ralredor.tvlive.ui.activity.TvCastMakeSureActivity;

/**
 * Acts on the text of a scanned QR code. The app's own codes carry their data as query parameters,
 * handed on in the "qr_data" bundle that the target screens read:
 * <ul>
 * <li>ticket and cid: cast that channel to the TV that showed the code (TvCastMakeSureActivity);</li>
 * <li>ticket, or appid and uuid: sign in, or connect that device (QrLoginActivity);</li>
 * <li>cid alone: play that channel;</li>
 * </ul>
 * any other web address opens in the web page screen. A WeChat code is not handled here: the
 * result says so, and the caller asks the user to scan it with WeChat. Every scan is recorded
 * (DeviceInfoUtil.hasScanned).
 */
public final class QrScanHandler {

    private QrScanHandler() {
    }

    public static QrScanResult handleQrContent(Activity activity, String content) {
        if (activity == null || TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            return new QrScanResult(false, false);
        }
        String text = content.trim();
        PreferenceStore.getInstance().setBooleanFlag(DeviceInfoUtil.KEY_QR_SCANNED, true);
        Uri uri = Uri.parse(text);
        if (isWeChatCode(uri)) {
            return new QrScanResult(false, true);
        }
        String ticket = query(uri, "ticket");
        String cid = query(uri, "cid");
        String appId = query(uri, "appid");
        String uuid = query(uri, "uuid");
        Bundle data = new Bundle();
        if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(cid)) {
            data.putString("ticket", ticket);
            data.putString("cid", cid);
            IntentHelper.goPage(activity, new Intent(activity, TvCastMakeSureActivity.class).putExtra("qr_data", data));
            return new QrScanResult(true, false);
        }
        if (!TextUtils.isEmpty(ticket) || (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(uuid))) {
            data.putString("ticket", ticket);
            data.putString("appid", appId);
            data.putString("uuid", uuid);
            IntentHelper.goPage(activity, new Intent(activity, QrLoginActivity.class).putExtra("qr_data", data));
            return new QrScanResult(true, false);
        }
        if (!TextUtils.isEmpty(cid)) {
            IntentHelper.skipChannel(activity, cid);
            return new QrScanResult(true, false);
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            IntentHelper.goWebActivity(activity, text, "", false);
            return new QrScanResult(true, false);
        }
        return new QrScanResult(false, false);
    }

    private static boolean isWeChatCode(Uri uri) {
        if ("wxp".equalsIgnoreCase(uri.getScheme())) {
            return true;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("weixin.qq.com") || host.endsWith(".weixin.qq.com") || host.equals("wx.qq.com")
                || host.equals("u.wechat.com");
    }

    private static String query(Uri uri, String name) {
        try {
            return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
