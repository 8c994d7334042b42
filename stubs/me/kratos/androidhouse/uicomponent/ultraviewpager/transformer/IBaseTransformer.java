// Stand-in for me.kratos.androidhouse.uicomponent (a renamed UltraViewPager copy), which nothing
// serves: a page transformer for UltraViewPager.
package me.kratos.androidhouse.uicomponent.ultraviewpager.transformer;

import androidx.viewpager.widget.ViewPager;

public interface IBaseTransformer extends ViewPager.PageTransformer {
}
