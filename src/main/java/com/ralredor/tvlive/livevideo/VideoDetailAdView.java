/*
 * Shows a feed ad inside a Tangram list cell. Binding the cell schedules a shared Runnable to run
 * 800 ms later, and that Runnable swaps in a new ad container and starts a new banner load.
 * Unbinding cancels the pending Runnable and removes the children. Because both hooks use the same
 * Runnable instance, removeCallbacks can find and cancel the task that bind posted.
 */
package com.ralredor.tvlive.livevideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.adutil.AdBannerView;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class VideoDetailAdView extends FrameLayout implements ITangramViewLifeCycle {
    /**
     * The ad loader for the current container; it is null until the first run and replaced on
     * every run after that.
     */
    private AdBannerView feedUtil;

    public VideoDetailAdView(@NonNull Context context) {
        super(context);
    }

    public VideoDetailAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    // Replaces the current content with a fresh ad container and requests a new feed ad
    Runnable  runnable    =    new Runnable()  {
        @Override
        public void run() {
            removeAllViews();
            AdFrameLayout adFrameLayout = new AdFrameLayout(getContext());
            addView(adFrameLayout);
            // Releases the previous loader before creating a new one, so repeated binds do not
            // leave an older ad loader running alongside the new one.
            if (feedUtil != null) {
                feedUtil.release();
            }
            feedUtil = new AdBannerView(adFrameLayout);
            feedUtil.setPlacementId("YOUR_PLACEMENT_ID");
            feedUtil.setToponPlacementId("YOUR_TOPON_PLACEMENT_ID");
            feedUtil.setPositionId("ysxxl-bfy");
            feedUtil.showFeedAd();
        }
    };

    @Override
    public void postBindView(BaseCell cell) {
        // The field's Runnable instance is posted rather than a new lambda, because postUnBindView
        // relies on the same object to cancel it.
        HandlerUtils.postDelayed(runnable,800L);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        // Any exception from cancelling or clearing is printed and swallowed, so unbinding never
        // throws to Tangram.
        try{
            HandlerUtils.removeCallbacks(runnable);
            removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
