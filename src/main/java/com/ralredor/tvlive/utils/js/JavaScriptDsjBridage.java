/*
 * Page-specific JavaScript bridge that reuses the shared bridge methods but reports
 * back-navigation state to its host through CallBack instead of closing the activity. blockBack,
 * finishPage and a successful playChannel each push the current pair of flags (block back, refresh
 * page) to the registered callback. Tab-title and QR-scan requests leave as EventBus events rather
 * than direct calls.
 */
package com.ralredor.tvlive.utils.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.entity.event.QrScanRequestEvent;
import com.ralredor.tvlive.entity.event.RefreshH5TabName;
import com.tg.brick.utils.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * js调用者，向js提供接口
 */
public class JavaScriptDsjBridage extends JsCallAndroidCommon {

    private static final String TAG = "JavaScriptDsjBridage:";
    private final FragmentActivity context;
    private CallBack callBack;
    private final WebView webView;
    /**
     * This class's own copy. The base class field of the same name is a separate variable that
     * these overrides leave as it was.
     */
    private boolean isBlockBackJs;
    /**
     * Set true after the page starts a channel, so the host learns it should reload this page. No
     * method here clears it.
     */
    private boolean isShouldRefreshJSPage;

    public JavaScriptDsjBridage(FragmentActivity context, WebView webView) {
        super(context);
        this.context = context;
        this.webView = webView;
    }

    /**
     * 通过事件刷新H5标签页的标题
     */
    private void freshTitleByJs(String name) {
        // Posted sticky, so a subscriber that registers after this call still receives the latest
        // title.
        EventBus.getDefault().postSticky(new RefreshH5TabName(name));
    }

    @Override
    @JavascriptInterface
    public void blockBack() {
        this.isBlockBackJs = true;
        if (callBack != null) {
            callBack.freshBackParams(true, isShouldRefreshJSPage);
        }
    }

    @Override
    @JavascriptInterface
    public void finishPage() {
        // Unlike the base version, this does not finish the activity; closing is left to the owner
        // of the callback.
        this.isBlockBackJs = false;
        if (callBack != null) {
            callBack.freshBackParams(false, isShouldRefreshJSPage);
        }
    }

    @Override
    @JavascriptInterface
    public void tellTopShareParams(String picurl, String sharetitle, String sharedesc, String targeturl) {
    }

    @Override
    @JavascriptInterface
    public void goScanQrPage() {
        // Posting through HandlerUtils with no delay moves the event off the JavaScript bridge
        // thread the call arrives on.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new QrScanRequestEvent());
            }
        }, 0L);
    }

    @Override
    @JavascriptInterface
    public boolean playChannel(String channelId) {
        // The base call looks up the channel and schedules playback. A false result (empty id or
        // unknown channel) leaves both flags untouched.
        boolean result = super.playChannel(channelId);
        if (result) {
            isShouldRefreshJSPage = true;
            if (callBack != null) {
                callBack.freshBackParams(isBlockBackJs, isShouldRefreshJSPage);
            }

        }
        return result;
    }

    /**
     * Receives both flags together on every change, so the host always sees a consistent pair.
     */
    public interface CallBack {
        void freshBackParams(boolean isBlockBack, boolean isShouldRefreshJSPage);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    @JavascriptInterface
    public void callShare(String picurl, String sharetitle, String sharedesc) {
    }

    @Override
    @JavascriptInterface
    public void callShareCate(String picurl, String sharetitle, String sharedesc, String targeturl) {
    }


    @Override
    @JavascriptInterface
    public void appointChannel(long matchId, String categoryId, String from) {
    }


    @Override
    @JavascriptInterface
    public void setTitle(String title) {
    }

    /**
     * 设置h5页面标题
     */
    @JavascriptInterface
    public void setTabH5Name(String title) {
        freshTitleByJs(title);
    }

    @JavascriptInterface
    public String getH5TabPageState(String title) {
        // Always reports state "0", whatever title is passed.
        return "0";
    }
}
