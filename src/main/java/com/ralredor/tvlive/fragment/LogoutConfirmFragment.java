/*
 * Shows a two-button confirm dialog. OK looks up the fragment tagged "UserCenterFragment" and
 * calls its onLogout; both buttons then close the dialog. Butter Knife binds the buttons in
 * onCreateView before their click listeners are attached.
 */
package com.ralredor.tvlive.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;

public class LogoutConfirmFragment extends BaseDialogFragment {

    @BindView(R.id.btn_exit_confirm_ok)
    Button mExitConfirmOkButton;
    @BindView(R.id.btn_exit_confirm_cancel)
    Button mExitConfirmCancelButton;

    public interface LogoutListener {
        void onLogout();
    }

    /**
     * If no fragment has that tag, the logout call is skipped but the dialog still closes. A
     * tagged fragment that does not implement LogoutListener makes the cast throw
     * ClassCastException.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogoutListener logoutListener = (LogoutListener) getActivity()
                    .getSupportFragmentManager().findFragmentByTag("UserCenterFragment");
            if (logoutListener != null) {
                logoutListener.onLogout();
            }
            // dismissAllowingStateLoss closes the dialog even after the activity state is saved,
            // where dismiss would throw.
            dismissAllowingStateLoss();
        }

    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissAllowingStateLoss();
        }
    };


    public static LogoutConfirmFragment newInstance() {
        LogoutConfirmFragment fragment = new LogoutConfirmFragment();
        // The dialog has no title bar and uses R.style.DialogStyle as its theme.
        fragment.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_exit_confirm_fragment, container, false);
        ButterKnife.bind(this, view);

        mExitConfirmOkButton.setOnClickListener(okClickListener);
        mExitConfirmCancelButton.setOnClickListener(cancelClickListener);
        return view;
    }
}
