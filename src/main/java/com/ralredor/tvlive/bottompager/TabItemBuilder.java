package com.ralredor.tvlive.bottompager;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Builds one {@link TabItem}: {@code create()}, the drawables, title and theme colour, then
 * {@code build().getTabItem()}.
 */
class TabItemBuilder {

    private final Context context;
    private TabItem tabItem;

    TabItemBuilder(Context context) {
        this.context = context;
    }

    TabItemBuilder create() {
        tabItem = new TabItem(context);
        return this;
    }

    TabItemBuilder setDefaultDrawable(Drawable drawable) {
        tabItem.setDefaultDrawable(drawable);
        return this;
    }

    TabItemBuilder setCheckedDrawable(Drawable drawable) {
        tabItem.setCheckedDrawable(drawable);
        return this;
    }

    TabItemBuilder setTitle(String title) {
        tabItem.setTitle(title);
        return this;
    }

    TabItemBuilder setThemeColor(int color) {
        tabItem.setThemeColor(color);
        return this;
    }

    TabItemBuilder build() {
        return this;
    }

    TabItem getTabItem() {
        return tabItem;
    }
}
