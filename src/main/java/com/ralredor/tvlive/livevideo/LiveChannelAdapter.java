/*
 * Binds channel rows in a list and marks the one flagged as playing. Each name gets a max ems
 * limit sized to fit a width taken from the screen. refreshCurrentChannelCheckState and
 * resetCurrentChannelCheckState only change the play flag on the entities and rebind, and
 * bindHolder reads that flag to pick colours, background and the current tag. If a channel's
 * playbill data is not valid yet, binding starts loadPlaybills. Its callback writes to the row
 * only while the view's tag still holds that channel's name. A tag for self-build or VIP status is
 * chosen per row.
 */
package com.ralredor.tvlive.livevideo;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.channel.ChannelOfflineStatus;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.manager.DsjRiskManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.TagView;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class LiveChannelAdapter extends AbsRecyclerViewAdapter<ChannelEntity, BaseRecyclerViewHolder> {
    /**
     * 253/375 of the screen width minus 110dp, truncated. For example, a 1080 px width at density
     * 3 gives 1080 * 253 / 375 = 728.64, minus 330 = 398.64, so 398 px.
     */
    private int maxTitleLength = (int) (GlobalApplication.getInstance().getScreenWidth() * 253 / 375f - DisplayUtil.dpToPx(GlobalApplication.appContext, 110.0F));

    /**
     * Estimates an average glyph width as the measured text width divided by the character count,
     * rounded to the nearest pixel. The count comes from countValidChars when it is positive, else
     * from the string length. The ems limit is the larger width divided by that average, capped at
     * the character count. For example, 5 characters measuring 200 px give an average of 40, and
     * 398 / 40 = 9, so maxEms = min(9, 5) = 5. A null view or empty name leaves the view
     * unchanged.
     */
    private void applyMaxTitleMeasure(TextView programNameTv, String channelName) {
        if (programNameTv != null && !TextUtils.isEmpty(channelName)) {
            Paint paint = programNameTv.getPaint();
            int width = channelName.length();
            int trueLength = DeviceInfoUtil.countValidChars(channelName);
            if (trueLength > 0) {
                width = trueLength;
            }
            float textWidth = paint.measureText(channelName);
            int avg = (int) (textWidth / width + 0.5f);
            programNameTv.setMaxEms(Math.min(maxTitleLength / avg, width));
        }
    }

    /**
     * An out-of-range index returns without any change, so the previous playing channel stays
     * marked. Otherwise exactly one entity ends up with play set.
     */
    public void refreshCurrentChannelCheckState(int checkedIndex) {
        int count = getItemCount();
        if (checkedIndex < 0 || checkedIndex >= count) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ChannelEntity channelEntity = getItem(i);
            channelEntity.setPlay(checkedIndex == i);
        }
        notifyItemRangeChanged(0, count);
    }

    /**
     * Clears every play flag, and still rebinds the full range even when no flag changed.
     */
    public void resetCurrentChannelCheckState() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            ChannelEntity channelEntity = getItem(i);
            if (channelEntity.isPlay()) {
                channelEntity.setPlay(false);
            }
        }
        notifyItemRangeChanged(0, count);
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.item_lv_channel;
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View itemView) {
        return new BaseRecyclerViewHolder(itemView);
    }

    @Override
    public int obtainAdLayoutId() {
        return 0;
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, ChannelEntity itemData) {
        // The trimmed name is used both as the label and as the key stored in the secondary view's
        // tag.
        final String channelName = itemData.getName().trim();
        final TextView programNameTv = (TextView) holder.findViewById(R.id.channel_program_name);
        applyMaxTitleMeasure(programNameTv, channelName);
        holder.setText(R.id.channel_program_name, channelName)
                .setTextColor(R.id.channel_program_name, itemData.isPlay() ? R.color.main_blue : R.color.color_333333)
                .setGone(R.id.channel_cur_tag, !itemData.isPlay())
                .setSelect(R.id.channel_cur_tag, itemData.isPlay());

        if (itemData.isPlay()) {
            holder.itemView.setBackgroundColor(Color.parseColor("#E7F4FF"));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        final TextView mProgramNameTv = (TextView) holder.findViewById(R.id.channel_name);
        if (mProgramNameTv != null) {
            // The tag records which channel this (possibly reused) view now shows. The async
            // playbill callbacks below compare against it before touching the view.
            mProgramNameTv.setTag(channelName);
            int programNameColor;
            if (!itemData.isPlay()) {
                programNameColor = R.color.color_A8A8A8;
            } else {
                programNameColor = R.color.main_blue;
            }
            mProgramNameTv.setTextColor(ContextCompat.getColor(GlobalApplication.appContext, programNameColor));
        }

        // The secondary line stays hidden until playbills for this channel id arrive.
        if (!itemData.isEpgValid()) {
            ViewUtils.hideViews(mProgramNameTv);
            DisposableObserver<List<ContentEntity>> disposableObserver = new DisposableObserver<List<ContentEntity>>() {
                @Override
                public void onNext(@NonNull List<ContentEntity> contentEntities) {
                    // The loaded list is stored on the entity even if the row now shows another
                    // channel. A later bind of this entity then takes the else branch and fills
                    // the title directly.
                    itemData.setPlaybills(contentEntities);
                    try {
                        if (itemData.isEpgValid()) {
                            // If the view has been reused for a different channel, the result is
                            // dropped so it does not overwrite that row's text.
                            if (!channelName.equals(mProgramNameTv.getTag())) {
                                return;
                            }
                            ViewUtils.showViews(mProgramNameTv);
                            mProgramNameTv.setText(itemData.getCurrentEpgItem().getShowTitle());
                        } else {
                            if (channelName.equals(mProgramNameTv.getTag())) {
                                ViewUtils.makeInvisible(mProgramNameTv);
                            }
                        }
                    } catch (Throwable e) {
                        // Any exception thrown while reading the current item or updating the view
                        // is logged instead of passed on.
                        LogUtil.i(e);
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    try {
                        // A failed load hides the line only while the view still belongs to this
                        // channel.
                        if (channelName.equals(mProgramNameTv.getTag())) {
                            ViewUtils.makeInvisible(mProgramNameTv);
                        }
                    } catch (Throwable e1) {
                        LogUtil.i(e1);
                    }

                }

                @Override
                public void onComplete() {

                }
            };
            VideoDetailDataManager.getInstance().loadPlaybills(itemData.getId(), 0).compose(RxSchedulers.applySchedulers()).subscribe(disposableObserver);
        } else {
            ViewUtils.showViews(mProgramNameTv);
            if (mProgramNameTv != null) {
                mProgramNameTv.setText(itemData.getCurrentEpgItem().getShowTitle());
            }
        }
        // The self-build tag (type 1) takes precedence over the VIP tag (type 2). The VIP tag
        // shows only for VIP channels when the user is not a VIP, and otherwise the tag view is
        // hidden.
        ChannelOfflineStatus channelOfflineStatus = DsjRiskManager.getInstance().checkChannelOfflineStatusSync(itemData);
        TagView tagView = (TagView) holder.findViewById(R.id.tag_view);
        if (channelOfflineStatus.isEnableShowSelfBuildTag()) {
            tagView.setType(1);
            ViewUtils.showViews(tagView);
        } else if (itemData.isVipChannel() && !LoginUserManager.getInstance().isVipUser()) {
            tagView.setType(2);
            ViewUtils.showViews(tagView);
        } else {
            ViewUtils.hideViews(tagView);
        }
    }
}
