/*
 * Frame layout that fills itself with the view_progress_bar layout; every constructor chains to
 * the three-argument one, which does the inflation.
 */
package com.ralredor.tvlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralredor.tvlive.R;

public class TvLiveProgressBar extends FrameLayout {

    public TvLiveProgressBar(Context context) {
        this(context, null, 0);
    }

    public TvLiveProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvLiveProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the inflated views become children of this frame itself.
        inflater.inflate(R.layout.view_progress_bar, this, true);
    }
}
