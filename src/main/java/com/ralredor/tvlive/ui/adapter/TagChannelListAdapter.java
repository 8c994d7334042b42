/*
 * Binds channel rows with a play label, a cover image, a type 2 tag for VIP channels when the user
 * is not VIP, and the current program title. When the channel's EPG data is not valid, the title
 * is hidden and playbills are loaded asynchronously. The result is stored on the entity, and it is
 * shown only if the row is still bound to the same channel name, which is checked through the tag
 * on the title view. Exceptions during binding are logged instead of propagating.
 */
package com.ralredor.tvlive.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.base.AbsRecyclerViewAdapter;
import com.ralredor.tvlive.base.BaseRecyclerViewHolder;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.net.RxSchedulers;
import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.ImageViewLoader;
import com.ralredor.tvlive.widget.TagView;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public class TagChannelListAdapter extends AbsRecyclerViewAdapter<ChannelEntity, BaseRecyclerViewHolder> {
    /**
     * The cover size is fixed at 130 x 75 dp and is converted to pixels once, when the adapter is
     * constructed.
     */
    private int coverWidth = DisplayUtil.dpToPx(GlobalApplication.appContext, 130);
    private int coverHeight = DisplayUtil.dpToPx(GlobalApplication.appContext, 75);


    private void resizeCover(ImageView cover) {
        if (cover == null) {
            return;
        }
        // Assumes the cover's parent is a RelativeLayout; any other parameter type throws
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cover.getLayoutParams();
        lp.width = coverWidth;
        lp.height = coverHeight;
        cover.setLayoutParams(lp);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void bindHolder(BaseRecyclerViewHolder holder, ChannelEntity data) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        try {
            TextView tvName = holder.findViewById(R.id.tvName);
            TagView tagDiv = holder.findViewById(R.id.tagDiv);

            final String channelName = data.getName();
            // The tag marks which channel this title view currently belongs to; the asynchronous
            // callbacks below compare against it.
            tvName.setTag(channelName);
            holder.setText(R.id.tvPlay, channelName);
            ImageView ivCover = holder.findViewById(R.id.iv_cover);

            // 先设置50dp的尺寸和起始边距，再按封面尺寸调整
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            // resizeCover then overwrites width and height with the cover size, so only the 15 dp
            // start margin from this step survives.
            lp.height = lp.width = DisplayUtil.dpToPx(ivCover.getContext(), 50);
            lp.setMarginStart(DisplayUtil.dpToPx(ivCover.getContext(), 15));
            ivCover.setLayoutParams(lp);
            resizeCover(ivCover);

            // The final image URL comes from TrackFix using the channel's cover and channel id.
            String url = TrackFix.getInstance().handlerPoser(data.cover, data.getChannelId());

            // Empty URLs and any URL not ending in ".gif" go through ImageLoader2 with the default
            // channel drawable as placeholder and error image. GIFs load through ImageViewLoader
            // with radius 0.
            if (TextUtils.isEmpty(url) || !url.endsWith(".gif")) {
                ImageLoader2.getInstance()
                        .display(ivCover, new ImageOptions.ImageOptionsBuilder()
                                .url(url)//加载图片路径
                                .circle(false)
                                .centerCrop(true)
                                .placeholder(R.drawable.img_channel_default_bg)
                                .error(R.drawable.img_channel_default_bg)
                                .build()
                        );
            } else {
                ImageViewLoader.loadGifWithRadius(ivCover, url, 0);
            }


            // The type 2 tag shows for VIP channels while the user is not VIP.
            if (data.isVipChannel() && !LoginUserManager.getInstance().isVip()) {
                tagDiv.setType(2);
                ViewUtils.showViews(tagDiv);
            } else {
                ViewUtils.hideViews(tagDiv);
            }

            // The title is hidden until the loaded playbills decide whether it can be shown.
            if (!data.isEpgValid()) {
                ViewUtils.hideViews(tvName);
                // A new observer is created on each bind that finds the EPG data invalid.
                DisposableObserver<List<ContentEntity>> sub = new DisposableObserver<List<ContentEntity>>() {
                    @Override
                    public void onNext(@NonNull List<ContentEntity> contentEntities) {
                        // The playbills are stored even when the row has since been re-bound to
                        // another channel, so a later bind of this entity can find valid EPG data
                        // and skip loading.
                        data.setPlaybills(contentEntities);
                        try {
                            // If the view was recycled for another channel, its tag no longer
                            // equals this name and the update is dropped.
                            if (!channelName.equals(tvName.getTag())) {
                                return;
                            }
                            if (data.isEpgValid()) {
                                ViewUtils.showViews(tvName);
                                tvName.setText(data.getCurrentEpgItem().getShowTitle());
                            } else {
                                ViewUtils.makeInvisible(tvName);
                            }
                        } catch (Throwable e) {
                            LogUtil.i(e);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        try {
                            // Failure hides the title only when the row still shows this channel.
                            if (channelName.equals(tvName.getTag())) {
                                ViewUtils.makeInvisible(tvName);
                            }
                        } catch (Throwable ex) {
                            LogUtil.i(ex);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                };
                // Loads playbills by the channel's id and delivers them to the observer through
                // RxSchedulers.ioToMain.
                VideoDetailDataManager.getInstance().loadPlaybills(data.getId(), 0).compose(RxSchedulers.ioToMain()).subscribe(sub);
            } else {
                ViewUtils.showViews(tvName);
                // Valid EPG data is shown at once, with no loading.
                tvName.setText(data.getCurrentEpgItem().getShowTitle());
            }

        } catch (Exception e) {
            // A failure part-way through can leave the row partly bound.
            LogUtil.i(e);
        }
    }

    @Override
    public BaseRecyclerViewHolder createHolder(View view) {
        return new BaseRecyclerViewHolder(view);
    }

    @Override
    public int obtainAdLayoutId() {
        return 0;
    }

    @Override
    public int obtainLayoutId() {
        return R.layout.item_tag_rv;
    }
}
