package com.ralredor.tvlive.bannerkit.binder;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.banner.widget.RvBanner;
import com.ralredor.tvlive.common.callback.BannerCallback;

import java.util.List;

/**
 * Puts a list of pages into a banner: the callback binds each page and hears which page settles.
 */
public class BannerBinder {
    private final RvBanner banner;

    public BannerBinder(RvBanner banner) {
        this.banner = banner;
    }

    /** The callback first, as the banner hands it to the adapter it creates for the data. */
    @SuppressWarnings("unchecked")
    public void bind(@NonNull List<?> data, BannerCallback callback) {
        banner.setCallback(callback);
        banner.setData(data);
    }
}
