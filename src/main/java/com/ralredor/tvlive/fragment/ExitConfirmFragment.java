/*
 * Shows a two-button exit confirmation dialog. newInstance applies the untitled DialogStyle, and
 * onCreateView inflates the layout, binds both buttons and attaches their listeners. OK looks up
 * the fragment tagged UserCenterFragment, calls its onConfirmExit if one is found, then dismisses;
 * Cancel only dismisses.
 */
package com.ralredor.tvlive.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;
import com.belviza.scaleview.ScaleButton;

public class ExitConfirmFragment extends BaseDialogFragment {
    @BindView(R.id.btn_exit_confirm_ok)
    ScaleButton mExitConfirmOkButton;
    @BindView(R.id.btn_exit_confirm_cancel)
    ScaleButton mExitConfirmCancelButton;

    public static ExitConfirmFragment newInstance() {
        ExitConfirmFragment exitConfirmFragment = new ExitConfirmFragment();
        exitConfirmFragment.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        return exitConfirmFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_exit_confirm_fragment, container, false);
        ButterKnife.bind(this, view);
        mExitConfirmOkButton.setOnClickListener(okListener);
        mExitConfirmCancelButton.setOnClickListener(cancelListener);
        return view;
    }

    /**
     * Field initializers run when the fragment is constructed, so both listeners exist before
     * onCreateView attaches them.
     */
    private View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast throws ClassCastException if a fragment with this tag exists but does not
            // implement ExitCallback; if no such fragment exists, the callback is skipped and the
            // dialog still closes.
            ExitCallback exitCallback = (ExitCallback) getActivity().getSupportFragmentManager().findFragmentByTag("UserCenterFragment");
            if (exitCallback != null) {
                exitCallback.onConfirmExit();
            }
            // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
            // state, where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
        }
    };

    /**
     * The fragment tagged UserCenterFragment must implement this for the OK button to reach it.
     */
    public interface ExitCallback {
        void onConfirmExit();
    }
}
