/*
 * Shows a side panel with three function rows and reports taps on either a row's title or its
 * description to a SlidingFullscreenListener. The panel uses the full height of screenSize[0] and
 * a quarter of screenSize[1], with clipping disabled and outside touches allowed.
 */
package com.ralredor.tvlive.ui.popupwindow;

import android.content.Context;
import android.view.View;

import com.ralredor.tvlive.R;

public class SlidingFullscreenPopup extends BasePopupWindow implements View.OnClickListener {

    private SlidingFullscreenListener listener;

    public SlidingFullscreenPopup(Context context) {
        super(context);
        setClippingEnabled(false);
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_1).setOnClickListener(this);
        getContentView().findViewById(R.id.desc_1_tv).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_2).setOnClickListener(this);
        getContentView().findViewById(R.id.desc_2_tv).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_3).setOnClickListener(this);
        getContentView().findViewById(R.id.desc_3_tv).setOnClickListener(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.player_sliding_fullscreen_function_desc_layout;
    }

    @Override
    public int calcHeight(int[] screenSize) {
        return screenSize[0];
    }

    @Override
    public int calcWidth(int[] screenSize) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 1082 gives 270.5 + 0.5, which
        // is 271, where plain truncation would give 270.
        return (int) (screenSize[1] * 0.25f + 0.5f);
    }

    public void setListener(SlidingFullscreenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The rows are not in the order of the callback names: row 1 is secondary, row 2 is
        // tertiary and row 3 is primary. Without a listener, taps do nothing.
        switch (v.getId()) {
            case R.id.tv_1:
            case R.id.desc_1_tv:
                if (listener != null) {
                    listener.onSecondaryAction();
                }
                break;
            case R.id.tv_2:
            case R.id.desc_2_tv:
                if (listener != null) {
                    listener.onTertiaryAction();
                }
                break;
            case R.id.tv_3:
            case R.id.desc_3_tv:
                if (listener != null) {
                    listener.onPrimaryAction();
                }
                break;
        }
    }

    public interface SlidingFullscreenListener {
        void onPrimaryAction();

        void onSecondaryAction();

        void onTertiaryAction();
    }
}
