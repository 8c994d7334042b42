/*
 * Shows a right-hand button whose text is the group card's title, and reports a show event on each
 * bind. bindClickListener makes the button report a click with its current text and open the
 * province selection screen.
 */
package com.ralredor.tvlive.ui.adapter.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.CommonFragment;
import com.ralredor.tvlive.entity.ChannelGroupCardEntity;
import com.ralredor.tvlive.ui.activity.SelectProvinceActivity;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;

public class ChannelSwitchProvinceViewHolder extends ChannelBaseViewHolder{
    private TextView titleView3;
    public ChannelSwitchProvinceViewHolder(Context context, @NonNull View itemView) {
        super(context, itemView);
        titleView3 = findViewById(R.id.tv_right_btn);
    }

    @Override
    protected void bindGroupCard(ChannelGroupCardEntity channelGroupCardEntity) {
        super.bindGroupCard(channelGroupCardEntity);
        titleView3.setText(channelGroupCardEntity.getTitle());
        ContentEventReporter.reportChangeProvinceShow(channelGroupCardEntity.getTitle());
    }

    /**
     * The click handler keeps the given fragment and looks up its activity only when the button is
     * tapped.
     */
    public void bindClickListener(Object object, CommonFragment currentFragment) {
        super.bind(object);
        titleView3.setOnClickListener(view -> {
            ContentEventReporter.reportChangeProvinceClick(String.valueOf(titleView3.getText()));

            SelectProvinceActivity.start(currentFragment.getActivity());
        });
    }
}
