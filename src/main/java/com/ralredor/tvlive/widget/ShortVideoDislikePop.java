/*
 * Full-screen popup listing dislike reasons. Tapping one of four reason rows passes that row's
 * text to a DislikeCallback and closes the popup, and a fifth control only closes it. The
 * constructor registers this popup as the click listener for all five views in the base class's
 * content view.
 */
package com.ralredor.tvlive.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.callback.DislikeCallback;
import com.ralredor.tvlive.ui.popupwindow.BasePopupWindow;

public class ShortVideoDislikePop extends BasePopupWindow implements View.OnClickListener {
    private LinearLayout contentLayout;
    /**
     * Optional. With none set, reason taps return early and the popup stays open.
     */
    private DislikeCallback dislikeCallback;

    public ShortVideoDislikePop(Context context) {
        super(context);
        View contentView = getContentView();
        this.contentLayout = (LinearLayout) contentView.findViewById(2131298600);
        contentView.findViewById(2131298601).setOnClickListener(this);
        contentView.findViewById(2131298604).setOnClickListener(this);
        contentView.findViewById(2131298602).setOnClickListener(this);
        contentView.findViewById(2131298603).setOnClickListener(this);
        contentView.findViewById(2131298605).setOnClickListener(this);
    }

    public void setDislikeCallback(DislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }

    /**
     * Width and height are the first and second entries of the array the base class supplies, so
     * the popup takes that full size.
     */
    @Override // com.ralredor.tvlive.ui.popupwindow.BasePopupWindow
    protected int calcWidth(int[] deviceSizeArray) {
        return deviceSizeArray[0];
    }

    @Override // com.ralredor.tvlive.ui.popupwindow.BasePopupWindow
    protected int calcHeight(int[] deviceSizeArray) {
        return deviceSizeArray[1];
    }

    @Override // com.ralredor.tvlive.ui.popupwindow.BasePopupWindow
    public int getLayoutRes() {
        return 2131493699;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131298601:
            case 2131298602:
            case 2131298603:
            case 2131298604:
                if (this.dislikeCallback == null) {
                    return;
                }
                try {
                    if (v instanceof LinearLayout) {
                        // The reason text is read from the row's second child, so each row must
                        // keep its text view at index 1. Any other child type throws
                        // ClassCastException, which is caught and printed, and the popup still
                        // dismisses.
                        AppCompatTextView tvReason = (AppCompatTextView) ((LinearLayout) v).getChildAt(1);
                        this.dislikeCallback.callback(tvReason.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after the callback runs or fails, and also when the tapped view is not a
                // LinearLayout, in which case no reason is sent.
                dismiss();
                return;
            case 2131298605:
                dismiss();
                return;
            default:
                return;
        }
    }
}
