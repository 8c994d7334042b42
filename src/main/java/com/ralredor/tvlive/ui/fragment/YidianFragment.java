/*
 * Shows a promotional web page and counts video detail views per server day to claim a coin task.
 * fetchData gets the link from PromoLinkHelper and loadPage installs a web client, so each
 * finished page updates the detail and video flags and calls reportVideoTask. Every tenth video
 * view, up to six times a day, completes task 1M003. Hiding the fragment on a detail page steps
 * the web view back, and becoming visible reloads the stored day count.
 */
package com.ralredor.tvlive.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragmentV2;
import com.ralredor.tvlive.entity.TaskResult;
import com.ralredor.tvlive.entity.coin.UserCoinDataModel;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.PromoLinkHelper;
import com.ralredor.tvlive.widget.loading.DSJGifLoadingView;
import com.ralredor.tvlive.widget.webview.DsjWebView;
import com.ralredor.tvlive.widget.webview.DsjWebViewClient;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 一点资讯视频页面
 *
 */
public class YidianFragment extends CommonFragmentV2 {
    @BindView(R.id.webView)
    DsjWebView mWebView;

    private Unbinder unbinder;
    private View rootView;
    private DSJGifLoadingView loadingView;
    PromoLinkHelper urlFetcher = new PromoLinkHelper();
    private boolean isDetailPage = false;
    /**
     * Video views today, reloaded from preferences whenever the fragment becomes visible.
     */
    private int playCount = 0;
    /**
     * Becomes true on the first finished page; until then each visibility change requests the link
     * again.
     */
    private boolean pageFinished = false;
    private boolean isVideoPage = false;
    /**
     * Both keys carry the server date from when the fragment was created, so the counts start
     * fresh each day.
     */
    private String dailyCompleteKey = DateUtil.getServerDate() + "_yidian_task";
    private String dailyPlayCountKey = DateUtil.getServerDate() + "_yidian_count";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreations, so only the ButterKnife binding is redone
        // before the link is requested again.
        if (unbinder != null) unbinder.unbind();
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        fetchData();
        return rootView;
    }

    private void initView() {
        loadingView = new DSJGifLoadingView(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!pageFinished) {
            fetchData();
        }
        // Going back on hide keeps a detail page's video from playing on in the background; going
        // back works only when the web view has history.
        if (!isVisibleToUser) {
            if (isDetailPage) {
                LogUtil.info("YIDIAN_TAG","不可见时，返回上一级停止播放，防止后台还在播放视频！");
                goBackInWebView();
            }
        }else {
            playCount = PreferenceStore.getInstance().getIntValue(dailyPlayCountKey);
        }
    }

    /**
     * Only video pages count. For example, with a stored count of 19 and completeCount 2, the next
     * video view saves 20, and because 20 % 10 == 0 and 2 < 6, completeCount becomes 3 before the
     * task call. completeCount is saved before the server replies, so a failed call still uses up
     * one of the six.
     */
    private void reportVideoTask() {
        if (isVideoPage) {
            playCount++;
            PreferenceStore.getInstance().putInt(dailyPlayCountKey, playCount);
        }
        int completeCount = PreferenceStore.getInstance().getInt(dailyCompleteKey, 0);
        LogUtil.info("YIDIAN_TAG","countPlayVideo:" + playCount + "=completeCount:" + completeCount);

        if (playCount % 10 == 0  && isVideoPage
                && completeCount < 6) {
            completeCount += 1;
            PreferenceStore.getInstance().putInt(dailyCompleteKey, completeCount);
            // 10次奖励1次
            UserCoinDataModel.getInstance().completeTaskV5("1M003").subscribe(new Observer<TaskResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(TaskResult taskResult) {
                    // Codes 0 and -14 are only logged; any other code is ignored.
                    if (0 == taskResult.errCode) {
                        LogUtil.info("YIDIAN_TAG","task yd video get coin successfully!" );
                    } else if (-14 == taskResult.errCode) {
                        LogUtil.info("YIDIAN_TAG","task yd video get coin failure !" );
                    }

                }

                @Override
                public void onError(Throwable e) {
                    LogUtil.info("YIDIAN_TAG","task yd video get coin failure !" );
                }

                @Override
                public void onComplete() {
                }
            });
        }

    }

    /**
     * Does nothing until initView has created the loading view; each call installs a new web
     * client before loading.
     */
    private void loadPage(String url) {
        if(loadingView == null){
            return;
        }
        mWebView.setDsjWebViewClient(new DsjWebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinished = true;
                mWebView.removeView(loadingView);
                LogUtil.info("YIDIAN_TAG","onPageFinished:" + url);
                if(!TextUtils.isEmpty(url)) {
                    // A URL counts as a video page only when it contains both detail and video.
                    isVideoPage = url.contains("detail") && url.contains("video");
                    reportVideoTask();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url) {
                // Each navigation clears the web view's child views and shows the loading view,
                // which is removed on page finish or at 100% progress, whichever comes first.
                mWebView.removeAllViews();
                mWebView.addView(loadingView);
                if(!TextUtils.isEmpty(url)){
                    isDetailPage = url.contains("detail");
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress == 100) {
                    mWebView.removeView(loadingView);
                    LogUtil.info("YIDIAN_TAG","onProgressChanged 100:");
                }

            }

            @Override
            public void onFileChooser(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> uploadMsgs) {

            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public boolean readWebViewTitle() {
                return false;
            }

            // Every link is loaded inside this same web view, and returning true stops WebView
            // from handling it a second time.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.info("YIDIAN_TAG","shouldOverrideUrlLoading:" + url);
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.loadUrl(url);

    }

    public int getLayoutId() {
        return R.layout.fragment_yidian_promo;
    }

    /**
     * Null or empty links are ignored, so the current page stays as it is.
     */
    public void fetchData() {
        urlFetcher.getPromoUrl(new PromoLinkHelper.UrlCallback() {
        @Override
        public void onUrl(String promoLink) {
            LogUtil.info("YIDIAN_TAG","callWebUrl:" + promoLink);
            if(!TextUtils.isEmpty(promoLink)) {
                loadPage(promoLink);
            }
        }
        }, PromoLinkHelper.SOURCE_ID);
    }
    /**
     * Returns true only when there was history to go back to; isVideoPage is cleared first and is
     * set again by the next finished page.
     */
    public boolean goBackInWebView() {
        if (mWebView == null) {
            return false;
        } else if (mWebView.canGoBack()) {
            isVideoPage = false;
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
