package com.ralredor.tvlive.utils;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.ad.fusion.FusionAdFeedRenderHelper;
import com.ralredor.tvlive.callback.AdEventListener;
import com.ralredor.tvlive.utils.adutil.AdSdkManager;
import com.ralredor.tvlive.utils.adutil.AdUtil;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;

/**
 * The feed ad of the coin pages (the sign, sleep, walk and carve dialogs and page bottoms): one
 * Fusion native ad drawn by {@link FeedAdRenderer} into the page's frame. Users who see no ads
 * (AdUtil.shouldShowAd), or a closed Fusion SDK, get no request; the frame is then hidden unless
 * the caller asks to keep it.
 */
public class FeedCommonUtil {

    public enum FeedSite {
        Site_SignDialog, Site_SleepDialog, Site_WalkDialog, Site_CarveDialog, Site_WalkBottom, Site_CarveBottom
    }

    private FeedSite site = FeedSite.Site_SignDialog;

    public void setSite(FeedSite site) {
        if (site != null) {
            this.site = site;
        }
    }

    /** The Fusion placement of the page. */
    String getPlacementId() {
        return "YOUR_FUSION_FEED_ID_" + site.name();
    }

    public void loadAd(FragmentActivity activity, FrameLayout container, boolean keepVisible) {
        if (activity == null || activity.isFinishing() || container == null) {
            return;
        }
        if (!AdUtil.shouldShowAd() || !AdSdkManager.getInstance().isFusionEnabled()) {
            noAd(container, keepVisible);
            return;
        }
        AdFrameLayout frame;
        if (container instanceof AdFrameLayout) {
            frame = (AdFrameLayout) container;
        } else {
            frame = new AdFrameLayout(activity);
            container.removeAllViews();
            container.addView(frame);
        }
        FusionAdFeedRenderHelper helper = new FusionAdFeedRenderHelper(activity, getPlacementId());
        helper.setListener(new FeedAdRenderer(this, frame, activity));
        helper.setCallback(new AdEventListener() {
            @Override
            public void onAdRequestError(String errorMsg) {
                noAd(container, keepVisible);
            }
        });
        frame.setListener(helper::destroyAd);
        helper.loadAd(frame);
    }

    private static void noAd(FrameLayout container, boolean keepVisible) {
        container.removeAllViews();
        if (!keepVisible) {
            container.setVisibility(View.GONE);
        }
    }
}
