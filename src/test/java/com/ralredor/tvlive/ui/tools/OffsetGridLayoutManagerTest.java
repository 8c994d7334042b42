package com.ralredor.tvlive.ui.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OffsetGridLayoutManagerTest {

    /** Two columns; items 0 to 5 (rows 0 to 2) are 100 px tall and the rest 50 px. */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rowsAdapter() {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewType == 0 ? 100 : 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return position < 6 ? 0 : 1;
            }

            @Override
            public int getItemCount() {
                return 40;
            }
        };
    }

    private static void layOut(RecyclerView list, int width, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }

    /** Scrolled by 240 px (two 100 px rows passed, 40 px of the third hidden), then laid out again. */
    @Test
    public void offsetCountsEachPassedRowOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        OffsetGridLayoutManager manager = new OffsetGridLayoutManager(activity, 2);
        list.setLayoutManager(manager);
        list.setAdapter(rowsAdapter());
        layOut(list, 200, 300);
        list.scrollBy(0, 240);

        list.requestLayout();
        layOut(list, 200, 300);

        assertEquals(240, manager.computeVerticalScrollOffset(new RecyclerView.State()));
    }

    /** Two rows of 100 px wide columns scrolled sideways by 340 px: three columns passed and 40 px of the fourth hidden. */
    @Test
    public void horizontalOffsetCountsTheHiddenPartOfTheFirstColumn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        OffsetGridLayoutManager manager = new OffsetGridLayoutManager(activity, 2);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 40;
            }
        });
        layOut(list, 500, 100);

        list.scrollBy(340, 0);

        assertEquals(340, manager.computeHorizontalScrollOffset(new RecyclerView.State()));
    }
}
