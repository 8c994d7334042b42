/*
 * Builds a dialog from the search-channel layout with a close icon that dismisses it and a search
 * button whose click handling is supplied by the host. The host must call setSearchClickListener
 * before the view is created, because the listener is copied onto the button only once, during
 * onCreateView.
 */
package com.ralredor.tvlive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralredor.tvlive.R;

public class SearchDialogFragment extends BaseDialogFragment {


    @BindView(R.id.iv_search_channel_close)
    ImageView mSearchClose;

    @BindView(R.id.btn_search_channel)
    Button mSearchChannel;

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissing while allowing state loss avoids an IllegalStateException if the click
            // arrives after the host has saved its state.
            dismissAllowingStateLoss();
        }
    };

    private View.OnClickListener searchClickListener;

    public static SearchDialogFragment newInstance() {
        SearchDialogFragment fragment = new SearchDialogFragment();
        // Drops the dialog title bar and applies the app's dialog theme.
        fragment.setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        return fragment;
    }

    public void setSearchClickListener(View.OnClickListener onClickListener) {
        searchClickListener = onClickListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_channel, container, false);
        ButterKnife.bind(this, view);
        // A null listener here leaves the search button without a click handler; later setter
        // calls do not reach this view.
        mSearchChannel.setOnClickListener(searchClickListener);
        mSearchClose.setOnClickListener(closeClickListener);

        return view;
    }
}
