/*
 * Shows a popup with a title and a vertical list of recommended channels or programs, whose size
 * and spacing follow the screen orientation. initViews binds the views and records the
 * orientation, and showConfig fills the list from the config's content array and sets up the
 * auto-dismiss. Each row shows its program name, or loads the channel's playbills to show the
 * current programme. The view tag guards that result so a recycled row never shows another
 * channel's programme. Tapping a row builds a jump value from that row, jumps, dismisses the popup
 * and reports the click; rotation rewrites layout params through applyOrientationLayout.
 */
package com.ralredor.tvlive.widget.popwin;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.ContentOperateConfig;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.enumclass.JumpType;
import com.ralredor.tvlive.entity.new_ad.AdJumpValue;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.loader.VideoDetailDataManager;
import com.ralredor.tvlive.ui.popupwindow.BasePopupWindow;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.IntentHelper;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.event_report.ChannelEventReporter;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.itemdecoration.ListItemSpacDecoration1;
import com.ralredor.tvlive.net.RxSchedulers;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.Arrays;
import java.util.List;

public class RecommendListPopwindow extends BaseContentPopwindow implements View.OnClickListener, BasePopupWindow.ConfigurationListener {

    private ImageView closeView;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Read by the width and height overrides and by showConfig when it picks the row layout, so it
     * must match the current orientation before those run.
     */
    private boolean isLandscape = false;
    private ContentOperateConfig config;
    private ConstraintLayout listContainer;

    public RecommendListPopwindow(Context context) {
        super(context);
    }

