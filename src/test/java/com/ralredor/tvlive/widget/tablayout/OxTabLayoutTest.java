package com.ralredor.tvlive.widget.tablayout;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The home screen's bottom bar: switching and reselecting a tab, and the title colours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OxTabLayoutTest {

    @Test
    public void selectAndReselectTabs() {
        OxTabLayout bar = new OxTabLayout(RuntimeEnvironment.getApplication());
        ArrayList<OxTabLayout.TabEntity> tabs = new ArrayList<>();
        for (String title : new String[]{"电视", "短视频", "会员专区", "我的"}) {
            OxTabLayout.TabEntity tab = new OxTabLayout.TabEntity();
            tab.title = title;
            tabs.add(tab);
        }
        bar.setTabData(tabs);
        bar.setTextSelectColor(0xff0000ff);
        bar.setTextUnselectColor(0xff333333);
        bar.setVipTabTextColor(0xffffaa00);
        final List<String> heard = new ArrayList<>();
        bar.setOnTabSelectListener(new OxTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                heard.add("select " + position);
            }

            @Override
            public void onTabReselected(int position) {
                heard.add("reselect " + position);
            }
        });

        assertEquals(4, bar.getTabCount());
        bar.getChildAt(1).performClick();
        bar.getChildAt(1).performClick();
        bar.getChildAt(2).performClick();
        assertEquals("[select 1, reselect 1, select 2]", heard.toString());
        assertEquals(2, bar.getCurrentTab());
        assertEquals(0xffffaa00, ((TextView) bar.getChildAt(2)).getCurrentTextColor());
        assertEquals(0xff333333, ((TextView) bar.getChildAt(1)).getCurrentTextColor());

        // The night bar shows the other titles in the night colour; out-of-range picks are ignored.
        bar.setNightTextColor(0xff888888);
        bar.setNight(true);
        bar.setCurrentTab(9);
        assertEquals(2, bar.getCurrentTab());
        assertEquals(0xff888888, ((TextView) bar.getChildAt(0)).getCurrentTextColor());
    }
}
