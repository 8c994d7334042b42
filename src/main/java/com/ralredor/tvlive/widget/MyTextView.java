/*
 * AppCompatTextView subclass that adds no behaviour; both constructors only pass their arguments
 * to the superclass.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context) {
        super(context);
    }
}
