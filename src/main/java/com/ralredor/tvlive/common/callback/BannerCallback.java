package com.ralredor.tvlive.common.callback;

import android.widget.FrameLayout;

/**
 * Binds the pages of a banner and hears which page settled in view.
 */
public interface BannerCallback {

    void onPageSelected(int position);

    void bindItem(FrameLayout layout, Object data);
}
