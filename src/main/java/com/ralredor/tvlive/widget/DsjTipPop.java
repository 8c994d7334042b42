/*
 * Inflates the popup layout into this view when it is built, and setText writes into its
 * popup_text view, skipping the write if that view is absent.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.R;

public class DsjTipPop extends LinearLayout {

    public DsjTipPop(Context context) {
        super(context);
        inflate(context, R.layout.view_popup, this);
    }

    public void setText(String text) {
        AppCompatTextView viewById = findViewById(R.id.popup_text);
        if (viewById != null) {
            viewById.setText(text);
        }
    }

}
