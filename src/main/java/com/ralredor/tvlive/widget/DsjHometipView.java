/*
 * Inflates a home tip layout into itself and lets callers replace the text of its tip TextView.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.R;

public class DsjHometipView extends LinearLayout {


    public DsjHometipView(Context context) {
        this(context, null);
    }

    public DsjHometipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsjHometipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_hometip, this);
    }

    public void setText(String string) {
        // The view is looked up on every call. If the inflated layout lacks that id, the text is
        // silently skipped.
        AppCompatTextView textView =  findViewById(R.id.main_tv_home_tip);
        if (textView != null) {
            textView.setText(string);
        }
    }
}
