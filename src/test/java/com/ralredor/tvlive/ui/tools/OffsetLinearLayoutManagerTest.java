package com.ralredor.tvlive.ui.tools;

import static com.ralredor.tvlive.ui.tools.ListFixture.items;
import static com.ralredor.tvlive.ui.tools.ListFixture.layOut;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OffsetLinearLayoutManagerTest {

    /** A horizontal row of 100 px items scrolled by 340 px: three items passed and 40 px of the fourth hidden. */
    @Test
    public void horizontalOffsetCountsTheHiddenPartOfTheFirstItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        OffsetLinearLayoutManager manager = new OffsetLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(manager);
        list.setAdapter(items(20, position -> 100, position -> 50));
        layOut(list, 500, 50);

        list.scrollBy(340, 0);

        assertEquals(340, manager.computeHorizontalScrollOffset(new RecyclerView.State()));
    }

    /** Items 0 to 2 are 100 px tall and the rest 50 px; scrolled by 320 px, then laid out again. */
    @Test
    public void offsetKeepsTheSizesOfPassedItemsAfterALayoutPass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        OffsetLinearLayoutManager manager = new OffsetLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(manager);
        list.setAdapter(items(20, position -> 50, position -> position < 3 ? 100 : 50));
        layOut(list, 50, 300);
        list.scrollBy(0, 320);

        list.requestLayout();
        layOut(list, 50, 300);

        assertEquals(320, manager.computeVerticalScrollOffset(new RecyclerView.State()));
    }
}
