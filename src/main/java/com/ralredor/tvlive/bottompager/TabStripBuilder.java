package com.ralredor.tvlive.bottompager;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Collects the tabs of a bottom bar; {@link #build()} attaches them and returns the bar's
 * controller.
 */
public interface TabStripBuilder {

    TabStripBuilder addTab(@DrawableRes int drawable, @NonNull String title, @ColorInt int themeColor);

    PagerTabController build();
}
