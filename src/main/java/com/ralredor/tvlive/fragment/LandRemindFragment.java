/*
 * Full-screen dialog asking whether to switch to a channel, with the category name in the title
 * when one is given. OK plays the channel on the LiveFragment found by tag and dismisses the
 * dialog. Cancel only dismisses it.
 */
package com.ralredor.tvlive.fragment;

import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.utils.DisplayUtil;

public class LandRemindFragment extends BaseDialogFragment {

    private LiveFragment liveFragment;
    private ChannelEntity channel;

    private View.OnClickListener okListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on liveFragment having been found by tag in onCreateView.
            liveFragment.playChannel(channel);
            LandRemindFragment.this.dismissAllowingStateLoss();
        }
    };

    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LandRemindFragment.this.dismissAllowingStateLoss();
        }
    };

    /**
     * The channel and category name travel in the arguments Bundle. The no-title style is set
     * before the dialog is created.
     */
    public static LandRemindFragment newInstance(String categoryName, ChannelEntity channel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel", channel);
        bundle.putString("categoryName", categoryName);
        LandRemindFragment fragment = new LandRemindFragment();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both the dialog and its window are null-checked before the window is stretched to the
        // full screen width and height from DisplayUtil.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(DisplayUtil.getScreenWidth(getContext()), DisplayUtil.getScreenHeight(getContext()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_land_remind, container, false);
        channel = (ChannelEntity) getArguments().getSerializable("channel");
        String categoryName = getArguments().getString("categoryName");
        Button cancelButton = (Button) view.findViewById(R.id.btn_land_remind_cancel);
        Button okButton = (Button) view.findViewById(R.id.btn_land_remind_ok);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_land_remind_title);
        cancelButton.setOnClickListener(cancelListener);
        okButton.setOnClickListener(okListener);
        // An empty or null category name leaves the layout's default title. Otherwise the name
        // fills the remind_title format string.
        if (!TextUtils.isEmpty(categoryName)) {
            tvTitle.setText(getString(R.string.remind_title, categoryName));
        }

        liveFragment = (LiveFragment) getActivity().getSupportFragmentManager().findFragmentByTag("LiveFragment");
        return view;
    }
}
