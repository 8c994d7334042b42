package com.ralredor.tvlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The user card of the "mine" tab. Its VIP state is the view's selected state, so the card's
 * background (a selector) and children with selectors show a member differently.
 */
public class UserCenterCardView extends FrameLayout {

    public UserCenterCardView(Context context) {
        super(context);
    }

    public UserCenterCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCenterCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** vip: the card shows the member state. */
    public void setStatu(boolean vip) {
        setSelected(vip);
    }
}
