/*
 * Runs the startup sequence: initializes the app's managers, starts a spider update, loads channel
 * data and shows a splash ad. It then opens MainActivity once both startup events it waits for
 * have arrived. A two-count latch joins these asynchronous paths. Spider-update completion and ad
 * dismissal each count it down through onAdFinished(), but only while adInProgress is true. Ad
 * failure counts it down unconditionally. When channel loading reports a result, a background
 * thread waits for the latch to reach zero before starting MainActivity and finishing this
 * activity.
 */
package com.ralredor.tvlive.activities;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.ralredor.common.core.CoreManager;
import com.ralredor.spider.core.OnSpiderLoadListener;
import com.ralredor.spider.core.OnSpiderUpdateListener;
import com.ralredor.spider.core.Spider;
import com.ralredor.spider.core.SpiderManager;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bll.AppConfigManager;
import com.ralredor.tvlive.bll.CacheManager;
import com.ralredor.tvlive.bll.CastManager;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.DeviceManager;
import com.ralredor.tvlive.bll.FrequentChannelManager;
import com.ralredor.tvlive.bll.ShopManager;
import com.ralredor.tvlive.bll.UserManager;
import com.ralredor.tvlive.bll.WifiSettingManager;
import com.ralredor.tvlive.callback.LoadCallback;
import com.ralredor.tvlive.data.ChannelFavoriteManager;
import com.ralredor.tvlive.data.DataManager;
import com.tg.brick.net.NetworkManager;
import com.ralredor.tvlive.share.ShareHelper;
import com.ralredor.tvlive.utils.TimeUtils;
import com.ralredor.tvlive.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.CountDownLatch;

public class SplashActivity extends BaseActivity {

    /**
     * Needs exactly two countDown calls before the waiting thread proceeds. For example, spider
     * update finished takes it from 2 to 1, and ad dismissed takes it from 1 to 0. Further
     * countDown calls at zero have no effect.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(2);

    private LinearLayout splashAdsLayout;

    private Button skipButton;

    private FrameLayout skipParentLayout;

    private ImageView logoImageView;

    /**
     * Gate for onAdFinished(). It is cleared by the skip button and by onPause(). After that,
     * spider completion and ad dismissal no longer count the latch down, while onAdFailed() still
     * does.
     */
    public boolean adInProgress = true;

