package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The level tag beside the user's name on the "mine" tab.
 */
public class UserLevelTagView extends AppCompatTextView {

    public UserLevelTagView(Context context) {
        super(context);
    }

    public UserLevelTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserLevelTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
