/*
 * Shows a confirm screen for switching to a channel. newInstance packs the category name and the
 * channel into the arguments, and onCreateView reads them back, titles the screen with the
 * category name and finds LiveFragment by tag. OK plays the stored channel through LiveFragment
 * and pops the back stack; cancel only pops it. Popping acts as a close only when this fragment
 * was added in a back-stack transaction.
 */
package com.ralredor.tvlive.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ChannelEntity;

public class RemindFragment extends Fragment {

    private LiveFragment liveFragment;
    private ChannelEntity channel;

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // liveFragment is set in onCreateView; if no fragment is tagged "LiveFragment", it is
            // null and this click throws.
            liveFragment.playChannel(channel);
            getFragmentManager().popBackStack();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };


    public static RemindFragment newInstance(String channelCategoryName, ChannelEntity channelEntity) {
        Bundle args = new Bundle();
        // Stored with putSerializable but read back with getString; this works because the value
        // is a String, and a null name reads back as null.
        args.putSerializable("categoryName", channelCategoryName);
        args.putSerializable("channel", channelEntity);
        RemindFragment fragment = new RemindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_remind_fragment, container, false);
        String channelCategoryName = getArguments().getString("categoryName");
        // putSerializable requires ChannelEntity to be Serializable; the value is cast back to
        // that class here.
        channel = (ChannelEntity) getArguments().getSerializable("channel");

        TextView titleTV = (TextView) view.findViewById(R.id.tv_remind_title);
        // With an empty or missing category name, the layout's own title text stays.
        if (!TextUtils.isEmpty(channelCategoryName)) {
            titleTV.setText(getString(R.string.remind_title, channelCategoryName));
        }

        liveFragment = (LiveFragment) getActivity().getSupportFragmentManager().findFragmentByTag("LiveFragment");

        Button okButton = (Button) view.findViewById(R.id.btn_remind_ok);
        okButton.setOnClickListener(okClickListener);
        Button cancelButton = (Button) view.findViewById(R.id.btn_remind_cancel);
        cancelButton.setOnClickListener(cancelClickListener);
        return view;
    }
}
