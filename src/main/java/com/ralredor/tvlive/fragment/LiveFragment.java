/*
 * Runs the live-TV player screen. It hosts two player views and puts whichever one the current
 * channel needs into the player parent. It keeps the controls around the player in step with
 * playback, time-shift, favourite, casting and orientation state. Clicks, seek-bar drags and
 * presenter callbacks change that state, and work that must run later or comes back from a Timer
 * thread goes through one main-looper Handler keyed by message codes 1 to 8. initData must build
 * the players, presenters and popup windows before any playback or layout switch runs. onPause and
 * onStop stop the players only when no projection bar is showing, and onDestroy always releases
 * them.
 */
package com.ralredor.tvlive.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.activities.BaseFragment;
import com.ralredor.tvlive.activities.MainActivity;
import com.ralredor.tvlive.activities.SearchActivity;
import com.ralredor.tvlive.app.AppInitializer;
import com.ralredor.tvlive.bll.CastManager;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.EpgDbManager;
import com.ralredor.tvlive.bll.EpgManager;
import com.ralredor.tvlive.bll.PlayHistoryManager;
import com.ralredor.tvlive.bll.IflyAdManager;
import com.ralredor.tvlive.data.ChannelFavoriteManager;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.EpgEntity;
import com.ralredor.tvlive.entity.StreamEntity;
import com.ralredor.tvlive.gesture.PlayerGestureListener;
import com.ralredor.tvlive.popwindow.ChannelSelectPopWindow;
import com.ralredor.tvlive.popwindow.EpgPopWindow;
import com.ralredor.tvlive.popwindow.LandMorePopWindow;
import com.ralredor.tvlive.popwindow.LookBackPopWindow;
import com.ralredor.tvlive.popwindow.ScreenDevicePopWindow;
import com.ralredor.tvlive.popwindow.SwitchPopWindow;
import com.ralredor.tvlive.presenter.ChannelPlayListener;
import com.ralredor.tvlive.presenter.PlayerPresenter;
import com.ralredor.tvlive.presenter.error.PlayError;
import com.ralredor.tvlive.share.ShareDialogFragment;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.TimeUtils;
import com.ralredor.tvlive.view.LivePlayerView;
import com.ralredor.tvlive.view.LoadingView;
import com.ralredor.tvlive.view.TipView;
import com.ralredor.player.ijkwidget.IjkVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selnofen.abs.media.ThinkoPlayerListener;
import com.selnofen.multiscreen.MultiScreenDevice;
import com.selnofen.sdk.player.ThinkoPlayerView;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimerTask;

/**
 * Serves as the player view for the presenters and as the bottom fragment's listener. Presenter
 * callbacks arrive through the interface methods below and update the same views that the click
 * listeners change.
 */
public class LiveFragment extends BaseFragment implements ChannelPlayListener.Callback, LiveBottomFragment.BottomListener, LivePlayerView {
    @BindView(R.id.iv_has_add_fill)
    ImageView mAddFavImageView;
    @BindView(R.id.btn_switch_replay)
    Button mLookBackButton;
    @BindView(R.id.btn_switch_channel)
    Button mSwitchChannelButton;
    @BindView(R.id.btn_next_program)
    Button mNextProgramButton;
    @BindView(R.id.btn_to_live)
    Button mToLiveButton;
    @BindView(R.id.portrait_full_screen)
    ImageView mFullScreenImageView;
    @BindView(R.id.tv_top_now)
    TextView mTopProgramNameNow;
    @BindView(R.id.portrait_no_sound)
    ImageView mNoVoiceImageView;
    @BindView(R.id.portrait_screen)
    ImageView mPortraitScreenImageView;
    @BindView(R.id.senserscreen)
    ImageView mSenserScreenImageView;
    @BindView(R.id.player_parent)
    RelativeLayout mPlayerParent;
    @BindView(R.id.player_bottom_layout)
    RelativeLayout mPlayerBottomLayout;
    @BindView(R.id.live_timeshift)
    SeekBar mTimeShiftSeekBar;
    @BindView(R.id.portrait_category_channel_parent)
    FrameLayout mPortraitCategoryChannelParent;
    @BindView(R.id.ll_play_pause)
    ImageView mPlayAndStopImageView;
    @BindView(R.id.bt_lock)
    ImageView mLockImageView;
    @BindView(R.id.player_buffer_layout)
    FrameLayout mPlayerBufferLayout;
    @BindView(R.id.player_wifi_layout)
    FrameLayout mPlayerWifiLayout;
    @BindView(R.id.player_offline_layout)
    FrameLayout mPlayerOfflineLayout;
    @BindView(R.id.brightness_voice_icon)
    ImageView mBrightnessVoiceIV;
    @BindView(R.id.texthint)
    TextView mLandHintTextView;
    @BindView(R.id.player_land_more_icon)
    ImageView mLandMainMoreImageView;
    @BindView(R.id.top_back)
    ImageView mBackLiveImageView;
    @BindView(R.id.single_main_layout_horizontal)
    LinearLayout mPlayerLandTopLayout;
    @BindView(R.id.main_landscapeBottom)
    LinearLayout mPlayerLandBottomLayout;
    @BindView(R.id.land_top_layout)
    RelativeLayout mLandTopLayout;
    @BindView(R.id.top_share)
    ImageView mLandShareImageView;
    @BindView(R.id.off_line_message_image_view)
    SimpleDraweeView mOffLineMessageImageView;
    @BindView(R.id.land_ad_image_view)
    SimpleDraweeView mAdLandscapeImageView;
    @BindView(R.id.portrait_ad_image_view)
    SimpleDraweeView mAdPortraitImageView;
    @BindView(R.id.tv_off_line_message)
    TextView mOffLineImageView;
    @BindView(R.id.tv_continue_play)
    TextView mContinuePlayTV;
    @BindView(R.id.player_container)
    FrameLayout mPlayerContainer;
    @BindView(R.id.rg_channel_info)
    RadioGroup mChannelInfoRadioGroup;

    @BindView(R.id.projection_success)
    LinearLayout mProjectionSuccess;

    @BindView(R.id.projection_dis_connect_failed)
    LinearLayout mProjectionFailure;

    @BindView(R.id.projection_searching)
    LinearLayout mProjectionProcess;

