/*
 * Handles outbound links. handleJumpUrl first lets interceptBrowserLink send links carrying the
 * browser marker to the external browser; then, for links with a &cmd= part, it copies that text
 * to the clipboard and launches the installed app whose host list matches. An empty return means
 * the link was handled; otherwise the caller gets the URL, with any &cmd= tail removed. The class
 * also downloads and installs APKs and checks whether a package is installed.
 */
package com.ralredor.tvlive.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.callback.DownloadCallback;
import com.tg.brick.utils.AppUtils;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.widget.toast.ToastUtil;


public class UrlJumpUtils {
    // 定义jd的host数组
    private static String[] jdHosts = "u.jd.com#".split("#");
    // 定义taobao的host数组
    private static String[] taobaoHosts = "m.tb.cn#taobao.com".split("#");

    public static String handleJumpUrl(Context context, String url) {
        // A null or empty URL, or a null context, is returned unchanged.
        if (TextUtils.isEmpty(url) || context == null) return url;
        try {
            // 内部浏览器拦截
            if (interceptBrowserLink(context, url)) {
                return "";
            }
            //分割url对cmd参数进行口令复制
            if (!url.contains("&cmd=")) {
                return url;
            }
            // Everything after the first &cmd= is the text to copy, e.g. x?a=1&cmd=ABC gives ABC.
            String shareText = url.substring(url.indexOf("&cmd=") + 5);
            // 遍历jdHosts数组
            for (String host : jdHosts) {
                // 检查host是否非空并且URL包含该host
                if (!TextUtils.isEmpty(host) && url.contains(host)) {
                    // 检查JD应用是否已安装并复制分享文本到剪贴板成功
                    if (isAppInstalled("com.jingdong.app.mall") && copyToClipboard(context, shareText)) {
                        // 启动JD应用
                        launchApp(context, "com.jingdong.app.mall");
                        return "";
                    }
                }
            }
            // 遍历taobaoHosts数组
            for (String host : taobaoHosts) {
                // 检查host是否非空并且URL包含该host
                if (!TextUtils.isEmpty(host) && url.contains(host)) {
                    // 检查Taobao应用是否已安装并复制分享文本到剪贴板成功
                    if (isAppInstalled("com.taobao.taobao") && copyToClipboard(context, shareText)) {
                        // 启动Taobao应用
                        launchApp(context, "com.taobao.taobao");
                        return "";
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no app was launched; the part before &cmd= is kept, so x?a=1&cmd=ABC
        // becomes x?a=1.
        return url.substring(0, url.indexOf("&cmd="));
    }

    /**
     * 复制TXT到剪贴板
     */
    public static boolean copyToClipboard(Context context, String text) {
        // Returns false for a null context, empty text or any failure while setting the clip,
        // which makes handleJumpUrl skip launching the app.
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // 获取ClipboardManager对象
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建一个新的ClipData对象，包含要复制到剪贴板的TXT
            ClipData clip = ClipData.newPlainText("copy TXT", text);
            // 将ClipData对象放入剪贴板
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 下载apk
     */
    public static void downloadApk(String url, String name) {
        if (TextUtils.isEmpty(url)) return;
        if (!TextUtils.isEmpty(name)) {
            ToastUtil.showToast("正在下载" + name);
        }
        final String downloadUrl = url.startsWith("http") ? url : "https://" + url;
        AppCacheUtil.downloadBackground(downloadUrl, new DownloadCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onSuccess(String absoluteFilePath) {
                try {
                    AppUtils.installApk(absoluteFilePath);
                } catch (Exception e) {
                    LogUtil.d("downloadApk===", "fail==downloadApk:" + Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 应用是否安装
     */
    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws for an unknown package; the exception is swallowed,
            // packageInfo stays null and the result is false.
            packageInfo = GlobalApplication.getAppInstance().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        if (packageInfo != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 拦截内置浏览器点击事件
     */
    public static boolean interceptBrowserLink(Context context, String url) {
        try {
            // Only URLs containing the exact &dsjvia=brower marker are intercepted, and only when
            // a host from either list also appears.
            if (!url.contains("&dsjvia=brower")) {
                return false;
            }
            for (String host : jdHosts) {
                if (!TextUtils.isEmpty(host) && url.contains(host)) {
                    // 直接跳转浏览器
                    openInBrowser(context, url);
                    return true;
                }
            }
            for (String host : taobaoHosts) {
                if (!TextUtils.isEmpty(host) && url.contains(host)) {
                    openInBrowser(context, url);
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 跳转APP
     */
    public static void launchApp(Context context, String packageName) {
        PipManager.getInstance().exitPipPage();
        PackageManager packageManager = context.getPackageManager();
        context.startActivity(packageManager.getLaunchIntentForPackage(packageName));
    }

    public static boolean openInBrowser(Context context, String url) {
        try {
            PipManager.getInstance().exitPipPage();
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context; any failure,
            // such as no app handling the URI, returns false.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
