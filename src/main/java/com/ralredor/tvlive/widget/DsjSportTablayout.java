package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip of the sports schedule: tabs share the width while they fit, and scroll once
 * there are more than {@link #MAX_FIXED_TABS}; the indicator follows the pager as it is dragged.
 */
public class DsjSportTablayout extends TabLayout {
    static final int MAX_FIXED_TABS = 5;

    public DsjSportTablayout(@NonNull Context context) {
        super(context);
    }

    public DsjSportTablayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DsjSportTablayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fixed, equal tabs for up to five, a scrolling strip for more. */
    public void setTabSize(int size) {
        if (size > MAX_FIXED_TABS) {
            setTabMode(MODE_SCROLLABLE);
        } else {
            setTabMode(MODE_FIXED);
            setTabGravity(GRAVITY_FILL);
        }
    }

    /** Moves the indicator to the pager's drag position without selecting a tab. */
    public void scrollIndicator(int position, float positionOffset) {
        setScrollPosition(position, positionOffset, false);
    }

    /** Lays the tabs out again once their custom views are set, without the default padding. */
    public void refreshTabViews() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && tab.view != null) {
                tab.view.setPadding(0, 0, 0, 0);
            }
        }
        requestLayout();
    }
}
