package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The sleep page's tip line: a text bubble with the sleep hours and the coins to earn.
 */
public class DsjSleepTip extends AppCompatTextView {

    public DsjSleepTip(Context context) {
        super(context);
    }

    public DsjSleepTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsjSleepTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
