/*
 * Builds a player settings popup that turns user input into calls on three listeners and into
 * stored preferences. The seek bars map 0-100 progress to 0-1 volume and brightness on the
 * PlaybackController, and the aspect-ratio list sends ratio ids to the same controller. The three
 * source tabs send decode modes 1-3 to the SourceSelector. The five texts bound to the ratio ids
 * in findViews select a close-app option 0-4, which is stored and turned into a scheduled task
 * that closes the app. The prev, next and favorite rows forward to PlayerSettingsListener, and any
 * null listener makes its action skip.
 */
package com.ralredor.tvlive.media.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.callback.PlayerSettingsListener;
import com.ralredor.tvlive.entity.SimpleItemBean;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.manager.PipManager;
import com.ralredor.tvlive.media.helper.AudioHelper;
import com.ralredor.tvlive.media.helper.BrightnessHelper;
import com.ralredor.tvlive.player.listener.PlaybackController;
import com.ralredor.tvlive.player.listener.SourceSelector;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.popupwindow.BasePopupWindow;
import com.ralredor.tvlive.utils.AdapterUtils;
import com.ralredor.tvlive.utils.AnalyticsUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayerSettingsPopup extends BasePopupWindow implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private static final String TAG = PlayerSettingsPopup.class.getSimpleName();


    TextView sourceTabOne;
    TextView sourceTabTwo;
    TextView sourceTabThree;
    SeekBar volumeSeekBar;
    SeekBar brightnessSeekBar;

    LinearLayout prevLayout;

    LinearLayout nextLayout;

    LinearLayout favoriteLayout;

    ImageView coverImage;

    /**
     * Indexed 0-4 in the order filled by findViews; the index is also the close-app option each
     * text applies.
     */
    private TextView[] renderModeTexts = new TextView[5];
    private SourceSelector sourceListener = null;
    private PlayerSettingsListener settingsListener = null;
    /**
     * Position in the aspect-ratio list that is highlighted, not the ratio id. It starts at the
     * first item.
     */
    int aspectIndex = 0;
    private PlaybackController playbackController;
    private boolean isFullScreen;


    RecyclerView.Adapter<AdapterUtils.RecyclerViewHolder> aspectRatioAdapter;
    /**
     * May stay null if its constructor throws; syncBrightnessBar checks for this.
     */
    private BrightnessHelper brightnessHelper;
    private AudioHelper audioHelper;
    private TextView[] tabTexts;
    /**
     * Decode tabs in order; tab i is highlighted for decode mode i+1.
     */
    private TextView[] sourceTabs;
    /**
     * Close-app option read from preferences at construction, where 0 means no timer.
     */
    private int closeAppConfig;


    /**
     * Order matters here. findViews must bind the views before any listener or highlight is set,
     * and renderModeTexts must be filled before updateRenderModeViews runs.
     */
    public PlayerSettingsPopup(Context context, boolean isFullScreen) {
        super(context);
        setClippingEnabled(false);
        this.isFullScreen = isFullScreen;
        findViews(getContentView());
        // A failure here is logged and leaves brightnessHelper null instead of breaking the popup.
        try {
            this.brightnessHelper = new BrightnessHelper(this.context);
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        this.audioHelper = new AudioHelper(this.context);

        sourceTabThree.setOnClickListener(this);
        sourceTabTwo.setOnClickListener(this);
        sourceTabOne.setOnClickListener(this);

        nextLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        prevLayout.setOnClickListener(this);
        PreferenceStore.getInstance().getInt("key_default_video_render_config", 6);
        closeAppConfig = PreferenceStore.getInstance().getInt("key_default_close_app_config", 0);
        // Restores the saved close-app choice. It highlights the choice, attaches the five click
        // listeners once, and re-applies the timer, so opening the popup schedules a new task or
        // cancels it.
        updateRenderModeViews(closeAppConfig, true);
        applyCloseAppTimer(closeAppConfig);

        volumeSeekBar.setOnSeekBarChangeListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);

        tabTexts = new TextView[3];
        sourceTabs = new TextView[3];
        sourceTabs[0] = sourceTabOne;
        sourceTabs[1] = sourceTabTwo;
        sourceTabs[2] = sourceTabThree;
        // The row forwarded as onPipClick is only shown in full screen.
        if (isFullScreen) {
            ViewUtils.showViews(prevLayout);
        } else {
            ViewUtils.hideViews(prevLayout);
        }
    }

    /**
     * Builds one aspect-ratio list entry: id is the value sent to setAspectRatio, and name is the
     * label.
     */
    private SimpleItemBean createItem(int id, String name) {
        SimpleItemBean Sitem = new SimpleItemBean();
        Sitem.setId(id);
        Sitem.setName(name);
        return Sitem;
    }

    private void findViews(View view) {
        sourceTabOne = (TextView) view.findViewById(R.id.tv_source_one);
        sourceTabTwo = (TextView) view.findViewById(R.id.tv_source_two);
        sourceTabThree = (TextView) view.findViewById(R.id.tv_source_three);
        volumeSeekBar = (SeekBar) view.findViewById(R.id.player_sb_volume);
        brightnessSeekBar = (SeekBar) view.findViewById(R.id.player_sb_brightness);
        prevLayout = (LinearLayout) view.findViewById(R.id.layout_prev);
        nextLayout = (LinearLayout) view.findViewById(R.id.layout_next);
        favoriteLayout = (LinearLayout) view.findViewById(R.id.layout_favorite);
        coverImage = (ImageView) view.findViewById(2131297560);
        renderModeTexts[0] = (TextView) view.findViewById(R.id.tv_ratio_auto);
        renderModeTexts[1] = (TextView) view.findViewById(R.id.tv_ratio_full_screen);
        renderModeTexts[2] = (TextView) view.findViewById(R.id.tv_ratio_origin);
        renderModeTexts[3] = (TextView) view.findViewById(R.id.tv_ratio_4_3);
        renderModeTexts[4] = (TextView) view.findViewById(R.id.tv_ratio_16_9);
        // The list is built here, so it exists before the constructor continues.
        setupAspectRatioList((RecyclerView) view.findViewById(2131298787));
    }

    /**
     * 适配关闭应用的逻辑
     *
     * @param option 0：不关闭，1-4：分别在 15/30/60/90 分钟后关闭
     */
    private void applyCloseAppTimer(int option) {
        // The option is stored even when it is 0, so the saved choice always matches the last
        // call.
        PreferenceStore.getInstance().setIntFlag("key_default_close_app_config", option);
        // Options 1-4 give 15, 30, 60 or 90. toMinutes on MINUTES returns the number unchanged,
        // and the task is scheduled in minutes, so option 2 closes the app after 30 minutes. Any
        // other value, including 0, leaves 0 and cancels.
        long nextTime = 0L;
        if (option != 0) {
            if (option == 1) {
                nextTime = TimeUnit.MINUTES.toMinutes(15);
            } else if (option == 2) {
                nextTime = TimeUnit.MINUTES.toMinutes(30);
            } else if (option == 3) {
                nextTime = TimeUnit.MINUTES.toMinutes(60);
            } else if (option == 4) {
                nextTime = TimeUnit.MINUTES.toMinutes(90);
            }
        }
        if (nextTime > 0) {
            GlobalApplication.getInstance().getThreadManager().
                    scheduleTask(new Runnable() {
                        @Override
                        public void run() {
                            // When the timer fires, it leaves picture-in-picture and then starts
                            // HomeActivity with key_close_whole_app. NEW_TASK together with
                            // CLEAR_TASK clears the existing task before the activity starts.
                            PipManager.getInstance().exitPipPage();
                            Intent intent = new Intent(GlobalApplication.getAppInstance(), HomeActivity.class);
                            intent.putExtra("key_close_whole_app", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(intent);
                        }
                    }, nextTime, TimeUnit.MINUTES);
        } else {
            // Option 0 or any unknown value cancels the thread manager's pending scheduled task.
            GlobalApplication.getInstance().getThreadManager().cancelScheduleTask();
        }
    }


    private void setupAspectRatioList(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        List<SimpleItemBean> listRatioArrays = new ArrayList<>();
        // Four entries: list positions 0-3 map to ratio ids 6, 1, 2 and 4.
        listRatioArrays.add(createItem(6, "智能全屏"));
        listRatioArrays.add(createItem(1, "全屏拉伸"));
        listRatioArrays.add(createItem(2, "原始比例"));
        listRatioArrays.add(createItem(4, "16:9"));
        // Each bind resets the row's size, padding and text. It colors the row at aspectIndex with
        // one color resource and the others white, then sets the row's click listener.
        aspectRatioAdapter = AdapterUtils.createAdapter(context, listRatioArrays, 2131493187, (position, holder, item) -> {
            TextView tv = (TextView) holder.getView(R.id.tv_name);
            ViewGroup parent = (ViewGroup) tv.getParent();
            if (parent != null) {
                parent.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                parent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            if (aspectIndex == position) {
                tv.setTextColor(context.getResources().getColor(2131099787));
            } else {
                tv.setTextColor(context.getResources().getColor(com.bytedance.sdk.openadsdk.R.color.white));
            }
            tv.setTextSize(13);
            tv.setText(item.getName());
            tv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.setMaxLines(1);
            tv.setPadding(DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(15), DisplayUtil.dpToPx(10));
            // A tap sends the item's id; position 3 sends 4 for 16:9. It then moves the highlight
            // and rebinds all rows so the old one turns white.
            tv.setOnClickListener(v -> {
                if (playbackController != null) {
                    playbackController.setAspectRatio(item.getId());
                }
                aspectIndex = position;
                aspectRatioAdapter.notifyDataSetChanged();
            });
        });
        recyclerView.setAdapter(aspectRatioAdapter);
    }

    /**
     * Highlights the tab at index 0-2; any other value leaves all tabs white.
     */
    private void highlightSourceTab(int decodeType) {
        for (int position = 0; position < sourceTabs.length; position++) {
            TextView tv = sourceTabs[position];
            if (position == decodeType) {
                tv.setTextColor(ContextCompat.getColor(context, 2131099787));
            } else {
                tv.setTextColor(ContextCompat.getColor(context, com.bytedance.sdk.openadsdk.R.color.white));

            }
        }
    }

    private void selectRenderMode(int renderType) {
        updateRenderModeViews(renderType, false);
    }

    /**
     * @param renderType     选中项的下标
     * @param attachListener 是否同时设置点击监听
     */
    private void updateRenderModeViews(int renderType, boolean attachListener) {
        // Values outside 0-5 return before any listener or color change.
        if (renderType < 0 || renderType > 5) {
            return;
        }
        if (renderModeTexts == null || renderModeTexts.length != 5) {
            return;
        }
        int index = 0;
        // Null entries are skipped, so a layout missing one of the five texts still colors the
        // others.
        for (; index < 5; index++) {
            TextView textView = renderModeTexts[index];
            if (textView == null) {
                continue;
            }
            // Listeners are attached only on the constructor's call; later selections only
            // recolor.
            if (attachListener) {
                textView.setOnClickListener(this);
            }
            if (renderType == index) {
                textView.setTextColor(ContextCompat.getColor(GlobalApplication.getAppInstance(), 2131099787));
            } else {
                textView.setTextColor(ContextCompat.getColor(GlobalApplication.getAppInstance(), com.bytedance.sdk.openadsdk.R.color.white));
            }
        }
    }

    public void syncVolumeBar() {
        // Volume is read as a percent and set as 0-100 progress. If the value changes, this also
        // triggers onProgressChanged.
        volumeSeekBar.setProgress(audioHelper.getVolumePercent());
    }

    @Override
    public int getLayoutRes() {
        return 2131493612;
    }

    @Override
    public int calcHeight(int[] screenSize) {
        // Height equals the first screen dimension.
        return screenSize[0];
    }

    @Override
    public int calcWidth(int[] screenSize) {
        // Width is that dimension scaled by 750/812. The int product is divided as a float and
        // truncated, so 1080 gives 997.
        return (int) (screenSize[0] * 750 / 812f);
    }

    /**
     * Looks up the decode mode stored under the channel's name. 1 highlights the first tab, 2 the
     * second, and any other value the third; a null channel changes nothing.
     */
    public void updateDecodeUi(ChannelEntity source) {
        if (source != null) {
            LogUtil.log("freshDecodeUi:" + source.getName());
            int decodeMode = PreferenceStore.getInstance().getPrefixedInt(source.getName());
            if (decodeMode == 1) {
                highlightSourceTab(0);
            } else if (decodeMode == 2) {
                highlightSourceTab(1);
            } else {
                highlightSourceTab(2);
            }
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            // Each of the five texts selects its own index and uses the same index as the
            // close-app option. For example, tv_ratio_4_3 is option 3, a 60-minute timer, and
            // tv_ratio_auto cancels the timer.
            case R.id.tv_ratio_auto:
                selectRenderMode(0);
                applyCloseAppTimer(0);
                break;
            case R.id.tv_ratio_full_screen:
                selectRenderMode(1);
                applyCloseAppTimer(1);
                break;
            case R.id.tv_ratio_origin:
                selectRenderMode(2);
                applyCloseAppTimer(2);
                break;
            case R.id.tv_ratio_4_3:
                selectRenderMode(3);
                applyCloseAppTimer(3);
                break;
            case R.id.tv_ratio_16_9:
                selectRenderMode(4);
                applyCloseAppTimer(4);
                break;
            // Tab n-1 sends decode mode n, matching updateDecodeUi. The tab is highlighted even
            // when there is no listener.
            case R.id.tv_source_one:
                if (sourceListener != null) {
                    sourceListener.switchDecodeMode(1);
                }
                highlightSourceTab(0);
                break;
            case R.id.tv_source_two:
                if (sourceListener != null) {
                    sourceListener.switchDecodeMode(2);
                }
                highlightSourceTab(1);
                break;
            case R.id.tv_source_three:
                if (sourceListener != null) {
                    sourceListener.switchDecodeMode(3);
                }
                highlightSourceTab(2);
                break;
            case R.id.layout_prev:
                if (settingsListener != null) {
                    settingsListener.onPipClick();
                }
                break;
            case R.id.layout_next:
                if (settingsListener != null) {
                    settingsListener.onShareClick();
                }
                break;
            case R.id.layout_favorite:
                if (settingsListener != null) {
                    settingsListener.onCollectClick();
                }
                break;
            default:
                break;
        }
    }

    public void onScreenModeChanged(int screenMode) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports an analytics event only when the user lets go, labeled by which bar was moved.
        if (seekBar.getId() == R.id.player_sb_volume) {
            AnalyticsUtils.onEventWithParam("full_screen_mode", "full_screen_more_settings", "声音");
        } else if (seekBar.getId() == R.id.player_sb_brightness) {
            AnalyticsUtils.onEventWithParam("full_screen_mode", "full_screen_more_settings", "亮度");
        }
    }

    public void setPlaybackController(PlaybackController playbackController) {
        this.playbackController = playbackController;
    }

    public void setSourceListener(SourceSelector sourceListener) {
        this.sourceListener = sourceListener;
    }

    public void setSettingsListener(PlayerSettingsListener settingsListener) {
        this.settingsListener = settingsListener;
    }

    public void updateFavoriteIcon(ChannelEntity channelEntity, boolean isFullPlay) {
        if (channelEntity == null) {
            return;
        }
        boolean isFavorite = channelEntity.getIsUserCollect();
        // The favorite icon is 40dp square, and its drawable depends on whether the channel is
        // collected.
        int width = DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 40);
        ImageOptions.ImageOptionsBuilder builder = new ImageOptions.ImageOptionsBuilder();
        builder.resource(isFavorite ? 2131231666 : 2131231398);
        builder.size(width, width);
        ImageLoader2.getInstance().displayImage(coverImage, builder.build());
        // The row forwarded as onPipClick shows only when both the play mode and the popup are
        // full screen.
        if (isFullPlay) {
            if (isFullScreen) {
                ViewUtils.showViews(prevLayout);
            } else {
                ViewUtils.hideViews(prevLayout);
            }
        } else {
            ViewUtils.hideViews(prevLayout);
        }
    }

    public void syncBrightnessBar() {
        // Guarded because brightnessHelper can be null after a failed construction.
        if (brightnessSeekBar != null && brightnessHelper != null) {
            brightnessSeekBar.setProgress(brightnessHelper.getBrightnessPercent());
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0-100 becomes a 0-1 fraction, so 50 gives 0.5f. Since fromUser is not checked,
        // this also runs for programmatic setProgress calls.
        if (seekBar.getId() == R.id.player_sb_volume) {
            if (playbackController != null) {
                playbackController.updateVolume(progress / 100f, 0, false);
            }
        } else if (seekBar.getId() == R.id.player_sb_brightness) {
            Log.d(TAG, "progress:"+progress);
            if (playbackController != null) {
                playbackController.setBrightness(progress / 100f, false);
            }
        }
    }
}
