/*
 * IP address entry view that keeps the IPView layout but restyles each box it creates.
 */
package com.ralredor.tvlive.tvinstall;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ralredor.tvlive.R;

import idea.analyzesystem.android.edittext.AbsEditText;
import idea.analyzesystem.android.edittext.ip.IPView;

public class CustomIPVIew extends IPView {
    public CustomIPVIew(Context context) {
        super(context);
    }

    public CustomIPVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsEditText createAbsEditText() {
        // Takes the parent's box so its default setup is kept, then changes only the text size
        // (20sp) and the background (a white rectangle).
        AbsEditText absEditText = super.createAbsEditText();
        absEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        absEditText.setBackgroundResource(R.drawable.bg_rectangle_white);
        return absEditText;
    }
}
