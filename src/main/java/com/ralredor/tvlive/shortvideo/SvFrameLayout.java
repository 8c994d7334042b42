/*
 * A FrameLayout subclass that adds only the single-Context constructor.
 */
package com.ralredor.tvlive.shortvideo;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class SvFrameLayout extends FrameLayout {
    public SvFrameLayout(@NonNull Context context) {
        super(context);
    }
}
