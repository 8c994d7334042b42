package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The invite page's floating tip: a text bubble shown while the page is scrolled past its header.
 */
public class DsjIvttTip extends AppCompatTextView {

    public DsjIvttTip(Context context) {
        super(context);
    }

    public DsjIvttTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsjIvttTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
