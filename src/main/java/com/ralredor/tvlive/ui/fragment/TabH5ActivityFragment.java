/*
 * Shows a web page inside a tab, loading it lazily on first visibility and telling the page
 * through JavaScript calls when the tab is left or shown again. The page URL and title come from
 * the fragment arguments. The web view client sends link clicks to handleUrlLoading, hides the
 * loading view when a page finishes, and passes HTML5 video fullscreen requests to enterFullscreen
 * and exitFullscreen. Those two methods overlay a black holder on the window's decor view. A
 * bridge registered as JsCallAndroid lets the page set stayToastEnabled and backVuePending, which
 * later decide whether openStayToast() and backVuePage() are run. The host must forward back-key
 * presses to handleBackKey.
 */
package com.ralredor.tvlive.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.js.JavaScriptDsjBridage;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.webview.DsjWebView;
import com.ralredor.tvlive.widget.webview.DsjWebViewClient2;
import com.ralredor.tvlive.widget.webview.WebJsExecutor;

@SuppressLint("NonConstantResourceId")
public class TabH5ActivityFragment extends CommonFragmentV2 {

    private static final String TAG = TabH5ActivityFragment.class.getSimpleName();
    /**
     * Read from the arguments in onAttach, defaulting to an empty string when the key is absent;
     * it stays null if the fragment has no arguments.
     */
    private String webUrl;
    /**
     * Derived from webUrl by DeviceInfoUtil.md5Hex, so it is fixed for a given URL. It is sent
     * both as a query parameter on the first load and as the argument of the leave and back
     * JavaScript calls.
     */
    private String pageKey;
    @BindView(2131299783)
    DsjWebView mWebView;

    private Unbinder unbinder;
    private View rootView;
    private String titleName;
    /**
     * One-shot flag set by the bridge and consumed by the next onPageFinished.
     */
    private boolean backVuePending;
    /**
     * Set by the bridge; onDestroyView checks it to decide whether to run openStayToast().
     */
    private boolean stayToastEnabled = false;

    /**
     * Non-null exactly while a video is shown fullscreen, so it serves as the fullscreen state for
     * enterFullscreen, exitFullscreen and handleBackKey.
     */
    private View fullscreenView;
    @BindView(2131298400)
    DSJGifLoadingView mLoadingView;
    private FrameLayout fullscreenHolder;
    /**
     * Stored together with fullscreenView and invoked on exit so the WebView learns that its
     * custom view was dismissed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * One match-parent params object, shared by both addView calls: the video into the holder and
     * the holder into the decor view.
     */
    private ViewGroup.LayoutParams fullscreenLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Set only after loadUrl returns without throwing, so a failed first load is retried on the
     * next visibility.
     */
    private boolean urlLoaded;

