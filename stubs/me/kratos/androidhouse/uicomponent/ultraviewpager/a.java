// Stand-in for me.kratos.androidhouse.uicomponent (a renamed UltraViewPager copy), which nothing
// serves: the indicator builder as the app calls it (UltraViewPager.j() hands one out).
package me.kratos.androidhouse.uicomponent.ultraviewpager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface a {
    /** Icon of the current page. */
    a b(Drawable focusIcon);

    a b(Bitmap focusIcon);

    /** Icon of the other pages. */
    a a(Drawable normalIcon);

    a a(Bitmap normalIcon);

    /** Colour of the current page's dot when it has no icon. */
    a d(int focusColor);

    /** Colour of the other dots when they have no icon. */
    a g(int normalColor);

    /** Space between dots, in px; also the size of a dot without an icon. */
    a e(int spacing);

    /** Dots in a row (else in a column). */
    a c();

    /** Where the indicator sits on the pager when build() places it. */
    a f(int gravity);

    /** Shows the indicator: through the build listener if one is set, else on the pager. */
    void build();
}
