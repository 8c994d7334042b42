package com.ralredor.tvlive.widget.deviceDiag;

import android.view.View;
import android.widget.TextView;

import com.ralredor.tvlive.R;

/**
 * The voice input dialog as the search page shows it: the microwave voice dialog, whose results
 * go back to the search page. The page shows what was heard in the dialog
 * ({@link #updateVoiceText}) and stops listening with {@link #release()} when it closes it.
 */
public class SearchVoiceDialog extends VoiceMicroWaveDiag {

    /** Shows the recognised text in place of the scrolling tips. */
    public void updateVoiceText(String text) {
        if (rootView == null) {
            return;
        }
        TextView tipView = rootView.findViewById(R.id.voice_tip);
        View scrollTips = rootView.findViewById(R.id.voice_scrolltip);
        if (tipView != null) {
            tipView.setText(text);
            tipView.setVisibility(View.VISIBLE);
        }
        if (scrollTips != null) {
            scrollTips.setVisibility(View.GONE);
        }
    }

    /** Stops recognition and resets the dialog, if its views exist. */
    public void release() {
        if (rootView != null) {
            stopVoice();
        }
    }
}
