/*
 * Runnable posted by PlayDetailAdView.loadTextAd that hides the landscape layout, the portrait
 * layout and the close button through that view's package-visible fields.
 */
package com.ralredor.tvlive.media.core;

import android.view.View;

class HideAdTask implements Runnable {
    final PlayDetailAdView adView;

    HideAdTask(PlayDetailAdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        adView.landscapeAdLayout.setVisibility(View.GONE);
        adView.portraitAdLayout.setVisibility(View.GONE);
        adView.closeAdButton.setVisibility(View.GONE);
    }
}
