package com.ralredor.tvlive.dsjwidget.recyclerNav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w600dp-h800dp-mdpi")
public class RecyclerNavTest {
    private RecyclerNav nav;
    private final List<String> events = new ArrayList<>();

    /** A tab 200 px wide that shows its text and notes when it is selected. */
    static class Tab extends NavViewHolder {
        boolean selected;

        Tab(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(NavItemData data, NavViewHolder holder, int selectedPosition, RecyclerNav recyclerNav) {
            ((TextView) itemView).setText(String.valueOf(data.innerData));
        }

        @Override
        public void onAnim(float fraction, int selectedPosition, RecyclerNav recyclerNav) {
        }

        @Override
        public void onSelect(boolean isSelected, int selectedPosition, RecyclerNav recyclerNav) {
            selected = isSelected;
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        nav = new RecyclerNav(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(nav, new FrameLayout.LayoutParams(600, 100));
        activity.setContentView(root);
        ArrayList<NavItemData> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            NavItemData item = new NavItemData();
            item.innerData = "tab" + i;
            data.add(item);
        }
        data.add(null);
        nav.setData(data, new NavViewHolderFactory() {
            @Override
            public NavViewHolder createViewHolder(ViewGroup parent) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
                return new Tab(view);
            }
        });
        layout();
    }

    private void layout() {
        nav.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        nav.layout(0, 0, 600, 100);
    }

    @Test
    public void focusScrollsTheTabToItsOffsetAndSelectsIt() {
        assertEquals("null items are dropped", 10, nav.getNavData().size());
        nav.setFocusItem(5, (view, recyclerNav) -> 200, new RecyclerNav.NavAnimationStateListener() {
            @Override
            public void onScrollAnimFraction(int position, float fraction) {
            }

            @Override
            public void onScrollAnimStart(int position) {
                events.add("start " + position);
            }

            @Override
            public void onScrollAnimEnd(int position) {
                events.add("end " + position);
            }

            @Override
            public void onScrollAnimCancel(int position) {
                events.add("cancel " + position);
            }
        });
        for (int i = 0; i < 20 && !events.contains("end 5"); i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            layout();
        }

        assertTrue(events.toString(), events.contains("end 5"));
        assertEquals(5, nav.getSelectedPosition());
        View fifth = nav.getLayoutManager().findViewByPosition(5);
        assertNotNull(fifth);
        assertEquals(200, fifth.getLeft());
    }

    @Test
    public void clickOnATabReportsItsPositionAndData() {
        final Object[] clicked = new Object[2];
        nav.setOnNavItemClickListener((position, data, view) -> {
            clicked[0] = position;
            clicked[1] = data;
        });
        nav.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals(2, clicked[0]);
        assertSame(nav.getNavItemDataByPosition(2), clicked[1]);
    }

    @Test
    public void movingATabKeepsEveryTabShown() {
        nav.removeData(0, 3);
        layout();
        assertEquals("tab1", nav.getNavItemDataByPosition(0).innerData);
        assertEquals("tab0", nav.getNavItemDataByPosition(3).innerData);
        assertEquals("tab1", ((TextView) nav.getLayoutManager().findViewByPosition(0)).getText().toString());
        assertEquals(3, nav.getChildCount());
    }
}
