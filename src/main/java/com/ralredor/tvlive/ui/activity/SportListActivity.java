/*
 * Shows sport categories as tabs over a ViewPager, with a WebView and an empty view as other
 * content states. initViews sets up the toolbar, a SportTabHelper linking tab layout and pager,
 * the pay handler and the WebView client. loadData then fetches the sport list, whose result
 * either fills the tabs through the helper or switches to the empty view. While started, the
 * activity listens on EventBus for page-switch events, which make the helper refresh the visible
 * tab's fragment. Back presses finish the activity unless web back navigation is enabled and the
 * WebView has history.
 */
package com.ralredor.tvlive.ui.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseActivity;
import com.ralredor.tvlive.config.ApiRequester;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.entity.event.SportPageSwitchEvent;
import com.ralredor.tvlive.entity.sport.SportResponse;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.ui.tools.H5PayHandler;
import com.ralredor.tvlive.utils.SportTabHelper;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.js.JavaScriptDsjBridage;
import com.ralredor.tvlive.widget.DsjSportTablayout;
import com.ralredor.tvlive.widget.webview.DsjWebView;
import com.ralredor.tvlive.widget.webview.DsjWebViewClient;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class SportListActivity extends BaseActivity {

    private static CompositeDisposable disposables;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.sport_list_content_layout)
    FrameLayout mContentLayout;
    @BindView(R.id.tab)
    DsjSportTablayout mTab;
    @BindView(R.id.vp)
    ViewPager mVp;

    @BindView(R.id.web_view)
    DsjWebView mWebView;

    @BindView(R.id.empty_view)
    View mEmptyView;

    @BindView(R.id.sport_list_loading_view)
    View mLoadingView;

    /**
     * Created in initViews; renderSportList treats a null helper the same as empty data.
     */
    private SportTabHelper tabPagerManager;

    private H5PayHandler h5PayHandler;

    /**
     * While this is false, onBackPressed finishes the activity even if the WebView has history.
     */
    private boolean webBackEnabled = false;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        mWebView.setDsjWebViewClient(new DsjWebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s) {
                // The loading view shows at page start and is hidden by whichever comes first,
                // onPageFinished or progress reaching 100.
                ViewUtils.showViews(mLoadingView);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                ViewUtils.hideViews(mLoadingView);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URL handling goes to the pay handler when one exists; returning false lets the
                // WebView load the URL itself.
                if (h5PayHandler != null) {
                    return h5PayHandler.shouldOverrideUrl(view, url);
                }
                return false;
            }

            @Override
            public void onReceivedTitle(String s) {
            }

            @Override
            public boolean readWebViewTitle() {
                return false;
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Progress runs from 0 to 100, so only a fully loaded page hides the loading view
                // here.
                if (i == 100) {
                    ViewUtils.hideViews(mLoadingView);
                }
            }

            @Override
            public void onFileChooser(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> valueCallback2) {

            }
        });

        JavaScriptDsjBridage interfaces = new JavaScriptDsjBridage(this, mWebView);
        // Exposes the bridge to page scripts under the global name JsCallAndroid; pages that call
        // that name break if it is renamed.
        mWebView.addJavascriptInterface(interfaces, "JsCallAndroid");


    }

    /**
     * The loading view is hidden first in either case. Empty data, or a helper that does not yet
     * exist, leaves only the empty view visible. Otherwise the tab content is shown, the WebView
     * and empty view are hidden, and the helper binds the data to fragments through the support
     * fragment manager.
     */
    private void renderSportList(SportResponse sportList) {
        ViewUtils.hideViews(mLoadingView);

        if (sportList.typeEmpty() || tabPagerManager == null) {
            ViewUtils.hideViews(mContentLayout, mTab, mVp, mWebView);
            ViewUtils.showViews(mEmptyView);
        } else {
            ViewUtils.showViews(mContentLayout, mTab, mVp);
            ViewUtils.hideViews(mWebView, mEmptyView);

            tabPagerManager.bindSportData(sportList, getSupportFragmentManager());


        }
    }

    private void requestSportList() {
        // Every outcome hides the loading view: onNext does so through renderSportList, and
        // onError does so directly while also hiding all content and showing the empty view.
        DisposableObserver observer = new DisposableObserver<SportResponse>() {
            @Override
            public void onNext(SportResponse sportResponse) {
                renderSportList(sportResponse);
            }

            @Override
            public void onError(Throwable e) {
                ViewUtils.hideViews(mLoadingView, mContentLayout, mTab, mVp, mWebView);
                ViewUtils.showViews(mEmptyView);
            }

            @Override
            public void onComplete() {
            }
        };

        // SportListCallback receives the emitter and drives onNext or onError; the request is a
        // plain GET on the built /api/v2/sport/list URL, with KEY_SPORT_TYPE_NEW passed to
        // fetchWithCache.
        Observable.create(emitter -> {
            String urlString = ApiUrls.buildUrl("/api/v2/sport/list");
            Request request = new Request.Builder().url(urlString).get().build();
            ApiRequester.fetchWithCache(request, new SportListCallback(SportListActivity.this, emitter), "KEY_SPORT_TYPE_NEW");
        }).compose(RxSchedulers.applySchedulers()).subscribe(observer);
    }


    @Override
    protected int inflateLayoutId() {
        return 2131492949;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init();

        // The title is hidden so the toolbar shows only the navigation icon, whose click runs the
        // same back logic as the system back key.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mToolbar.setNavigationIcon(2131231212);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The helper gets its tab layout and pager here; if it were missing when a response
        // arrives, renderSportList would fall back to the empty view.
        tabPagerManager = new SportTabHelper();
        tabPagerManager.setTabLayout(mTab);
        tabPagerManager.setViewPager(mVp);

        h5PayHandler = new H5PayHandler(this);

        setupWebView();

    }

    @Override
    protected void loadData() {
        super.loadData();

        requestSportList();

    }

    @Override
    public void onBackPressed() {
        if (webBackEnabled && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
        // The null check covers a destroy that happens before initViews has created the helper.
        if (tabPagerManager != null) {
            tabPagerManager.release();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check matters because EventBus throws when the same subscriber is
        // registered twice, and onStart runs again after every stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop means page-switch events posted while the activity is stopped
        // are never delivered to it.
        EventBus.getDefault().unregister(this);

    }

    /** A switch of the sport pages refreshes the fragment of the visible tab, as a return to the screen does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SportPageSwitchEvent event) {
        if (tabPagerManager != null) {
            tabPagerManager.refreshCurrentFragment();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // The null check covers a restart before initViews has created the helper.
        if (tabPagerManager != null) {
            tabPagerManager.refreshCurrentFragment();
        }
    }
}
