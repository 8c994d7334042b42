/*
 * Shows a goods page in a WebView through the Alibc trade SDK, loading the coupon link of the
 * ShopEntity passed in the fragment's arguments. newInstance stores the entity in the arguments
 * bundle. initView reads it back, builds the page and show params, and hands the WebView to
 * AlibcTrade.show. It also passes a WebViewClient that overlays a LoadingView while a page loads
 * and a callback that logs the trade result. initData looks up the live and short-video fragments
 * by tag, and onDestroy shuts the trade SDK down with AlibcTradeSDK.destory.
 */
package com.ralredor.tvlive.shop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ShopEntity;
import com.ralredor.tvlive.fragment.BackHandlerFragment;
import com.ralredor.tvlive.fragment.LiveFragment;
import com.ralredor.tvlive.fragment.ShortVideoFragment;
import com.ralredor.tvlive.view.LoadingView;

/**
 * 商品详情页面
 */
public class GoodsDetailFragment extends BackHandlerFragment {
    @BindView(R.id.showgoods_webview)
    WebView mWebView;
    /**
     * Added to the WebView as a child when a page starts loading and removed when it finishes.
     */
    LoadingView loadingView;
    private LiveFragment liveFragment;
    private ShortVideoFragment shortVideoFragment;
    private AlibcShowParams showParams;
    private AlibcPage page;
    private ShopEntity shopEntity;

    /**
     * The entity is stored under the key "shopEntity", which initView reads. A fragment not made
     * through this factory has no arguments, so getSerializable is called on null there.
     */
    public static GoodsDetailFragment newInstance(ShopEntity shopEntity) {
        GoodsDetailFragment goodsDetailFragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("shopEntity", shopEntity);
        goodsDetailFragment.setArguments(args);
        return goodsDetailFragment;
    }

    @Override
    protected void initView() {
        shopEntity = (ShopEntity) getArguments().getSerializable("shopEntity");
        // The show params use OpenType.Auto.
        showParams = new AlibcShowParams(OpenType.Auto, false);
        loadingView = new LoadingView(getActivity());
        page = new AlibcPage(shopEntity.getCouponLink());
        if (page != null) {
            AlibcTrade.show(getActivity(), mWebView,
                    new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView webView, String url) {
                            super.onPageFinished(webView, url);
                            Log.i("GoodsDetailFragment", "onPageFinished");
                            // Drops the overlay once the page has finished loading.
                            mWebView.removeView(loadingView);
                        }

                        @Override
                        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                            super.onPageStarted(webView, s, bitmap);
                            Log.i("GoodsDetailFragment", "onPageStarted");
                            // Clears all children first, including an overlay left over from an
                            // earlier load, so that only one LoadingView is attached at a time.
                            mWebView.removeAllViews();
                            mWebView.addView(loadingView);
                        }
                    },
                    null, page, showParams, null, null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(TradeResult tradeResult) {
                            Log.i("GoodsDetailFragment", tradeResult + "buy is successfully");
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            Log.i("GoodsDetailFragment", "buy is failure" + i + "  " + s);
                        }
                    });
        }
    }

    @Override
    protected void initData() {
        // Each lookup returns null when the activity's fragment manager holds no fragment with
        // that tag.
        liveFragment = (LiveFragment) getActivity().getSupportFragmentManager().findFragmentByTag("LiveFragment");
        shortVideoFragment = (ShortVideoFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ShortVideoFragment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_showgoods;
    }

    /**
     * Records whether a back press has already been consumed; it is set only in handleBackPress.
     */
    private boolean loaded = false;

    /**
     * 是否需要拦截返回按键
     *
     * @return 返回是否拦截返回按键
     */
    @Override
    public boolean handleBackPress() {
        // The first call returns true and consumes the back press. Every later call returns false
        // and lets it through.
        if (!loaded) {
            loaded = true;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the trade SDK when this fragment is destroyed.
        AlibcTradeSDK.destory();
    }
}