    /**
     * Channel-level presenter holding the play flag, lock flag, favourite toggling, the shared
     * Timer and the bar animations. It is built in initData from playerPresenter, so it is null
     * before initData runs.
     */
    private ChannelPlayListener livePresenter;
    /**
     * Presenter for stream playback and seeking. It is handed to livePresenter's constructor, so
     * it must be created first.
     */
    private PlayerPresenter playerPresenter;
    private GestureDetector gestureDetector;
    private ChannelManager channelManager;
    private ChannelSelectPopWindow channelSelectPopWindow;
    private LookBackPopWindow lookBackPopWindow;
    private EpgPopWindow epgPopWindow;
    private SwitchPopWindow switchPopWindow;
    private LandMorePopWindow landMorePopWindow;
    private ScreenDevicePopWindow screenDevicePopWindow;
    /**
     * Minute task that keeps the live time-shift base moving. It is non-null only while scheduled,
     * which stops onStopTrackingTouch from scheduling a second copy.
     */
    private ShiftAdvanceTask shiftAdvanceTask;
    /**
     * Minute task for time-shift mode that raises shiftMinutes through message 5.
     * startTimeShiftTimer replaces it on each call.
     */
    private ElapsedTimeTask elapsedTimeTask;
    private IjkVideoView ijkVideoView;
    private ThinkoPlayerView thinkoPlayerView;
    private FragmentManager fragmentManager;
    private LiveBottomFragment liveBottomFragment;
    private EpgMainFragment epgMainFragment;
    /**
     * The bottom fragment shown now. switchFragment compares against it to skip a switch to the
     * same fragment, and hides it when moving away.
     */
    private Fragment currentBottomFragment;
    private SearchDialogFragment searchDialogFragment;
    private ProjectionSuccessFragment projectionSuccessFragment;
    private AudioManager audioManager;
    private int currentVolume;
    /**
     * Labels for the landscape source menu. They are rebuilt in place for the current channel by
     * resetSourceList and the two load methods.
     */
    private List<String> sourceLabels;
    /**
     * The bottom tab last picked: 0 for the channel list, 1 for the EPG. onResume shows that tab
     * again through switchBottomFragment.
     */
    private int bottomTabIndex;
    /**
     * Wall-clock millis treated as the live edge of the 12-hour window. updateProgramTitle
     * subtracts the unwatched share of the window from it.
     */
    private long timeShiftBaseMillis;
    /**
     * Seek position as progress divided by 720. A value of 1.0 is live and 0.0 is the far end of
     * the window.
     */
    private float seekProgressRatio;
    /**
     * Minute counter behind the seek bar's automatic movement. A drag sets it, and each timer
     * message raises it by 60.
     */
    private int shiftMinutes;
    /**
     * False between onPause and the next onResume. hideProjectionDialog dismisses at once while it
     * is false, and after five seconds while it is true.
     */
    private boolean resumed = true;
    /**
     * Set by resetTimeShift so the next progress change captures a fresh base time. It is then
     * cleared so later drags keep that base.
     */
    private boolean needsTimeBase = true;
    /**
     * Counts projection-success dialogs shown for channels where isThinkoChannel is false, so that
     * the dialog is shown on alternate successes.
     */
    private int projectionShowCount = 0;
    private boolean voiceOn = true;
    /**
     * Main-looper handler. Codes 1 and 4 apply a debounced seek, and 1 also refreshes the title in
     * live mode. Code 2 hides the landscape controls, 3 and 5 are the timer ticks, 6 hides the
     * portrait controls, 7 ends the start-up mute and 8 starts cast device discovery. The timer
     * tasks send messages here so that all view changes run on the main thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateProgramTitle();
                playerPresenter.seekToRatio(seekProgressRatio);
            } else if (msg.what == 3) {
                // ShiftAdvanceTask has just set the base to one minute before now plus the offset,
                // so adding a minute here leaves it at now plus the offset.
                timeShiftBaseMillis += 60 * 1000L;
                shiftMinutes += 60;
                // Progress is shiftMinutes*720/43200 in integer division. For example, 21600
                // minutes gives progress 360.
                mTimeShiftSeekBar.setProgress(shiftMinutes * 720 / (24 * 30 * 60));
            } else if (msg.what == 2) {
                hideControls();
            } else if (msg.what == 4) {
                playerPresenter.seekToRatio(seekProgressRatio);
            } else if (msg.what == 5) {
                shiftMinutes += 60;
                // Scaled by getDuration instead. With a duration of 3600, each tick adds 60
                // minutes and moves progress by 60*720/3600 = 12. A duration of 0 would make this
                // division throw ArithmeticException.
                mTimeShiftSeekBar.setProgress(shiftMinutes * 720 / EpgDbManager.getDuration());
            } else if (msg.what == 6) {
                hidePortraitControls();
            } else if (msg.what == 7) {
                // Ends the mute that initData applied five seconds earlier, and reveals the cast
                // button that initData hid.
                restoreVolume();
                mPortraitScreenImageView.setVisibility(View.VISIBLE);
                mNoVoiceImageView.setImageResource(R.drawable.ic_full_voice);
            } else if (msg.what == 8) {
                startDeviceDiscovery();
            }
        }
    };
    /**
     * Whenever a popup closes, the landscape controls come back. Each popup's show path attaches
     * this listener.
     */
    private PopupWindow.OnDismissListener popDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            showControls();
        }
    };
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // For example, progress 540 gives a ratio of 0.75. setProgress calls made by code also
            // arrive here, not only user drags.
            seekProgressRatio = progress / 720.0F;
            // Only the first change after a reset captures the base. Here the base includes the
            // TimeUtils offset, which resetTimeShift does not add.
            if (needsTimeBase) {
                timeShiftBaseMillis = System.currentTimeMillis() + TimeUtils.getTimeOffset();
                needsTimeBase = false;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            /*友盟点击统计*/
            MobclickAgent.onEvent(getActivity(), "time_shift_count");
            // Restarts the five-second auto-hide of the landscape controls after each drag.
            uiHandler.removeMessages(2);
            uiHandler.sendEmptyMessageDelayed(2, 5000L);
            // Live mode seeks, refreshes the title and switches to the time-shift buttons.
            // Time-shift mode only seeks and rescales the minute counter.
            if (!EpgDbManager.isTimeShifting()) {
                playerPresenter.seekToRatio(seekProgressRatio);
                updateProgramTitle();
                showLiveControls();
                // Uses the same 43200 scale that message 3 divides by. A ratio of 0.5 gives 21600
                // minutes, which maps back to progress 360.
                shiftMinutes = (int) (43200f * seekProgressRatio);
                // Scheduled one minute out and then every minute on livePresenter's Timer. It
                // stays scheduled until resetTimeShift cancels it.
                if (shiftAdvanceTask == null) {
                    shiftAdvanceTask = new ShiftAdvanceTask();
                    livePresenter.getTimer().schedule(shiftAdvanceTask, 60 * 1000L, 60 * 1000L);
                }
            } else {
                playerPresenter.seekToRatio(seekProgressRatio);
                // For example, a ratio of 0.25 with a duration of 3600 gives 900.
                shiftMinutes = (int) (seekProgressRatio * EpgDbManager.getDuration());
            }
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The landscape bars are hidden before the share dialog opens, and each tap is counted
            // as a share event.
            hideControls();
            ShareDialogFragment.newInstance().showIfNotShown(fragmentManager, "ShareDialogFragment");

            /*友盟点击统计*/
            MobclickAgent.onEvent(getActivity(), "share");
        }
    };

    private View.OnClickListener landMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup opens first. The labels are then rebuilt for the current channel type and
            // handed to it. The controls are hidden only when a label list exists.
            landMorePopWindow.showAtLocation((View) getActivity().findViewById(R.id.main_layout), Gravity.END, 0, 0);
            landMorePopWindow.setOnDismissListener(popDismissListener);
            if (channelManager.isThinkoChannel(ChannelManager.getCurrentChannel())) {
                loadDefaultSourceOption();
            } else {
                loadStreamOptions();
            }
            if (sourceLabels != null) {
                landMorePopWindow.setSourceList(sourceLabels);
                hideControls();
            }
        }
    };

    private View.OnClickListener nullSafeFavoriteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ChannelManager.getCurrentChannel() != null) {
                livePresenter.toggleFavorite(ChannelManager.getCurrentChannel());
            }
        }
    };

    private View.OnClickListener portraitScreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(context, "miracast_tvbutton_vertical");
            // Casting is set up in portrait. The orientation is forced first. The device popup
            // then opens at the bottom and receives the same three projection bars that the
            // showProjection methods toggle.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            screenDevicePopWindow = new ScreenDevicePopWindow(getHostActivity(), LiveFragment.this);
            screenDevicePopWindow.showAtLocation((View) getActivity().findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
            screenDevicePopWindow.setRetryBar(mProjectionFailure);
            screenDevicePopWindow.setTopBar(mProjectionSuccess);
            screenDevicePopWindow.setBottomBar(mProjectionProcess);
        }
    };

    private View.OnClickListener landscapeScreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(context, "miracast_tvbutton_horizontal");
            // Does the same as the portrait path, but waits one second before forcing portrait and
            // opening the device popup.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    screenDevicePopWindow = new ScreenDevicePopWindow(getHostActivity(), LiveFragment.this);
                    screenDevicePopWindow.showAtLocation((View) getActivity().findViewById(R.id.main_layout), Gravity.BOTTOM, 0, 0);
                    screenDevicePopWindow.setRetryBar(mProjectionFailure);
                    screenDevicePopWindow.setTopBar(mProjectionSuccess);
                    screenDevicePopWindow.setBottomBar(mProjectionProcess);
                }
            }, 1000L);
        }
    };

    private View.OnClickListener backLiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns to portrait, then after two seconds hands orientation back to the sensor so
            // that later device rotation takes effect again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 2000L);
        }
    };

    private View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forces landscape at once. Two seconds later it releases orientation to the sensor
            // unless the screen is locked, in which case it stays landscape.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (livePresenter.isLocked()) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }, 2000L);
            MobclickAgent.onEvent(context, "fullscreen_icon_click");
        }
    };

    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Muting sets the music stream to 0. Unmuting sets it to a quarter of the maximum, not
            // back to the level it had before.
            if (voiceOn) {
                muteVolume();
                mNoVoiceImageView.setImageResource(R.drawable.ic_full_no_voice);
                voiceOn = false;
            } else {
                restoreVolume();
                mNoVoiceImageView.setImageResource(R.drawable.ic_full_voice);
                voiceOn = true;
            }
            MobclickAgent.onEvent(context, "voice_icon_click");
        }
    };

    private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            livePresenter.toggleFavorite(ChannelManager.getCurrentChannel());
        }
    };

    private View.OnClickListener lookBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The EPG list is refreshed only in live mode, so a list opened during time-shift
            // keeps its current content.
            lookBackPopWindow.showAtLocation((View) getActivity().findViewById(R.id.main_layout), Gravity.END, 0, 0);
            lookBackPopWindow.setOnDismissListener(popDismissListener);
            if (!EpgDbManager.isTimeShifting()) {
                lookBackPopWindow.refreshList();
            }
            hideControls();
        }
    };

    private View.OnClickListener switchChannelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchPopWindow.showAtLocation((View) rootView.findViewById(R.id.main_layout), Gravity.END,
                    0, 0);
            switchPopWindow.setOnDismissListener(popDismissListener);
            hideControls();
        }
    };

    private View.OnClickListener toLiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns the player to live. resetTimeShift then puts the bar back at 720 and cancels
            // the minute tasks.
            playerPresenter.backToLive();
            onLiveMode();
            resetTimeShift();
        }
    };

    private View.OnClickListener nextProgramClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Looks up the programme after the current EPG entry. Its start time goes to
            // seekToTime, and showCurrentEpg switches the screen into time-shift mode. When there
            // is no next entry, a short toast is shown instead.
            EpgEntity next = EpgManager.getInstance().getNextEpg(EpgDbManager.getCurrentEpg());
            if (next != null) {
                playerPresenter.seekToTime(next.getStartTime());
                showCurrentEpg(EpgDbManager.getCurrentEpg());
            } else {
                Toast.makeText(getActivity(), "后面没有节目了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private View.OnClickListener continuePlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hides the mobile-network warning, permits mobile data on the presenter, then plays
            // the current channel again.
            mPlayerWifiLayout.setVisibility(View.GONE);
            livePresenter.setAllowMobileNetwork(true);
            livePresenter.playChannel(ChannelManager.getCurrentChannel());
        }
    };

    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Locking forces sensor-landscape and hides the bars, and showControls leaves the bars
            // hidden while the lock is on. Unlocking returns orientation to the sensor and shows
            // the controls.
            if (livePresenter.isLocked()) {
                livePresenter.setLocked(false);
                mLockImageView.setImageResource(R.drawable.ic_unlock);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                showControls();
                Toast.makeText(getActivity(), R.string.alert_main_unlock, Toast.LENGTH_SHORT).show();
            } else {
                livePresenter.setLocked(true);
                mLockImageView.setImageResource(R.drawable.ic_lock);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                hideControls();
                Toast.makeText(getActivity(), R.string.alert_main_lock, Toast.LENGTH_SHORT).show();
            }
        }
    };
    private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The presenter flag and the icon flip first. The pause or start call then goes to
            // thinkoPlayerView or ijkVideoView by channel type, the same rule playChannel and
            // playLocalChannel use to choose the view.
            if (livePresenter.isPlaying()) {
                livePresenter.setPlaying(false);
                mPlayAndStopImageView.setImageResource(R.drawable.ic_play);
                if (channelManager.isThinkoChannel(ChannelManager.getCurrentChannel())) {
                    thinkoPlayerView.pause();
                } else {
                    ijkVideoView.pause();
                }
            } else {
                livePresenter.setPlaying(true);
                mPlayAndStopImageView.setImageResource(R.drawable.ic_pause);
                if (channelManager.isThinkoChannel(ChannelManager.getCurrentChannel())) {
                    thinkoPlayerView.start();
                } else {
                    ijkVideoView.start();
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener channelInfoCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            updateTabSelection(checkedId);
        }
    };
    private ThinkoPlayerView.DeviceListListener deviceListListener = new ThinkoPlayerView.DeviceListListener() {
        /**
         * 获取设备列表成功回调函数
         *
         * @param devices 设备列表
         */
        @Override
        public void onDevicesFound(Collection<MultiScreenDevice> devices) {
            Log.e("LiveFragment", "CIBNDevice:" + devices.size());
            if (devices.size() > 0 || devices != null) {
                // Hands CastManager its own new list built from the found devices.
                CastManager.getInstance().setDevices(new ArrayList<MultiScreenDevice>(devices));
            }
        }
    };

    private ThinkoPlayerView.ProjectionListener projectionListener = new ThinkoPlayerView.ProjectionListener() {
        /**
         * 发送播放成功的回调函数
         */
        @Override
        public void onProjectionSuccess() {
            Log.e("LiveFragment", "Projection is success");
            // Projection callbacks only log and then switch the projection bars through uiHandler.
            showProjectionSuccess();
        }

        /**
         * 发送播放失败的回调函数
         *
         * @param msg 错误消息
         */
        @Override
        public void onProjectionFailure(String msg) {
            Log.e("LiveFragment", "Projection is failure" + msg);
            showProjectionFailure();
        }
    };

    private ThinkoPlayerListener playerListener = new ThinkoPlayerListener() {
        @Override
        public void onPrepared() {
            Log.i("LiveFragment", "onPrepared");
            // The programme title is refreshed only in live mode, so an EPG title set during
            // time-shift stays on screen. The ad view matching the current orientation is shown
            // only when the channel has an ad image.
            updateTitle();
            if (!EpgDbManager.isTimeShifting()) {
                updateProgramTitle();
            }
            if (ChannelManager.getCurrentChannel() != null && !TextUtils.isEmpty(ChannelManager.getCurrentChannel().getAdImg())) {
                loadAdImage();
                if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                    mAdLandscapeImageView.setVisibility(View.VISIBLE);
                } else {
                    mAdPortraitImageView.setVisibility(View.VISIBLE);
                }
            } else {
                mAdPortraitImageView.setVisibility(View.GONE);
                mAdLandscapeImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBuffer(int percent) {
            Log.i("LiveFragment", "onBuffer:" + percent);
        }

        @Override
        public void onCompletion() {
            Log.i("LiveFragment", "onCompletion");
        }

        @Override
        public boolean onInfo(int what, int extra) {
            Log.i("LiveFragment", "onInfo[arg0:" + what + ",arg1:" + extra + "]");
            // Returns false for both info and error events; the only handling here is the log
            // line.
            return false;
        }

        @Override
        public boolean onError(int what, int extra) {
            Log.e("LiveFragment", "onError[i:" + what + ",i1:" + extra + "]");
            return false;
        }

        @Override
        public void onNetworkSpeedUpdate(int speed) {
            Log.i("LiveFragment", "onNetworkSpeedUpdate:" + speed);
        }
    };

    /**
     * Sets or clears the FLAG_FORCE_NOT_FULLSCREEN bit in the window attributes and writes them
     * back. enterLandscapeLayout clears it in the same step that sets FLAG_FULLSCREEN.
     */
    private void setForceNotFullscreenFlag(boolean isEnable) {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        if (isEnable) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private void updateProgramTitle() {
        ChannelEntity channel = ChannelManager.getCurrentChannel();
        if (channel != null) {
            // The history time is the base minus (1 − ratio) × 12 hours in millis. For a ratio of
            // 0.75, that is 0.25 × 43,200,000 = 10,800,000 ms, three hours before the base. The
            // title prefers the channel's content and falls back to its name.
            PlayHistoryManager.getInstance().record(channel, (long) (timeShiftBaseMillis - (1 - seekProgressRatio) * 1000 * 12 * 60 * 60));
            if (!TextUtils.isEmpty(channel.getContent())) {
                mTopProgramNameNow.setText(channel.getContent());
            } else {
                mTopProgramNameNow.setText(channel.getName());
            }
        }
    }

    /**
     * Only the live bottom fragment is added here; the EPG fragment is added on its first switch.
     * fragmentManager is set here and used by every later transaction and dialog.
     * commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    private void initBottomFragments() {
        liveBottomFragment = new LiveBottomFragment();
        epgMainFragment = new EpgMainFragment();
        currentBottomFragment = liveBottomFragment;
        fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_portrait_bottom_parent, liveBottomFragment, "LiveBottomFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the tab recorded in bottomTabIndex again. switchFragment does nothing when that
     * fragment is already current.
     */
    private void switchBottomFragment() {
        if (bottomTabIndex == 0) {
            switchFragment(currentBottomFragment, liveBottomFragment, "LiveBottomFragment");
        } else {
            switchFragment(currentBottomFragment, epgMainFragment, "EpgMainFragment");
        }
    }

    /**
     * Sets or clears the FLAG_FULLSCREEN bit with OR and AND-NOT, and writes the attributes back
     * to the window.
     */
    private void setFullscreenFlag(boolean isEnable) {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        if (isEnable) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getActivity().getWindow().setAttributes(attrs);
        getActivity().getWindow().clearFlags(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static LiveFragment newInstance() {
        return new LiveFragment();
    }

    @Override
    protected void initView() {
        // Views bound by BindView must exist before bindClickListeners attaches the listeners. The
        // update check runs last.
        AppInitializer.init(getActivity());
        bindClickListeners();
        initBottomFragments();
        initGestureDetector();
        checkAppUpdate();
    }

    @Override
    protected void initData() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Playback starts muted. Message 7, five seconds later, restores a quarter of the maximum
        // volume. The removeMessages call means a repeated initData leaves only one pending
        // restore.
        muteVolume();
        uiHandler.removeMessages(7);
        uiHandler.sendEmptyMessageDelayed(7, 5000);
        // Every touch on the player parent goes to gestureDetector. Returning true keeps the rest
        // of the gesture, such as moves and the final up, coming to this listener.
        mPlayerParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
        hideBuffering();
        // Both player views are built once and reused whenever initData runs again. Only the
        // Thinko view gets the loading view and playerListener.
        if (ijkVideoView == null) {
            ijkVideoView = new IjkVideoView(getActivity());
            ijkVideoView.setPlayerType(2);
        }
        if (thinkoPlayerView == null) {
            LoadingView loadingView = new LoadingView(getActivity());
            thinkoPlayerView = new ThinkoPlayerView(getActivity());
            thinkoPlayerView.setLoadingView(loadingView);
            thinkoPlayerView.setPlayerListener(playerListener);
        }
        // Both players share a single match-parent params object.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        thinkoPlayerView.setLayoutParams(params);
        ijkVideoView.setLayoutParams(params);
        // The order matters. channelManager must be set before loadSourceOptions, playerPresenter
        // before livePresenter, and the five popups before enterPortraitLayout, whose
        // dismissAllPopWindows calls dismiss on each of them.
        channelManager = ChannelManager.getInstance();
        playerPresenter = new PlayerPresenter(this);
        playerPresenter.init();
        livePresenter = new ChannelPlayListener(this, playerPresenter);
        loadSourceOptions();
        channelSelectPopWindow = new ChannelSelectPopWindow(this);
        lookBackPopWindow = new LookBackPopWindow(this);
        epgPopWindow = new EpgPopWindow(this);
        switchPopWindow = new SwitchPopWindow(this);
        landMorePopWindow = new LandMorePopWindow(getHostActivity(), this);
        if (ChannelManager.getCurrentChannel() != null) {
            if (!TextUtils.isEmpty(ChannelManager.getCurrentChannel().getContent())) {
                mTopProgramNameNow.setText(ChannelManager.getCurrentChannel().getContent());
            } else {
                mTopProgramNameNow.setText(ChannelManager.getCurrentChannel().getName());
            }
        }
        enterPortraitLayout();
        // The cast button stays hidden until message 7 shows it. Message 8 starts device discovery
        // after 1.5 seconds.
        mPortraitScreenImageView.setVisibility(View.GONE);
        uiHandler.sendEmptyMessageDelayed(8, 1500L);
    }


    /**
     * Centres a box at the ijk view's measured size. Measured width and height are 0 until that
     * view has been through a measure pass.
     */
    private RelativeLayout.LayoutParams createCenteredLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getVideoView().getMeasuredWidth(), getVideoView().getMeasuredHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getActivity(), new PlayerGestureListener(this, livePresenter, mLockImageView));
    }

    /**
     * Reuses the same list object and empties it, rather than making a new one.
     */
    private void resetSourceList() {
        if (sourceLabels == null) {
            sourceLabels = new ArrayList<>();
        } else {
            sourceLabels.clear();
        }
    }

    /**
     * Relies on children 0 and 1 of the radio group being the channel button and the EPG button.
     * The selected tab gets white text, the other black, and bottomTabIndex records the choice for
     * onResume.
     */
    private void updateTabSelection(int checkedId) {
        RadioButton selectChannelButton = (RadioButton) mChannelInfoRadioGroup.getChildAt(0);
        RadioButton showEpgButton = (RadioButton) mChannelInfoRadioGroup.getChildAt(1);
        switch (checkedId) {
            case R.id.rb_live_channel_select:
                selectChannelButton.setTextColor(getResources().getColor(R.color.white));
                showEpgButton.setTextColor(getResources().getColor(R.color.black));
                switchFragment(currentBottomFragment, liveBottomFragment, "LiveBottomFragment");
                bottomTabIndex = 0;

                /*友盟点击统计*/
                MobclickAgent.onEvent(context, "item_select_channel");
                break;
            case R.id.rb_live_channel_program:
                selectChannelButton.setTextColor(getResources().getColor(R.color.black));
                showEpgButton.setTextColor(getResources().getColor(R.color.white));
                switchFragment(currentBottomFragment, epgMainFragment, "EpgMainFragment");
                bottomTabIndex = 1;

                /*友盟点击统计*/
                MobclickAgent.onEvent(context, "item_channel_program");
                break;
        }
    }

    private void applyChannelChange(ChannelEntity channel) {
        // After a channel change, refreshes the favourite icon and both titles.
        updateFavoriteIcon(channel);
        updateTitleForChannel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    private void enterLandscapeLayout() {
        // FLAG_FULLSCREEN is set and the force-not-fullscreen bit is cleared. The portrait-only
        // views are hidden and the landscape bars and lock are shown. The bars are then hidden
        // again after three seconds by message 2.
        setFullscreenFlag(true);
        setForceNotFullscreenFlag(false);
        mPortraitCategoryChannelParent.setVisibility(View.GONE);
        mPlayerBottomLayout.setVisibility(View.GONE);
        mLandTopLayout.setVisibility(View.GONE);
        mChannelInfoRadioGroup.setVisibility(View.GONE);
        mPlayerLandTopLayout.setVisibility(View.VISIBLE);
        mPlayerLandBottomLayout.setVisibility(View.VISIBLE);
        mLockImageView.setVisibility(View.VISIBLE);
        onControlsVisible();
        updateFavoriteIcon(ChannelManager.getCurrentChannel());
        if (ChannelManager.getCurrentChannel() != null && !TextUtils.isEmpty(ChannelManager.getCurrentChannel().getAdImg())) {
            mAdLandscapeImageView.setVisibility(View.VISIBLE);
        }
        showControls();
        uiHandler.removeMessages(2);
        uiHandler.sendEmptyMessageDelayed(2, 3000);
    }

    private void enterPortraitLayout() {
        // Clears FLAG_FULLSCREEN, closes every popup and shows the portrait controls. Both
        // showPortraitControls and the block below queue message 6, which hides those controls
        // after ten seconds. The portrait ad is shown only for a channel with an ad image.
        setFullscreenFlag(false);
        dismissAllPopWindows();
        showPortraitControls();
        mPortraitCategoryChannelParent.setVisibility(View.VISIBLE);
        mChannelInfoRadioGroup.setVisibility(View.VISIBLE);
        mPlayerBottomLayout.setVisibility(View.VISIBLE);
        mLandTopLayout.setVisibility(View.VISIBLE);
        mPlayerLandBottomLayout.setVisibility(View.GONE);
        mPlayerLandTopLayout.setVisibility(View.GONE);
        mAdLandscapeImageView.setVisibility(View.GONE);
        mLockImageView.setVisibility(View.GONE);
        ChannelEntity channel = ChannelManager.getCurrentChannel();
        if (null != channel) {
            if (!TextUtils.isEmpty(channel.getAdImg())) {
                mAdPortraitImageView.setVisibility(View.VISIBLE);
            }
            uiHandler.removeMessages(6);
            uiHandler.sendEmptyMessageDelayed(6, 10000);
        }
    }

    private void dismissAllPopWindows() {
        // Needs all five popups that initData builds; none of these calls checks for null.
        channelSelectPopWindow.dismiss();
        epgPopWindow.dismiss();
        switchPopWindow.dismiss();
        lookBackPopWindow.dismiss();
        landMorePopWindow.dismiss();
    }

    private void loadSourceOptions() {
        // Thinko channels get the single fixed label. Other channels get one label for each stream
        // that has a definition.
        if (channelManager.isThinkoChannel(ChannelManager.getCurrentChannel())) {
            loadDefaultSourceOption();
        } else {
            loadStreamOptions();
        }
    }

    private void checkAppUpdate() {
        Beta.checkUpgrade(false, true);
    }

    public void showLiveControls() {
        // Time-shift button set: back-to-live and next-programme are shown, and look-back and
        // switch-channel are hidden. showLookBackButtons does the reverse.
        mToLiveButton.setVisibility(View.VISIBLE);
        mNextProgramButton.setVisibility(View.VISIBLE);
        mLookBackButton.setVisibility(View.GONE);
        mSwitchChannelButton.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        mBackLiveImageView.setOnClickListener(backLiveClickListener);
        mContinuePlayTV.setOnClickListener(continuePlayClickListener);
        mLockImageView.setOnClickListener(lockClickListener);
        mPlayAndStopImageView.setOnClickListener(playPauseClickListener);
        mAddFavImageView.setOnClickListener(favoriteClickListener);
        mLookBackButton.setOnClickListener(lookBackClickListener);
        mSwitchChannelButton.setOnClickListener(switchChannelClickListener);
        mToLiveButton.setOnClickListener(toLiveClickListener);
        mNextProgramButton.setOnClickListener(nextProgramClickListener);
        mFullScreenImageView.setOnClickListener(fullScreenClickListener);
        mNoVoiceImageView.setOnClickListener(voiceClickListener);
        mPortraitScreenImageView.setOnClickListener(portraitScreenClickListener);
        mSenserScreenImageView.setOnClickListener(landscapeScreenClickListener);
        mTimeShiftSeekBar.setOnSeekBarChangeListener(seekBarListener);
        mLandShareImageView.setOnClickListener(shareClickListener);
        mLandMainMoreImageView.setOnClickListener(landMoreClickListener);
        mChannelInfoRadioGroup.setOnCheckedChangeListener(channelInfoCheckedListener);
    }

    @Override
    public IjkVideoView getVideoView() {
        return ijkVideoView;
    }

    @Override
    public void hideControls() {
        // Hides the lock and the hints, and has livePresenter animate both landscape bars out over
        // 500 ms.
        mLockImageView.setVisibility(View.GONE);
        onLiveMode();
        mLandHintTextView.setVisibility(View.GONE);
        mBrightnessVoiceIV.setVisibility(View.GONE);
        livePresenter.hideTopBar(mPlayerLandTopLayout, 500);
        livePresenter.hideBottomBar(mPlayerLandBottomLayout, 500);
    }

    public void onLiveMode() {
    }

    @Override
    public void showControls() {
        // The lock icon is always shown. In live mode the look-back buttons come back. The bars
        // animate in only when the screen is unlocked.
        mLockImageView.setVisibility(View.VISIBLE);
        if (EpgDbManager.isTimeShifting()) {
            onTimeShiftMode();
        } else {
            onLiveMode();
            showLookBackButtons();
        }
        if (!livePresenter.isLocked()) {
            livePresenter.showTopBar(mPlayerLandTopLayout, 500);
            livePresenter.showBottomBar(mPlayerLandBottomLayout, 500);
            onControlsVisible();
        }
    }

    public void onTimeShiftMode() {

    }

    @Override
    public void onControlsVisible() {

    }

    public void hideBuffering() {
        mPlayerBufferLayout.setVisibility(View.GONE);
    }

    public void showBuffering() {
        mPlayerBufferLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOffline() {
        // Stops the Thinko player, then shows the offline overlay.
        thinkoPlayerView.stop();
        showOfflineLayout(ChannelManager.getCurrentChannel());
        mPlayerOfflineLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOffline() {
        mPlayerOfflineLayout.setVisibility(View.GONE);
    }

    @Override
    public void showWifiWarning() {
        mPlayerWifiLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateTitleForChannel() {
        updateTitle();
        // Like updateTitle, this needs a current channel, since neither method checks for null.
        // For decoder types 0 and -1, the same title is written again after updateTitle.
        if (playerPresenter.getDecoderType() == 0 || playerPresenter.getDecoderType() == -1) {
            if (!TextUtils.isEmpty(ChannelManager.getCurrentChannel().getContent())) {
                mTopProgramNameNow.setText(ChannelManager.getCurrentChannel().getContent());
            } else {
                mTopProgramNameNow.setText(ChannelManager.getCurrentChannel().getName());
            }
        }
    }

    @Override
    public void updateTitle() {
        if (!TextUtils.isEmpty(ChannelManager.getCurrentChannel().getContent())) {
            mTopProgramNameNow.setText(ChannelManager.getCurrentChannel().getContent());
        } else {
            mTopProgramNameNow.setText(ChannelManager.getCurrentChannel().getName());

        }
    }

    @Override
    public void loadAdImage() {
        // Loads the same URI into both ad views. Their visibility is set elsewhere: in onPrepared,
        // onPlayStart and the two layout methods.
        ChannelEntity channel = ChannelManager.getCurrentChannel();
        if (channel != null) {
            mAdLandscapeImageView.setImageURI(channel.getAdImg());
            mAdPortraitImageView.setImageURI(channel.getAdImg());
        }
    }

    @Override
    public void resetTimeShift() {
        // setProgress can call onProgressChanged synchronously and capture a base there. The base
        // and needsTimeBase are written after that call, so these values are the ones kept.
        mTimeShiftSeekBar.setProgress(720);
        seekProgressRatio = 1.0f;
        timeShiftBaseMillis = System.currentTimeMillis();
        // The advance task is cancelled and nulled so the next live drag schedules a fresh one.
        // The elapsed task is only cancelled.
        if (shiftAdvanceTask != null) {
            shiftAdvanceTask.cancel();
            shiftAdvanceTask = null;
        }
        if (elapsedTimeTask != null) {
            elapsedTimeTask.cancel();
        }
        needsTimeBase = true;
    }

    @Override
    public void seekToStart() {
        playerPresenter.restartPlayback(0);
    }

    @Override
    public void startTimeShiftTimer() {
        // The bar restarts at 0. Any earlier elapsed task is cancelled so that only one of them
        // posts message 5. The new task fires after 60 s and then every 60 s, and shiftMinutes
        // counts up from 0.
        mTimeShiftSeekBar.setProgress(0);
        if (elapsedTimeTask != null) {
            elapsedTimeTask.cancel();
        }
        elapsedTimeTask = new ElapsedTimeTask();
        livePresenter.getTimer().schedule(elapsedTimeTask, 60 * 1000L, 60 * 1000L);
        shiftMinutes = 0;
    }

    @Override
    public void loadStreamOptions() {
        ChannelEntity channel = ChannelManager.getCurrentChannel();
        // Each label uses the stream's 1-based position in the list. Streams without a definition
        // are skipped, so [HD, "", SD] gives "源1(HD)" and "源3(SD)". A null channel or a null
        // stream list leaves the previous labels unchanged.
        if (channel != null && channel.getStreams() != null) {
            List<StreamEntity> streams = channel.getStreams();
            resetSourceList();
            final int count = streams == null ? 0 : streams.size();
            for (int i = 0; i < count; i++) {
                if (!TextUtils.isEmpty(streams.get(i).getDefinition()))
                    sourceLabels.add("源" + (i + 1) + "(" + streams.get(i).getDefinition() + ")");
            }
        }
    }

    @Override
    public void loadDefaultSourceOption() {
        // Replaces any previous labels with a single fixed label.
        resetSourceList();
        sourceLabels.add("源1(国广)");
    }

    @Override
    public void setPortraitOrientation() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void showSearchDialog() {
        // The dialog is built once and kept. Its button opens SearchActivity with the current
        // channel as an extra, logs the event and dismisses the dialog.
        if (searchDialogFragment == null) {
            searchDialogFragment = SearchDialogFragment.newInstance();
            searchDialogFragment.setSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent searchIntent = new Intent(context, SearchActivity.class);
                    searchIntent.putExtra("channelEntity", ChannelManager.getCurrentChannel());
                    startActivity(searchIntent);
                    MobclickAgent.onEvent(context, "defined_search_channel");
                    searchDialogFragment.dismissAllowingStateLoss();
                }
            });
        }
        searchDialogFragment.showIfNotShown(fragmentManager, "SearchDialogFragment");
    }

    @Override
    public void showPortraitControls() {
        // Shows the three portrait buttons and re-arms their ten-second hide through message 6.
        mPortraitScreenImageView.setVisibility(View.VISIBLE);
        mFullScreenImageView.setVisibility(View.VISIBLE);
        mNoVoiceImageView.setVisibility(View.VISIBLE);
        uiHandler.removeMessages(6);
        uiHandler.sendEmptyMessageDelayed(6, 10000);
    }

    @Override
    public void hidePortraitControls() {
        mFullScreenImageView.setVisibility(View.INVISIBLE);
        mNoVoiceImageView.setVisibility(View.INVISIBLE);
        mPortraitScreenImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void seekTo(int duration) {
        // Seeks only the Thinko view, passing false as the second argument.
        thinkoPlayerView.seekTo(duration, false);
    }

    @Override
    public void showVolumeHint(int val, int percent) {
        // A val of 1 selects the volume icons, using the muted one at 0%. Any other val selects
        // the brightness icon. The percent is formatted into the hint text.
        mBrightnessVoiceIV.setVisibility(View.VISIBLE);
        mLandHintTextView.setVisibility(View.VISIBLE);
        if (val == 1) {
            if (percent == 0) {
                mBrightnessVoiceIV.setImageResource(R.drawable.ic_no_voice);
            } else {
                mBrightnessVoiceIV.setImageResource(R.drawable.ic_voice);
            }
        } else {
            mBrightnessVoiceIV.setImageResource(R.drawable.ic_brightness);
        }
        mLandHintTextView.setText(getString(R.string.land_main_brightness_hint, percent));
    }

    public void switchFragment(Fragment from, Fragment to, String tag) {
        // Hide and show are used rather than replace, so a fragment that has been added keeps its
        // views and state while another tab is shown.
        if (currentBottomFragment != to) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            EpgMainFragment epgFragment = EpgMainFragment.newInstance(ChannelManager.getCurrentChannel());
            // The tag, not the target, picks the branch. For the EPG tab, while the shared one is
            // not added, a new EpgMainFragment is built for the current channel and becomes both
            // the shared EPG fragment and currentBottomFragment.
            if ("EpgMainFragment".equals(tag) ) {
                if (!to.isAdded()) {    // 先判断是否被add过
                    epgMainFragment = epgFragment;
                    currentBottomFragment = epgFragment;
                    transaction.hide(from).add(R.id.layout_portrait_bottom_parent, epgFragment, tag).commitAllowingStateLoss();
                } else {
                    currentBottomFragment = to;
                    transaction.hide(from).show(to).commitAllowingStateLoss();
                }
            } else {
                // currentBottomFragment is updated before the asynchronous commit, so a quick
                // second call already sees the new fragment as current.
                currentBottomFragment = to;

                if (!to.isAdded()) {    // 先判断是否被add过
                    transaction.hide(from).add(R.id.layout_portrait_bottom_parent, to, tag).commitAllowingStateLoss();
                } else {
                    transaction.hide(from).show(to).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onPlayError(PlayError error) {
        Log.e("LiveFragment", "onPlayError : " + error.getMessage());
        hideBuffering();
    }

    public void updateFavoriteIcon(ChannelEntity channel) {
        // A null channel leaves the icon as it is.
        if (channel != null) {
            if (channel.isFavorite()) {
                mAddFavImageView.setImageResource(R.drawable.ic_favorite_success);
            } else {
                mAddFavImageView.setImageResource(R.drawable.ic_favorite_normal);
            }
        }
    }

    @Override
    public void showCurrentEpg(EpgEntity epg) {
        // Sets the global time-shift flag, which showControls, the seek listener, onPrepared and
        // the look-back button all read.
        EpgDbManager.setTimeShifting(true);
        mTopProgramNameNow.setText(epg.getEpgName());
    }

    public void scheduleRemind(final EpgEntity epg, final ChannelEntity channel) {
        // Delay = start seconds × 1000 − now − offset. With the offset at 0, a programme starting
        // 3,600 s from now gives 3,600,000 ms. A start time already past gives a delay of zero or
        // less, so the reminder runs as soon as the main looper reaches it.
        long remindMillis = epg.getStartTime() * 1000L - System.currentTimeMillis() - TimeUtils.getTimeOffset();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The orientation is checked when the reminder fires, not when it is scheduled. In
                // portrait, the reminder is added on the back stack so Back removes it; in
                // landscape it opens as a dialog.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    FragmentTransaction transaction = LiveFragment.this.fragmentManager.beginTransaction();
                    transaction.add(R.id.layout_portrait_bottom_parent, RemindFragment.newInstance(epg.getEpgName(), channel),
                            "RemindFragment");
                    transaction.addToBackStack("RemindFragment");
                    transaction.commitAllowingStateLoss();
                } else {
                    LandRemindFragment.newInstance(epg.getEpgName(), channel).showIfNotShown(fragmentManager, "LandRemindFragment");
                }
            }
        }, remindMillis);
    }

    @Override
    public void pausePlayer() {
        thinkoPlayerView.pause();
    }

    @Override
    public void bindFragment(LiveBottomFragment fragment) {
        this.liveBottomFragment = fragment;
    }

    @Override
    public void seekToTimeShiftPosition() {
        // The target is in seconds: now − (1 − ratio) × 43,200. For a ratio of 0.5, that is 21,600
        // s, six hours before now.
        int timePositionInt = (int) (System.currentTimeMillis() / 1000 - (long) ((1 - seekProgressRatio) * 12 * 60 * 60));
        thinkoPlayerView.seekTo(timePositionInt, false);
    }

    @Override
    public void showLookBackButtons() {
        mToLiveButton.setVisibility(View.GONE);
        mNextProgramButton.setVisibility(View.GONE);
        mLookBackButton.setVisibility(View.VISIBLE);
        mSwitchChannelButton.setVisibility(View.VISIBLE);
    }

    public void connectDevice(MultiScreenDevice device) {
        // The projection listener is attached before connecting, so the connection result reaches
        // showProjectionSuccess or showProjectionFailure.
        thinkoPlayerView.setProjectionListener(projectionListener);
        thinkoPlayerView.connectDevice(device);
    }

    public boolean onVolumeKey(int keyCode, KeyEvent event) {
        // Reads the music-stream volume at call time. On volume-up, a value above 0 shows the
        // voice icon and 0 shows the muted icon; volume-down does the same. The method returns
        // true in every case.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (currentVolume > 0)
                    setVoiceOn();
                else
                    setVoiceOff();
                    break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (currentVolume <= 0)
                    setVoiceOff();
                else
                    setVoiceOn();
                currentVolume--;
                break;
        }
        return true;
    }

    public void muteVolume() {
        // Flags of 0 set the volume without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    public void restoreVolume() {
        // Sets the stream to a quarter of its maximum in integer division. For example, a maximum
        // of 15 gives 3.
        int  currentVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume / 4, 0);
    }

    public ChannelPlayListener getLivePresenter() {
        return livePresenter;
    }

    public PlayerPresenter getPlayerPresenter() {
        return playerPresenter;
    }

    public void pausePlayback() {
        // Clears the presenter's play flag and pauses the player that matches the current
        // channel's type.
        livePresenter.setPlaying(false);
        if (channelManager.isThinkoChannel(ChannelManager.getCurrentChannel())) {
            thinkoPlayerView.pause();
        } else {
            ijkVideoView.pause();
        }
    }

    public void resumePlayback() {
        // Calls onResume directly, which re-runs the whole resume path, including starting
        // playback of the current channel.
        onResume();
    }

    @Override
    public void setVideoScaleMode(int mode) {
        // Mode 0 centres the video at its measured size, and mode 2 always fills the screen. Mode
        // 1 fills the screen only when the video is narrower than the screen. For example, if
        // getScreenRatio returns 2.0, a 1280×720 view (ratio 1.78) gets the full-screen params.
        if (mode == 0) {
            getVideoView().setLayoutParams(createCenteredLayoutParams());
        } else if (mode == 1) {
            float videoWidth = getVideoView().getMeasuredWidth();
            float videoHeight = getVideoView().getMeasuredHeight();
            float videoRatio = videoWidth / videoHeight;
            if (videoRatio < DisplayUtil.getScreenRatio(getActivity())) {
                getVideoView().setLayoutParams(livePresenter.getFullScreenLayoutParams());
            } else {
                getVideoView().setLayoutParams(createCenteredLayoutParams());
            }
        } else if (mode == 2) {
            getVideoView().setLayoutParams(livePresenter.getFullScreenLayoutParams());
        }
    }

    public void showOfflineLayout(ChannelEntity channel) {
        // Only makes the offline overlay visible; the channel argument is not used.
        mPlayerOfflineLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectStream(int index) {
        ChannelEntity channel = ChannelManager.getCurrentChannel();
        // Plays the stream at this position in getStreams() only for an online channel where
        // isThinkoChannel is false.
        if (!channel.isOffLine() && !ChannelManager.getInstance().isThinkoChannel(channel) && channel.getStreams() != null) {
            playerPresenter.playStream(channel.getStreams().get(index));
        }
    }

    @Override
    public void playChannel(ChannelEntity channel) {
        hideBuffering();
        // With no stream source, nothing changes. Otherwise the player parent switches to
        // thinkoPlayerView when it holds the ijk view or is empty, and keeps its child as it is
        // when it already holds the Thinko view.
        com.selnofen.c.StreamSource source = ChannelManager.getStreamSource(channel);
        if (source != null) {
            if (mProjectionSuccess.getVisibility() != View.VISIBLE) {
                if (mPlayerParent.getChildAt(0) instanceof IjkVideoView) {
                    playerPresenter.stop();
                    mPlayerParent.removeAllViews();
                    mPlayerParent.addView(thinkoPlayerView);
                } else if (mPlayerParent.getChildCount() == 0) {
                    playerPresenter.stop();
                    mPlayerParent.removeAllViews();
                    mPlayerParent.addView(thinkoPlayerView);
                }
                thinkoPlayerView.stop();
                thinkoPlayerView.playSource(source);
                mPlayerOfflineLayout.setVisibility(View.GONE);
                ChannelManager.getInstance().savePlayRecord(channel);
            } else {
                // While the projection-success bar shows, the source is projected if the popup
                // reports an active projection; otherwise a toast appears. Without a device popup,
                // nothing happens.
                if (null != screenDevicePopWindow) {
                    if (screenDevicePopWindow.isProjecting()) {
                        thinkoPlayerView.projectSource(source);
                    } else {
                        Toast.makeText(context, R.string.string_on_projection, Toast.LENGTH_SHORT).show();

                    }
                }

            }
        }
    }

    public void removeEpgFragment() {
        // Finds the EPG fragment by its tag and removes it. Nothing happens when no fragment with
        // that tag is found.
        FragmentManager fm = getFragmentManager();
        Fragment epgFragment = fm.findFragmentByTag("EpgMainFragment");
        if (epgFragment != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(epgFragment);
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public void playChannelByIndex(int index) {
        List<ChannelEntity> channels = ChannelManager.getChannelList();
        // Clears the play flag on the channel playing before and sets it on the new one. It then
        // records the new channel, refreshes the icon and titles, resets time-shift, restarts
        // playback at 0 and notifies livePresenter.
        if (channels != null && channels.size() > 0 && index < channels.size()) {
            ChannelEntity channel = channels.get(index);

            ChannelEntity oldChannel = ChannelManager.getPlayingChannel();
            oldChannel.setPlay(false);

            ChannelEntity currentChannel = channel;
            currentChannel.setPlay(true);
            ChannelManager.setCurrentChannel(currentChannel);
            ChannelManager.getInstance().savePlayRecord(currentChannel);

            applyChannelChange(currentChannel);
            resetTimeShift();
            playerPresenter.restartPlayback(0);
            livePresenter.onChannelSelected(currentChannel);
        }
    }

    @Override
    public void playLocalChannel(ChannelEntity channel) {

        // Mirrors playChannel for the ijk view. Coming from the Thinko view, the ijk view also
        // gets full-screen params. While the success bar shows, only a toast appears.
        if (mProjectionSuccess.getVisibility() != View.VISIBLE) {
            if (mPlayerParent.getChildAt(0) instanceof ThinkoPlayerView) {
                thinkoPlayerView.stop();
                ijkVideoView.setLayoutParams(livePresenter.getFullScreenLayoutParams());
                mPlayerParent.removeAllViews();
                mPlayerParent.addView(ijkVideoView);
            } else if (mPlayerParent.getChildCount() == 0) {
                thinkoPlayerView.stop();
                mPlayerParent.removeAllViews();
                mPlayerParent.addView(ijkVideoView);
            }
            playerPresenter.stop();
            playerPresenter.play(channel);

            mPlayerOfflineLayout.setVisibility(View.GONE);
            ChannelManager.getInstance().savePlayRecord(channel);
        } else {
            Toast.makeText(context, R.string.string_on_projection, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProjectionSuccess() {
        // The bar changes are posted through uiHandler, so they run on the main thread whichever
        // thread calls this method.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProjectionSuccess.setVisibility(View.VISIBLE);
                mProjectionFailure.setVisibility(View.GONE);
                mProjectionProcess.setVisibility(View.GONE);
                mPlayerContainer.setVisibility(View.GONE);
                pausePlayback();
            }
        }, 5);
        Uri imagePath = IflyAdManager.getAdImageUri();
        // For Thinko channels the counter is reset each time, so the dialog shows on every success
        // that has an ad image. For other channels it alternates: a count of 0 shows the dialog
        // and becomes 1, and the next call resets it to 0 without showing.
        if (ChannelManager.getInstance().isThinkoChannel(ChannelManager.getCurrentChannel())) {
            projectionShowCount = 0;
        }
        if (projectionShowCount >= 1) {
            projectionShowCount = 0;
        } else {
            if (null != imagePath) {
                if (projectionSuccessFragment == null) {
                    projectionSuccessFragment = new ProjectionSuccessFragment();
                }
                projectionSuccessFragment.showIfNotShown(fragmentManager, "ProjectionSuccessFragment");
                // Schedules the dialog's dismissal: five seconds later while the fragment is
                // resumed.
                hideProjectionDialog();
            }
            projectionShowCount++;
        }
    }

    @Override
    public void changeChannel(ChannelEntity channel) {
        // Always empties the player parent. It then stops both players and adds the view for the
        // channel's type. A non-Thinko channel without streams shows the buffering layout instead
        // of playing.
        if (channel != null) {
            ChannelManager.setCurrentChannel(channel);
            mPlayerWifiLayout.setVisibility(View.GONE);
            mPlayerParent.removeAllViews();
            if (channelManager.isThinkoChannel(channel)) {
                thinkoPlayerView.stop();
                playerPresenter.stop();
                mPlayerParent.addView(thinkoPlayerView);
                com.selnofen.c.StreamSource source = ChannelManager.getStreamSource(channel);
                if (source != null) {
                    thinkoPlayerView.playSource(source);
                }
            } else {
                thinkoPlayerView.stop();
                playerPresenter.stop();
                mPlayerParent.addView(ijkVideoView);
                if (channel.getStreams() == null) {
                    showBuffering();
                } else {
                    playerPresenter.play(channel);
                }
            }
        }
    }

    public void hideProjection() {
        // Clears all three projection bars, shows the player container again and re-runs onResume
        // through resumePlayback.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProjectionSuccess.setVisibility(View.GONE);
                mProjectionFailure.setVisibility(View.GONE);
                mProjectionProcess.setVisibility(View.GONE);
                mPlayerContainer.setVisibility(View.VISIBLE);
                resumePlayback();
            }
        }, 5);
    }

    @Override
    public Context getContext() {
        return getHostActivity();
    }

    public void showProjectionFailure() {
        // Shows the retry bar, hides the player container and pauses local playback, on the main
        // thread through uiHandler.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProjectionFailure.setVisibility(View.VISIBLE);
                mProjectionSuccess.setVisibility(View.GONE);
                mProjectionProcess.setVisibility(View.GONE);
                mPlayerContainer.setVisibility(View.GONE);
                pausePlayback();
            }
        }, 5);

    }

    public void showProjectionSearching() {
        // Shows the searching bar and hides the player container, without pausing playback.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProjectionProcess.setVisibility(View.VISIBLE);
                mProjectionFailure.setVisibility(View.GONE);
                mProjectionSuccess.setVisibility(View.GONE);
                mPlayerContainer.setVisibility(View.GONE);
            }
        }, 5);
    }

    public void hideProjectionDialog() {
        // The resumed flag chooses the delay: five seconds while resumed, at once after onPause.
        // Both paths leave resumed true after the dismiss.
        if (projectionSuccessFragment != null) {
            if (resumed) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        projectionSuccessFragment.dismiss();
                        resumed = true;
                    }
                }, 5000);
            } else {
                projectionSuccessFragment.dismiss();
                resumed = true;
            }
        }
    }

    public void startDeviceDiscovery() {
        // The listener is set before discovery starts so that the first device list reaches
        // CastManager.
        thinkoPlayerView.setDeviceListListener(deviceListListener);
        thinkoPlayerView.startDeviceDiscovery();
    }

    public void stopDeviceDiscovery() {
        thinkoPlayerView.stopDeviceDiscovery();
    }

    @Override
    public void retryPlayback() {
        mPlayerOfflineLayout.setVisibility(View.GONE);
        ChannelEntity channel = ChannelManager.getCurrentChannel();
        if (channelManager.isThinkoChannel(channel)) {
            playChannel(channel);
        } else {
            playLocalChannel(channel);
        }
    }

    /**
     * Changes only the icon; the stream volume is not touched.
     */
    public void setVoiceOn() {
        mNoVoiceImageView.setImageResource(R.drawable.ic_full_voice);
    }

    public void setVoiceOff() {
        mNoVoiceImageView.setImageResource(R.drawable.ic_full_no_voice);
    }

    @Override
    public void onFavoriteAdded() {
        mAddFavImageView.setImageResource(R.drawable.ic_favorite_success);
        TipView.show(getActivity(), "已加入<我的收藏>");
    }

    @Override
    public void onFavoriteRemoved() {
        mAddFavImageView.setImageResource(R.drawable.ic_favorite_normal);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterLandscapeLayout();
        } else {
            enterPortraitLayout();
            if (liveBottomFragment != null) {
                liveBottomFragment.restoreSelection();
            }
        }
    }

    @Override
    public void adjustTimeShift(int offset) {
        // Moves the bar by the offset and debounces the seek: each call cancels the pending
        // message and re-queues it 300 ms out, so a run of quick steps produces one seek. Live
        // mode uses message 1 and also shows the time-shift buttons.
        int progress = mTimeShiftSeekBar.getProgress();
        mTimeShiftSeekBar.setProgress(progress + offset);
        if (!EpgDbManager.isTimeShifting()) {
            uiHandler.removeMessages(1);
            uiHandler.sendEmptyMessageDelayed(1, 300L);
            showLiveControls();
        } else {
            uiHandler.removeMessages(4);
            uiHandler.sendEmptyMessageDelayed(4, 300L);
        }
    }

    @Override
    public void onChannelSwitch(ChannelEntity newChannel) {
        // Rebuilds the source labels for the new channel, stops both players, covers the player
        // with the offline overlay and hides buffering and both ad views. The next successful play
        // hides the overlay again.
        if (channelManager.isThinkoChannel(newChannel)) {
            loadDefaultSourceOption();
        } else {
            loadStreamOptions();
        }
        thinkoPlayerView.stop();
        playerPresenter.stop();
        showOfflineLayout(newChannel);
        hideBuffering();
        mAdLandscapeImageView.setVisibility(View.GONE);
        mAdPortraitImageView.setVisibility(View.GONE);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void cancelAutoHide() {
        uiHandler.removeMessages(2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("LiveFragment", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("LiveFragment", "onDestroy");
        // Pending messages and runnables are removed before the players are released, so no queued
        // step can reach them afterwards.
        uiHandler.removeCallbacksAndMessages(null);
        thinkoPlayerView.releaseAndDisconnect();
        ijkVideoView.release(true);
        com.selnofen.sdk.player.ThinkoPlayerSdk.releaseAllPlayerViews();
        livePresenter.release();
        CastManager.getLinkControl().castDisconnectDevice();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding pauses playback. Showing again re-runs onResume directly.
        if (hidden) {
            pausePlayback();
        } else {
            onResume();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("LiveFragment", "onPause");
        // resumed is cleared before hideProjectionDialog so that the dialog is dismissed at once.
        // When no projection bar is visible, every player is stopped and the ijk view is released.
        resumed = false;
        hideProjectionDialog();
        boolean isProjection = mProjectionSuccess.getVisibility() == View.VISIBLE
                || mProjectionFailure.getVisibility() == View.VISIBLE
                || mProjectionProcess.getVisibility() == View.VISIBLE;
        if (!isProjection) {
            playerPresenter.stop();
            thinkoPlayerView.stop();
            ijkVideoView.stopPlayback();
            ijkVideoView.release(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("LiveFragment", "onStop");
        // Runs the same projection check as onPause. When no bar shows, it also stops
        // livePresenter.
        boolean isProjection = mProjectionSuccess.getVisibility() == View.VISIBLE
                || mProjectionFailure.getVisibility() == View.VISIBLE
                || mProjectionProcess.getVisibility() == View.VISIBLE;
        if (!isProjection) {
            playerPresenter.stop();
            ijkVideoView.release(true);
            thinkoPlayerView.stop();
            livePresenter.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("LiveFragment", "onResume");
        // Re-shows the saved bottom tab and clears fullscreen. Playback restarts only when the
        // activity is null or is on its first tab, no projection bar is showing and a channel is
        // set.
        resumed = true;
        switchBottomFragment();
        setFullscreenFlag(false);
        boolean isProjection = mProjectionSuccess.getVisibility() == View.VISIBLE
                || mProjectionFailure.getVisibility() == View.VISIBLE
                || mProjectionProcess.getVisibility() == View.VISIBLE;
        if (getActivity() == null || ((MainActivity) getActivity()).isFirstTab()) {
            if (!isProjection) {
                ChannelEntity channel = ChannelManager.getCurrentChannel();
                if (channel != null) {
                    // An offline channel whose id is not in the favourites gets play state 0 and
                    // the offline overlay. Any other channel is played. Either way
                    // livePresenter.resume runs afterwards.
                    if (channel.isOffLine() && !ChannelFavoriteManager.getInstance().contains(channel.getId())) {
                        ChannelManager.setPlayState(0);
                        showOfflineLayout(channel);
                        mPlayerOfflineLayout.setVisibility(View.VISIBLE);
                    } else {
                        mPlayerOfflineLayout.setVisibility(View.GONE);
                        livePresenter.playChannel(channel);
                    }
                    livePresenter.resume();
                }

            }
        }
    }

    @Override
    public void onPreparing() {
        // Shows buffering and loads the ad image before playback starts. onPlayStart and
        // onPlayError hide the buffering layout again.
        Log.e("LiveFragment", "onPreparing");
        showBuffering();
        loadAdImage();
    }

    @Override
    public void onPlayStart() {
        Log.e("LiveFragment", "onPlayStart");
        // Shows the ad view matching the current orientation when the channel has an ad image, and
        // otherwise hides both ad views.
        if (ChannelManager.getCurrentChannel() != null && !TextUtils.isEmpty(ChannelManager.getCurrentChannel().getAdImg())) {
            if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
                mAdLandscapeImageView.setVisibility(View.VISIBLE);
            } else {
                mAdPortraitImageView.setVisibility(View.VISIBLE);
            }
        } else {
            mAdPortraitImageView.setVisibility(View.GONE);
            mAdLandscapeImageView.setVisibility(View.GONE);
        }
        hideBuffering();
    }

    @Override
    public void onPlayStop() {
        Log.e("LiveFragment", "onPlayStop");
    }

    /**
     * Runs on the Timer thread and only posts message 5, so the seek bar is updated on the main
     * thread.
     */
    private class ElapsedTimeTask extends TimerTask {
        @Override
        public void run() {
            uiHandler.sendEmptyMessage(5);
        }
    }

    private class ShiftAdvanceTask extends TimerTask {
        @Override
        public void run() {
            // Writes the base on the Timer thread as one minute before now plus the offset.
            // Message 3 then adds that minute back on the main thread.
            timeShiftBaseMillis = System.currentTimeMillis() + TimeUtils.getTimeOffset() - 60 * 1000L;
            uiHandler.sendEmptyMessage(3);
        }
    }
}