    /**
     * Called from every onCreateView, so the client and the bridge are registered again each time
     * the view is bound, even when rootView is reused.
     */
    @SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
    private void initView() {
        mWebView.setDsjWebViewClient(
                new DsjWebViewClient2() {
                    @Override
                    public void onHideCustomView() {
                        exitFullscreen();
                    }

                    @Override
                    public View getVideoLoadingProgressView() {
                        // Supplies an empty match-parent frame as the progress view shown while a
                        // fullscreen video buffers.
                        FrameLayout frameLayout = new FrameLayout(getActivity());
                        frameLayout.setLayoutParams(
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                        return frameLayout;
                    }

                    @Override
                    public void onReceivedTitle(String title) {
                    }

                    @Override
                    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                        enterFullscreen(view, callback);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url) {
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Hides the indicator after every finished page, including loads that
                        // handleUrlLoading started with the indicator shown.
                        ViewUtils.hideViews(mLoadingView);
                        if (view != null) {
                            if (backVuePending) {
                                // Cleared before the call so backVuePage() runs once per bridge
                                // request, not on every later page finish.
                                backVuePending = false;
                                WebJsExecutor.evaluateJs(view, "backVuePage()", null);
                            }
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return handleUrlLoading(view, url);
                    }

                    @Override
                    public void onFileChooser(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> acceptValue) {
                    }

                    @Override
                    public boolean readWebViewTitle() {
                        return false;
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                    }

                });
        JavaScriptDsjBridage bridage = new JavaScriptDsjBridage(getActivity(), mWebView);
        // The callback only writes the two fields; they keep their values across page loads until
        // the page calls it again.
        bridage.setCallBack(new JavaScriptDsjBridage.CallBack() {
            @Override
            public void freshBackParams(boolean stayToastEnabled, boolean backVueEnabled) {
                TabH5ActivityFragment.this.stayToastEnabled = stayToastEnabled;
                TabH5ActivityFragment.this.backVuePending = backVueEnabled;
            }
        });
        mWebView.addJavascriptInterface(bridage, "JsCallAndroid");
        // Tracking is bound only when a TrackFix instance exists.
        if (TrackFix.getInstance() != null) {
            TrackFix.getInstance().bindWebInterface(mWebView, getActivity());
        }

    }

    private void showStayToast() {
        WebJsExecutor.evaluateJs(mWebView, "openStayToast()", null);
    }

    /**
     * Every branch returns true, so the WebView never navigates on its own. Web URLs are loaded
     * explicitly with loadUrl, and a URL that matches no branch is not loaded.
     */
    private boolean handleUrlLoading(WebView view, String url) {
        LogUtil.debug(TAG, "shouldOverrideUrlLoading, url: " + url);
        // Payment URLs leave the picture-in-picture page first, then go to whatever activity
        // handles ACTION_VIEW for that URI.
        if (url.startsWith("weixin://wap/pay?")) {
            PipManager.getInstance().exitPipPage();
            Intent ie = new Intent();
            ie.setAction(Intent.ACTION_VIEW);
            ie.setData(Uri.parse(url));
            startActivity(ie);
            return true;
        }

        // WebJsExecutor gets the next chance to consume the URL; when it does, nothing is loaded.
        if (WebJsExecutor.interceptUrl(getActivity(), url)) {
            return true;
        }
        if (url.startsWith("http") || url.startsWith("https")) {
            // Reloads in the same view and shows the loading indicator until onPageFinished hides
            // it.
            view.loadUrl(url);
            ViewUtils.showViews(mLoadingView);
            return true;
        }
        return true;
    }

    @SuppressLint({"SourceLockedOrientationActivity"})
    private void exitFullscreen() {
        if (fullscreenView != null && getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            setFullscreenFlag(true);
            ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(fullscreenHolder);
            fullscreenHolder = null;
            fullscreenView = null;
            // Non-null here, because enterFullscreen sets it in the same branch that sets
            // fullscreenView.
            customViewCallback.onCustomViewHidden();
            ViewUtils.showViews(mWebView);
        }
    }

    /**
     * Only the FLAG_FULLSCREEN bit is touched, because it is passed as the mask. isHide true sets
     * that bit to 0 (leaving fullscreen); false sets it (entering fullscreen).
     */
    private void setFullscreenFlag(boolean isHide) {
        if (getActivity() != null) {
            int fullScreenFlag = isHide ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setFlags(fullScreenFlag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void enterFullscreen(View video, WebChromeClient.CustomViewCallback callback) {
        // A second request while one video is fullscreen is refused at once by hiding the new
        // custom view.
        if (fullscreenView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Without an activity nothing is shown and the callback is not stored, so the request is
        // neither shown nor acknowledged.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
            fullscreenHolder = new FullscreenHolder(getActivity());
            fullscreenHolder.addView(video, fullscreenLayoutParams);
            decorView.addView(fullscreenHolder, fullscreenLayoutParams);
            fullscreenView = video;
            setFullscreenFlag(false);
            customViewCallback = callback;
        }
    }


    /**
     * Black full-window container for the fullscreen video; since it consumes every touch, taps
     * never fall through to the web page behind it.
     */
    static class FullscreenHolder extends FrameLayout {


        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        // Swallows all touches so they don't reach the views underneath the fullscreen video.
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * Only KEYCODE_BACK is handled, and leaving fullscreen takes priority over going back in the
     * web history. Returning false lets the host do its default back handling.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fullscreenView != null) {
                exitFullscreen();
                return true;
            }
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return false;
    }

    public void notifyLeaveVueTab() {
        if (mWebView != null) {
            // Posted to the web view's queue so the script runs on the UI thread after pending
            // view work.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    WebJsExecutor.evaluateJs(mWebView, "leaveVueTabPage('" + pageKey + "')", null);
                }
            });
        }
    }

    /**
     * Arguments are read here, so pageKey is ready before onCreateView and the first visibility.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            webUrl = getArguments().getString("webUrl", "");
            titleName = getArguments().getString("titleName", "");

            pageKey = DeviceInfoUtil.md5Hex(webUrl);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any previous binding is released before binding again, because rootView is kept and
        // bound once per onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (rootView == null) {
            rootView = inflater.inflate(2131493137, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the root view lets the same instance be added to a new container on the next
        // onCreateView.
        ViewUtils.removeFromParent(rootView);
        if (stayToastEnabled) {
            showStayToast();
        }
    }

    @Override
    public void onFragmentInVisible() {
        super.onFragmentInVisible();
        notifyLeaveVueTab();
    }

    /**
     * The first visibility loads the page; each later one tells the page its tab is shown again.
     */
    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        if (!urlLoaded) {
            try {
                // For example, the URL gets "pageKey=" plus the md5Hex of webUrl appended by
                // DeviceInfoUtil.appendParam.
                mWebView.loadUrl(DeviceInfoUtil.appendParam(webUrl, "pageKey=" + pageKey));
                ViewUtils.showViews(mLoadingView);
                urlLoaded = true;
            } catch (Throwable tr) {
                LogUtil.logError(tr);
            }
        } else {
            notifyBackVueTab();
        }
    }

    public void notifyBackVueTab() {
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    WebJsExecutor.evaluateJs(mWebView, "backVueTabPage('" + pageKey + "')", null);
                }
            });
        }
    }
}