    /**
     * Skips rows without a channel id or tag. If the channel already has valid EPG data, it shows
     * the current programme at once. Otherwise it hides the text and loads playbills for the
     * channel.
     */
    private void loadEpgInfo(ChannelEntity channelEntity, String tag, TextView epgTextView) {
        if (channelEntity == null || TextUtils.isEmpty(channelEntity.getChannelId())
                || TextUtils.isEmpty(tag) || epgTextView == null) {
            return;
        }
        if (!channelEntity.isEpgValid()) {
            ViewUtils.hideViews(epgTextView);
            DisposableObserver<List<ContentEntity>> bagObserver = new DisposableObserver<List<ContentEntity>>() {

                @Override
                public void onNext(@NonNull List<ContentEntity> contentEntities) {
                    // Playbills are stored on the entity even when the row has been rebound, but
                    // the text changes only if the view's tag still equals this request's tag.
                    channelEntity.setPlaybills(contentEntities);
                    try {
                        // Rows are recycled, so by the time the load finishes, the view may show
                        // another channel with another tag. In that case the result is ignored.
                        if (!tag.equals(epgTextView.getTag())) {
                            return;
                        }
                        if (channelEntity.isEpgValid()) {
                            ViewUtils.showViews(epgTextView);
                            epgTextView.setText(channelEntity.getCurrentEpgItem().getShowTitle());
                        } else {
                            ViewUtils.makeInvisible(epgTextView);
                        }
                    } catch (Throwable e) {
                        LogUtil.i(e);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    try {
                        // A failed load blanks the text only if the view still belongs to this
                        // channel.
                        if (tag.equals(epgTextView.getTag())) {
                            ViewUtils.makeInvisible(epgTextView);
                        }
                    } catch (Throwable t) {
                        LogUtil.i(t);
                    }
                }

                @Override
                public void onComplete() {
                }
            };
            VideoDetailDataManager.getInstance().loadPlaybills(channelEntity.getChannelId(), 0).compose(RxSchedulers.applyIoMainSchedulers()).subscribe(bagObserver);
        } else {
            ViewUtils.showViews(epgTextView);
            epgTextView.setText(channelEntity.getCurrentEpgItem().getShowTitle());
        }
    }

    /**
     * Stores the orientation and writes new values into the existing layout params. Landscape uses
     * a 5dp close margin, 26% list width, 50dp title margin, 160dp list max height and 14 text
     * size. Portrait uses 25dp, 75%, 84dp, 220dp and 19.
     */
    private void applyOrientationLayout(boolean isLandscape) {
        this.isLandscape = isLandscape;
        if (isLandscape) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) closeView.getLayoutParams();
            params.bottomMargin = DisplayUtil.dpToPx(5);
            params = (ConstraintLayout.LayoutParams) listContainer.getLayoutParams();
            params.matchConstraintPercentWidth = 0.26f;
            params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            params.topMargin = DisplayUtil.dpToPx(50);
            params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            params.matchConstraintMaxHeight = DisplayUtil.dpToPx(160);
            titleView.setTextSize(14);
        } else {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) closeView.getLayoutParams();
            params.bottomMargin = DisplayUtil.dpToPx(25);
            params = (ConstraintLayout.LayoutParams) listContainer.getLayoutParams();
            params.matchConstraintPercentWidth = 0.75f;
            params = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            params.topMargin = DisplayUtil.dpToPx(84);
            params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            params.matchConstraintMaxHeight = DisplayUtil.dpToPx(220);
            titleView.setTextSize(19);
        }
    }

    @Override
    protected int getWidthForOrientation(int[] screenWh) {
        // Landscape returns element 0 of screenWh as the width and portrait returns element 1; the
        // height override below does the reverse.
        return isLandscape ? screenWh[0] : screenWh[1];
    }

    @Override
    protected int getHeightForOrientation(int[] screenWh) {
        return isLandscape ? screenWh[1] : screenWh[0];
    }

    @Override
    protected void initViews(Context context) {
        // The orientation is set before super.initViews because the width and height overrides
        // read this field.
        isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.initViews(context);
        View contentView = getContentView();
        closeView = contentView.findViewById(R.id.iv_ad_close);
        listContainer = contentView.findViewById(R.id.cl_list_container);
        titleView = contentView.findViewById(R.id.tv_dialog_title);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        contentView.findViewById(R.id.iv_ad_close).setOnClickListener(this);
        // Only the landscape values are applied here. The portrait values are written only when a
        // configuration change calls applyOrientationLayout(false).
        if (isLandscape) {
            applyOrientationLayout(isLandscape);
        }
        setConfigurationListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ad_close:
            case R.id.popup_view:
                dismiss();
                // Uses the config stored by showConfig, so this expects showConfig to have run
                // before the close icon is tapped.
                ChannelEventReporter.reportPersonalizedPopupClose(source, "内容列表弹窗", config.getTitle());
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        applyOrientationLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void showConfig(ContentOperateConfig config, String source) {
        if (config == null) {
            return;
        }
        this.config = config;
        this.source = source;
        titleView.setText(config.getRTitle());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ListItemSpacDecoration1(DisplayUtil.dpToPx(5)));
        // The row layout is chosen once, from the orientation at this moment. Later rotations
        // change sizes through applyOrientationLayout but don't swap the row layout.
        recyclerView.setAdapter(AdapterUtils.createAdapter(context,
                Arrays.asList(config.getRContent()),
                isLandscape ? R.layout.item_list_landscape_recommend_list :
                        R.layout.item_list_portrait_recommend_list, (position, holder, s) -> {
                    ImageView imageView = (ImageView) holder.findView(com.pelvavik.fusionsdk.R.id.iv_image);
                    TextView titleView = (TextView) holder.findView(R.id.tv_title);
                    TextView epgView = (TextView) holder.findView(R.id.tv_epg);
                    ImageLoader2.getInstance().loadImageRounded(imageView, s.getCover(), 6);
                    titleView.setText(s.getName());
                    // When a row has no program name, its channel code is used both as the tag and
                    // as the load key. The loaded result is shown only while the tag still
                    // matches.
                    if (TextUtils.isEmpty(s.getProgramName())) {
                        ChannelEntity channelEntity = new ChannelEntity();
                        channelEntity.setChannelId(s.getChannelCode());
                        epgView.setTag(s.getChannelCode());
                        loadEpgInfo(channelEntity, s.getChannelCode(), epgView);
                    } else {
                        epgView.setText(s.getProgramName());
                    }
                    holder.itemView.setOnClickListener(v -> {
                        try {
                            AdJumpValue adJumpValue = new AdJumpValue();
                            // Type 1 maps to a channel jump and type 2 to a program jump. Any
                            // other type leaves the jump type that AdJumpValue starts with.
                            if (s.getType() == 1) {
                                adJumpValue.setJumpType(JumpType.JUMP_TYPE_CHANNEL.getType());
                            }
                            if (s.getType() == 2) {
                                adJumpValue.setJumpType(JumpType.JUMP_TYPE_PROGRAM.getType());
                            }
                            adJumpValue.setAdId(config.getId());
                            adJumpValue.setChannelCode(s.getChannelCode());
                            adJumpValue.setStartTime(s.getStartTime());
                            adJumpValue.setEndTime(s.getEndTime());
                            adJumpValue.setVId(adJumpValue.getVId());
                            IntentHelper.adJump(context, adJumpValue, null);
                            dismiss();
                            ChannelEventReporter.reportPersonalizedPopupClick(source, "内容弹窗", config.getTitle(), s.getChannelCode(), adJumpValue.getJumpType());
                            dismiss();
                        } catch (Throwable e) {
                            LogUtil.i(e);
                        }
                    });
                })
        );
        // getShowTime is in seconds, so a value of 8 dismisses the popup after 8000 ms. Zero or
        // less leaves it open until it is closed.
        if (config.getShowTime() > 0) {
            HandlerUtils.postDelayed(() -> {
                dismiss();
            }, config.getShowTime() * 1000);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.popwindow_content_recommend_list;
    }
}
