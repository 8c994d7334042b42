/*
 * Builds its content by inflating a default cover layout into itself. Every constructor chains to
 * the three-argument one.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralredor.tvlive.ad.R;

public class DsjDefaultCoverAdView extends LinearLayout {

    public DsjDefaultCoverAdView(@NonNull Context context) {
        this(context, null);
    }

    public DsjDefaultCoverAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsjDefaultCoverAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflateContent();
    }

    private void inflateContent() {
        // The layout comes from the ad module's R class, not the app's, so that module must define
        // it.
        inflate(getContext(), R.layout.layout_image_defaultcover, this);
    }
}
