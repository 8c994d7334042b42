/*
 * Base holder for channel-page cards. bind routes a ChannelEntity to bindChannel and a
 * ChannelGroupCardEntity to bindGroupCard, which fills the section header as text or as an image
 * and records the section title. Subclasses call reportJump or reportJumpType, both of which end
 * in reportEvent. There the boolean picks a click or a show report, and the page id, card type
 * name and recorded title are attached. pageId and channelId are set from outside and are null
 * until then.
 */
package com.ralredor.tvlive.ui.adapter.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.ChannelGroupCardEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.enumclass.ChannelCardType;
import com.ralredor.tvlive.entity.enumclass.JumpType;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;

public class ChannelBaseViewHolder extends BaseRecyclerViewHolder {

    protected Context context;

    protected String channelId;

    protected String pageId;

    protected String label;

    /**
     * Section title sent with every report; only bindGroupCard sets it, and it keeps its old value
     * when a bind does not overwrite it.
     */
    protected String title;

    protected TextView titleView;

    public ChannelBaseViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * Objects of any other type are ignored.
     */
    public void bind(Object object) {
        if (object instanceof ChannelEntity) {
            bindChannel((ChannelEntity) object);
        } else if (object instanceof ChannelGroupCardEntity) {
            bindGroupCard((ChannelGroupCardEntity) object);
        }
    }

    protected void bindGroupCard(ChannelGroupCardEntity entity) {
        titleView = (TextView) findViewById(R.id.title);
        ImageView coverView = (ImageView) findViewById(R.id.titleImage);

        if (titleView != null) {
            // tType 1 shows a non-empty text title; any other case hides the text header.
            if (entity.getTType() == 1 && !TextUtils.isEmpty(entity.getTitle())) {
                title = entity.getTitle();
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        if (coverView != null) {
            // tType 2 shows an image header instead and records the hidden title for reports.
            if (entity.getTType() == 2) {
                title = entity.getHiddenTitle();
                coverView.setTag(entity.getHiddenTitle());
                // the title is an image url here, shown at full width minus 30dp
                ImageLoader2.getInstance().loadWithWidth(coverView, entity.getTitle(), DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(30.0F));
                coverView.requestLayout();
                coverView.setVisibility(View.VISIBLE);
            } else {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    protected void bindChannel(ChannelEntity channelEntity) {

    }

    public String getPageId() {
        return pageId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * The jump type is written into the passed jumpValue itself before reporting; a null jumpValue
     * is reported as null.
     */
    protected void reportJump(boolean c, ChannelCardType type, int jumpType, AdJumpValue jumpValue, String text) {
        if (jumpValue != null) {
            jumpValue.setJumpType(jumpType);
        }
        reportEvent(c, type, jumpValue, text);
    }

    protected void reportJumpType(boolean c, ChannelCardType type, JumpType jumpType, String text) {
        AdJumpValue jumpValue = new AdJumpValue();
        // The stored jump type is the channel type in every case. The jumpType argument only
        // chooses which name field receives text, and values not listed leave all name fields
        // unset.
        jumpValue.setJumpType(JumpType.JUMP_TYPE_CHANNEL.getType());

        switch (jumpType) {
            case JUMP_TYPE_CHANNEL:
                jumpValue.setChannelName(text);
                break;
            case JUMP_TYPE_SPECIAL_H5:
            case JUMP_TYPE_TOPIC:
                jumpValue.setTopicName(text);
                break;
            case JUMP_TYPE_PROGRAM:
                jumpValue.setProgramName(text);
                break;
            case JUMP_TYPE_CHANNEL_GROUP:
                jumpValue.setChannelGroupName(text);
                break;
        }
        reportEvent(c, type, jumpValue, text);
    }

    /**
     * c true sends a click report, false a show report.
     */
    protected void reportEvent(boolean c, ChannelCardType cardType, AdJumpValue jumpValue, String text) {
        if (c) {
            ContentEventReporter.reportContentClick(getPageId(), cardType.getName(), title, text, jumpValue);
        } else {
            ContentEventReporter.reportContentShow(getPageId(), cardType.getName(), title, text, jumpValue);
        }
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
