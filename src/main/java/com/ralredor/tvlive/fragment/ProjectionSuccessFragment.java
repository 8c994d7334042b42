/*
 * Shows a dialog after a successful projection, with a native ad image and a button, both of which
 * report an ad click and close the dialog. onCreateView binds the views and reads the native ad,
 * its ad data and the image Uri from IflyAdManager, then setupAd wires the listeners. The touch
 * listener stores press and release coordinates on the native ad object. Android calls it before
 * click handling, so the coordinates are set before adData.onClicked runs.
 */
package com.ralredor.tvlive.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bll.IflyAdManager;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.NativeADDataRef;
import com.umeng.analytics.MobclickAgent;

public class ProjectionSuccessFragment extends BaseDialogFragment {

    @BindView(R.id.layout_main_projection)
    LinearLayout mMainProjection;

    @BindView(R.id.iv_ad_parent)
    ImageView mAdImageView;

    @BindView(R.id.btn_projection_packet_click)
    Button mPacketClick;

    @BindView(R.id.iv_projection_close)
    ImageView mProjectionClose;

    @BindView(R.id.layout_iflyad)
    LinearLayout mIFlyAdLayout;

    private NativeADDataRef adData;
    private IFLYNativeAd iflyAd;
    private Uri adUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projection_success_dialog, container, false);
        ButterKnife.bind(this, view);
        iflyAd = IflyAdManager.getNativeAd();
        adData = IflyAdManager.getLastAd();
        adUri = IflyAdManager.getAdImageUri();
        setupAd();
        mProjectionClose.setOnClickListener(dismissListener);
        mIFlyAdLayout.setOnClickListener(iflyClickListener);
        return view;
    }

    /**
     * Relies on adData and adUri having been read in onCreateView, so it must run after those
     * reads.
     */
    private void setupAd() {
        // Exposure is only reported when an image Uri exists, but the click and touch listeners
        // are attached either way.
        if (adUri != null) {
            adData.onExposured(mAdImageView);
            mAdImageView.setImageURI(adUri);
        }
        mAdImageView.setOnClickListener(adImageClickListener);
        mPacketClick.setOnClickListener(packetClickListener);
        mAdImageView.setOnTouchListener(adTouchListener);
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike dismiss(), this does not throw if the host's state has already been saved.
            dismissAllowingStateLoss();
        }
    };

    private View.OnClickListener packetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(context, "miracast_redpackage");
            // Passes the image view, not the clicked button, so the SDK links the click to the
            // displayed ad.
            adData.onClicked(mAdImageView);
            dismiss();
        }
    };

    private View.OnClickListener adImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(context, "miracast_iflyimage");
            adData.onClicked(mAdImageView);
            dismiss();
        }
    };

    private View.OnClickListener iflyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only logs the event; the dialog stays open.
            MobclickAgent.onEvent(context, "miracast_ifly");
        }
    };

    private View.OnTouchListener adTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Coordinates are sent as strings, so an x of 12.5f becomes "12.5".
                    iflyAd.setParameter("ACTION_DOWN_X", "" + event.getX());
                    iflyAd.setParameter("ACTION_DOWN_Y", "" + event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    iflyAd.setParameter("ACTION_UP_X", "" + event.getX());
                    iflyAd.setParameter("ACTION_UP_Y", "" + event.getY());
                    break;
            }
            // Returning false leaves the event unconsumed, so the image's click listener still
            // fires.
            return false;
        }
    };
}
