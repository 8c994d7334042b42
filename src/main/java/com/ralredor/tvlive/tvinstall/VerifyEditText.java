/*
 * Single-character box for a verification code that accepts only ASCII digits and letters.
 */
package com.ralredor.tvlive.tvinstall;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import idea.analyzesystem.android.edittext.AbsEditText;

public class VerifyEditText extends AbsEditText {
    public VerifyEditText(Context context) {
        this(context, null, 0);
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public char[] getInputFilterAcceptedChars() {
        return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    }

    @Override
    public int getEditTextInputType() {
        // Returns only the visible-password variation flag, with no class flag combined.
        return InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }

    @Override
    public int getMaxLength() {
        // Each box holds one character. VerifyView builds these boxes, so the code's length is its
        // box count.
        return 1;
    }
}