    /**
     * The skip path opens MainActivity directly without waiting on the latch. It clears
     * adInProgress so later finish events no longer release the latch.
     */
    private View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MainActivity.start(SplashActivity.this);
            finish();
            adInProgress = false;
            //打统计
            MobclickAgent.onEvent(SplashActivity.this, "ssp_ad_click_skip");
        }
    };

    /**
     * Sets the update URL and app channel before requesting the update. Its completion callback is
     * one of the two latch releases, via onAdFinished().
     */
    private void updateSpiderConfig(final Context context) {

        SpiderManager.getInstance().setConfig("updateURL", "https://api.service.example/api/v1/jar/config?jarVerCode=%d&encryption=off");
        SpiderManager.getInstance().setConfig("appChannel", "yingyongbao_mobile");

        SpiderManager.getInstance().update(context, new OnSpiderUpdateListener() {
            @Override
            public void onUpdateFinished(Spider spider) {
                Log.i("SplashActivity", "CountDownLatch [spider update finish]");
                // The load callback is empty. onAdFinished() below runs right after load is
                // requested, not after loading completes.
                SpiderManager.getInstance().load(context, new OnSpiderLoadListener() {
                    @Override
                    public void onLoaded(int loaded) {
                    }
                });
                onAdFinished();
            }
        });
    }


    /**
     * Builds the listener that reports ad events and creates the splash ad inside splashAdsLayout.
     * The skip button only gets its click listener once the ad is actually presented, so tapping
     * it earlier does nothing.
     */
    private void loadSplashAd() {
        SplashAdListener adListener = new SplashAdListener() {
            @Override
            public void onAdPresent() {
                Log.e("SplashActivity", "onAdPresent");
                //打统计
                MobclickAgent.onEvent(SplashActivity.this, "ssp_ad_show");
                logoImageView.setVisibility(View.VISIBLE);
                skipParentLayout.setVisibility(View.VISIBLE);
                skipButton.setOnClickListener(skipClickListener);
            }

            @Override
            public void onAdFailed(String reason) {
                Log.e("SplashActivity", "onAdFailed");
                // Failure releases the latch directly, bypassing the adInProgress gate, so startup
                // can continue without an ad.
                releaseLatch();
                //打统计
                MobclickAgent.onEvent(SplashActivity.this, "ssp_ad_show_fail");
            }

            @Override
            public void onAdDismissed() {
                Log.e("SplashActivity", "onAdDismissed");
                onAdFinished();
                //打统计
                MobclickAgent.onEvent(SplashActivity.this, "ssp_ad_show_success");
            }

            @Override
            public void onAdClick() {
                Log.e("SplashActivity", "onAdClick");
                //打统计
                MobclickAgent.onEvent(SplashActivity.this, "ssp_ad_click");
            }
        };
        String APID = "AD_PLACE_ID";
        new SplashAd(this, splashAdsLayout, adListener, APID, true);
    }

    /**
     * Counts the latch down only while adInProgress is true. Once it is false, finish events are
     * ignored for the latch.
     */
    private void onAdFinished() {
        if (adInProgress) {
            releaseLatch();
        } else {
            adInProgress = false;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_launcher_default);

        splashAdsLayout = (LinearLayout) findViewById(R.id.layout_splash_ads);
        skipButton = (Button) findViewById(R.id.btn_splash_skip);
        skipParentLayout = (FrameLayout) findViewById(R.id.frame_splash_skip_parent);
        logoImageView = (ImageView) findViewById(R.id.iv_splash_logo);
    }

    @Override
    protected void initData() {
        // The init calls run before the load calls that follow them; for example, AppConfigManager
        // is initialized here before its load() further down.
        ShareHelper.getInstance().init(this);
        TimeUtils.syncTimeOffset();
        ChannelFavoriteManager.getInstance().init(this);

        AppConfigManager.getInstance().init(this);

        NetworkManager.init(this);

        updateSpiderConfig(this);
        CoreManager.getInstance().init(this);
        FrequentChannelManager.getInstance().init(this);
        DataManager.getInstance().init(this);
        DeviceManager.init(this);
        CastManager.init(this);
        CacheManager.init(this);
        UserManager.init(this);
        AppConfigManager.getInstance().load(this);
        WifiSettingManager.init(this);

        //载入频道数据，作为首页依据
        ChannelManager.getInstance().load(this, new LoadCallback() {
            @Override
            public void onResult(int status, String message) {
                // Status 0 (failed) and 1 (success) both continue to MainActivity once the latch
                // opens. Any other status starts no waiting thread.
                switch (status) {
                    case 0:
                        // Returns immediately, because the waiting happens on a new thread.
                        awaitLatchThenMain();
                        LogUtil.debug("SplashActivity", "LOAD_FAILED");
                        break;
                    case 1:
                        awaitLatchThenMain();
                        LogUtil.debug("SplashActivity", "LOAD_SUCCESS");
                        break;
                }
            }
        });

        ShopManager.init(this);

        //初始化百度开屏广告
        loadSplashAd();
    }

    /**
     * Synchronized so countDown calls from SDK and UI callbacks are serialized.
     */
    public synchronized void releaseLatch() {
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }


    /**
     * Blocking on the latch happens off the UI thread. An interrupt is only logged, and
     * MainActivity is still started and this activity finished from that background thread.
     */
    public void awaitLatchThenMain() {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (countDownLatch != null) {
                        countDownLatch.await();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MainActivity.start(SplashActivity.this);
                finish();
            }
        }.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops later ad-finished and spider-finished callbacks from releasing
        // the latch.
        adInProgress = false;
    }
}
