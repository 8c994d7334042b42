package com.ralredor.uicompat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralredor.tvlive.R;
import com.ralredor.uicompat.scale.ScaleManager;
import com.ralredor.uicompat.scale.ScaleTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class UiCompatScaleTest {

    public static class WebScreen extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_x5_web);
        }
    }

    @Before
    public void startScaling() {
        // Both are set up once per process; each test has its own application and screen.
        ReflectionHelpers.setStaticField(UiCompat.class, "instance", null);
        ReflectionHelpers.setStaticField(ScaleManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        UiCompat.init(app).enableScale();
    }

    @Test
    public void layoutOfTheDesignIsScaledToAHalfSizeScreen() {
        WebScreen screen = Robolectric.buildActivity(WebScreen.class).setup().get();

        // 960x540 px is half of the 1920x1080 design on both axes.
        View header = screen.findViewById(R.id.header_view);
        assertEquals(24, header.getLayoutParams().height);
        View back = screen.findViewById(R.id.go_back);
        assertEquals(6, back.getPaddingLeft());
        TextView title = screen.findViewById(R.id.title);
        assertTrue(title instanceof ScaleTextView);
        assertEquals(9f, title.getTextSize(), 0f);
    }

    @Test
    @Config(qualifiers = "w1280dp-h700dp-land-mdpi")
    public void nearly720HighScreensCountAs720High() {
        ScaleManager scaler = ScaleManager.getInstance();
        assertEquals(720, scaler.scaleHeight(1080));
        assertEquals(640, scaler.scaleWidth(960));
        // A size keeps its shape: the smaller of the two ratios (2/3) applies.
        assertEquals(24, scaler.scaleSize(36));
    }
}
