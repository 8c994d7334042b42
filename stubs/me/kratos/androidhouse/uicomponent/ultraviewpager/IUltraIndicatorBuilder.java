// Stand-in for me.kratos.androidhouse.uicomponent (a renamed UltraViewPager copy), which nothing
// serves: the indicator builder (UltraViewPager.initIndicator() hands one out).
package me.kratos.androidhouse.uicomponent.ultraviewpager;

import android.graphics.drawable.Drawable;

public interface IUltraIndicatorBuilder {
    /** Icon of the current page. */
    IUltraIndicatorBuilder setFocusIcon(Drawable focusIcon);

    /** Icon of the other pages. */
    IUltraIndicatorBuilder setNormalIcon(Drawable normalIcon);

    /** Colour of the current page's dot when it has no icon. */
    IUltraIndicatorBuilder setFocusColor(int focusColor);

    /** Colour of the other dots when they have no icon. */
    IUltraIndicatorBuilder setNormalColor(int normalColor);

    /** Space between dots, in px; also the size of a dot without an icon. */
    IUltraIndicatorBuilder setIndicatorPadding(int spacing);

    /** Dots in a row (HORIZONTAL) or in a column. */
    IUltraIndicatorBuilder setOrientation(UltraViewPager.Orientation orientation);

    /** Where the indicator sits on the pager when build() places it. */
    IUltraIndicatorBuilder setGravity(int gravity);

    /** Shows the indicator: through the build listener if one is set, else on the pager. */
    void build();
}
