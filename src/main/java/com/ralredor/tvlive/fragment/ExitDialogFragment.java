/*
 * Exit-confirmation dialog with OK and cancel buttons and an ad banner centered in a frame. Cancel
 * dismisses the dialog. OK runs whatever listener the caller set through setConfirmListener. The
 * ad's failure, show and click events are logged and counted in analytics, while ready, close and
 * switch events are only logged.
 */
package com.ralredor.tvlive.fragment;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.ralredor.tvlive.R;
import com.ralredor.uicompat.scale.ScreenScaler;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ExitDialogFragment extends BaseDialogFragment {

    @BindView(R.id.frame_ad_parent)
    FrameLayout mAdParentFrame;

    @BindView(R.id.btn_exit_confirm_ok)
	Button mExitConfirmOkButton;

    @BindView(R.id.btn_exit_confirm_cancel)
	Button mExitConfirmCancelButton;

	private View.OnClickListener confirmListener;

	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// dismissAllowingStateLoss does not throw if the activity has already saved its state.
			ExitDialogFragment.this.dismissAllowingStateLoss();
		}
	};

	public static ExitDialogFragment newInstance() {
		ExitDialogFragment fragment = new ExitDialogFragment();
		// The no-title style must be set before the dialog is created, so it is applied here at
		// construction.
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
		return fragment;
	}

	private void initAd() {
        AdView adView = new AdView(context,"YOUR_AD_PLACE_ID");
        // The size is scaled by ScreenScaler from 900 by 600, and the gravity centers the ad in
        // the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenScaler.getInstance().scaleWidth(900), ScreenScaler.getInstance().scaleHeight(600));
        params.gravity = Gravity.CENTER;
        mAdParentFrame.addView(adView, params);

        adView.setListener(new AdViewListener() {

            @Override
            public void onAdFailed(String errorCode) {
                Log.i("ExitDialogFragment", "ssp onAdFailed " + errorCode);
                MobclickAgent.onEvent(context, "ssp_exit_ad_show_fail");
            }

            @Override
            public void onAdReady(AdView adView) {
                Log.i("ExitDialogFragment", "ssp onAdReady " + adView);

            }

            @Override
            public void onAdShow(JSONObject adContent) {
                Log.i("ExitDialogFragment", "ssp onAdShow " + adContent.toString());
                MobclickAgent.onEvent(context, "ssp_exit_ad_show_success");
            }

            @Override
            public void onAdClick(JSONObject adContent) {
                Log.i("ExitDialogFragment", "ssp onAdClick " + adContent.toString());
                MobclickAgent.onEvent(context, "ssp_exit_ad_click");
            }

            @Override
            public void onAdClose(JSONObject adContent) {
                Log.i("ExitDialogFragment", "ssp onAdClose");

            }

            @Override
            public void onAdSwitch() {
                Log.i("ExitDialogFragment", "ssp onAdSwitch");

            }

        });
    }

	/**
	 * Must be called before onCreateView, which attaches the listener to the OK button only once.
	 * With null, the button has no click action.
	 */
	public void setConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_exit_confirm, container, false);
        // Binding has to come before the button fields are used on the next lines.
        ButterKnife.bind(this, view);
		mExitConfirmOkButton.setOnClickListener(confirmListener);
		mExitConfirmCancelButton.setOnClickListener(cancelListener);
		initAd();
		return view;
	}
}
