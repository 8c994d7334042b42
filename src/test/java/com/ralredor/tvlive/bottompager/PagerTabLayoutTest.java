package com.ralredor.tvlive.bottompager;

import android.graphics.drawable.ColorDrawable;

import com.ralredor.tvlive.bottompager.listener.PagerTabListener;
import com.ralredor.tvlive.base.BaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The older shell's bottom bar (MainActivity): tab clicks, repeats and the badge dot. */
@RunWith(RobolectricTestRunner.class)
// DisplayUtil sizes the strip from the running BaseApp.
@Config(application = BaseApp.class)
public class PagerTabLayoutTest {

    @Test
    public void tabsReportSelectionRepeatAndBadge() {
        PagerTabLayout layout = new PagerTabLayout(RuntimeEnvironment.getApplication());
        DefaultTabs builder = new DefaultTabs(layout);
        PagerTabController controller = builder.build();
        final List<String> heard = new ArrayList<>();
        controller.setTabListener(new PagerTabListener() {
            @Override
            public void onTabSelected(int index, Object tag) {
                heard.add("select " + index + " " + tag);
            }

            @Override
            public void onTabRepeated(int index, Object tag) {
                heard.add("repeat " + index + " " + tag);
            }
        });
        PagerBottomTabStrip strip = (PagerBottomTabStrip) layout.getChildAt(0);
        strip.getChildAt(1).performClick();
        strip.getChildAt(1).performClick();
        assertEquals("[select 1 奇闻, repeat 1 奇闻]", heard.toString());

        controller.setBadgeVisible(1, true);
        TabItem item = (TabItem) strip.getChildAt(1);
        assertEquals(android.view.View.VISIBLE, item.getChildAt(1).getVisibility());
        controller.setBadgeVisible(1, false);
        assertEquals(android.view.View.GONE, item.getChildAt(1).getVisibility());
    }

    /** Builds the four tabs MainActivity adds, with plain drawables. */
    private static final class DefaultTabs {
        private final TabStripBuilder builder;

        DefaultTabs(PagerTabLayout layout) {
            builder = layout.builder();
            for (String title : new String[]{"电视台", "奇闻", "福利", "我的"}) {
                ((PagerBottomTabStrip.DefaultTabBuilder) builder).addTab(new ColorDrawable(0xff2469fe), title, 0xff2469fe);
            }
        }

        PagerTabController build() {
            return builder.build();
        }
    }
}
