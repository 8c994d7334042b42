package com.ralredor.tvlive.liveguide.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.liveguide.entity.GuideEntity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpgGuideAdapterTest {

    /** Two days without channels in a 600 px gallery of 300 px pages: both pages are laid out, without a poster. */
    @Test
    public void galleryShowsAPageForEachDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView gallery = new RecyclerView(activity);
        gallery.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        gallery.setAdapter(new EpgGuideAdapter(activity, 300, Arrays.asList(new GuideEntity(), new GuideEntity())));
        gallery.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 600, 400);

        assertEquals(2, gallery.getChildCount());
        assertEquals(300, gallery.getChildAt(1).getWidth());
        assertEquals(View.GONE, gallery.getChildAt(1).findViewById(R.id.poster_image).getVisibility());
    }
}
