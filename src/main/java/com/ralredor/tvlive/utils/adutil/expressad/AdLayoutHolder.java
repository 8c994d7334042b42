/*
 * Places a given ad container inside its RelativeLayout parent at one of five spots, starts
 * loading either a GDT banner or an express ad into it, and bumps a per-day counter. The
 * constructor picks the ad path and stores the layout inputs. The setters supply the slot ids.
 * applyLayout then does all the work in one pass: validation, layout, ad load, counting.
 */
package com.ralredor.tvlive.utils.adutil.expressad;

import android.widget.RelativeLayout;

import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.widget.ad.AdFrameLayout;

public class AdLayoutHolder {
    private boolean gdtEnabled = true;
    private int adIndex = 0;
    private int position = 0;
    private int margin = 0;

    private String unitId;
    private String fallbackId;

    public AdLayoutHolder(int type, int adIndex, int position, int margin) {
        // Only type 0 selects the GdtBannerAd path, which uses unitId; every other type uses
        // ExpressAdController, which uses fallbackId.
        gdtEnabled = (type == 0);
        this.adIndex = adIndex;
        this.position = position;
        this.margin = margin;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setFallbackId(String fallbackId) {
        this.fallbackId = fallbackId;
    }

    public void applyLayout(AdFrameLayout adFrameLayout) {
        if (adFrameLayout == null) {
            return;
        }
        // A negative adIndex or a position outside 0..4 aborts everything, so no ad is loaded and
        // the daily counter is not incremented.
        if (adIndex < 0||position > 4||position < 0) {
            return;
        }
        try {
            // The cast requires the container's parent to be a RelativeLayout; any exception here
            // is only printed, and the ad is still loaded below with the old layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)adFrameLayout.getLayoutParams();
            layoutParams.setMargins(margin, margin, margin, margin);
            // Position 1 is bottom-end, 2 is top-end, 3 is top-start, 4 is bottom-start, and 0
            // (the only remaining valid value) is centered.
            switch (position) {
                case 1:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    break;
                case 2:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    break;
                case 3:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    break;
                case 4:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    break;
                default:
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            adFrameLayout.setLayoutParams(layoutParams);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (gdtEnabled) {
            GdtBannerAd gdtAd = new GdtBannerAd(adFrameLayout);
            gdtAd.setPosId(unitId);
            gdtAd.setSource("GDT");
            gdtAd.setCount(adIndex);
            gdtAd.loadAd(false);
        } else {
            ExpressAdController expressAd = new ExpressAdController(adFrameLayout);
            expressAd.setCodeId(fallbackId);
            expressAd.setShowSeconds(adIndex);
            expressAd.loadAd(false);
        }
        // 记录当天的展示次数
        String key = "KEY_Count_Day_PlayDetailFeed_Interval" + DateUtil.getServerDate();
        int value = PreferenceStore.getInstance().getInt(key, 0);
        PreferenceStore.getInstance().putInt(key, value + 1);
    }
}
