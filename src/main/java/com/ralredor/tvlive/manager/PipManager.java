/*
 * Tracks one picture-in-picture session for the video page and turns taps on its single window
 * button into playback toggles. enterPipMode keeps a 16:9 params builder and calls puaseOrPlay,
 * which posts a pause or play RemoteAction whose broadcast carries ACTION_MEDIA_CONTROL.
 * onPictureInPictureModeChanged registers a receiver for that broadcast on entry, toggles the
 * player and reports the click, then unregisters it on exit. setPipPage weakly records the
 * activity and a server start time, which uploadExitAndEnterEvent turns into a duration.
 * enterPipMode must run before updatePictureInPictureActions, because the builder is null until
 * then and again after clear.
 */
package com.ralredor.tvlive.manager;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;
import android.util.Rational;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.livevideo.VideoDetailActivity;
import com.ralredor.tvlive.player.VideoDetailPlayer;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.event_report.ContentEventReporter;
import com.tg.brick.utils.HandlerUtils;
import com.ralredor.tvlive.utils.DeviceInfoUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PipManager {
    /**
     * Created lazily by getInstance, and shared by every caller from then on.
     */
    private static PipManager pipManager;

    private String TAG = "PipManager";

    public boolean isInPipMode = false;
    /**
     * Weak, so that holding the page here does not keep a destroyed activity in memory.
     */
    private WeakReference<AppCompatActivity> mPipPageRef;

    private String enterType;
    /**
     * Created by enterPipMode and set back to null by clear; while it is null,
     * updatePictureInPictureActions returns without doing anything.
     */
    private PictureInPictureParams.Builder mBuilder;
    /**
     * The action and extra key link the RemoteAction's broadcast to the receiver; the two request
     * codes differ, so the play and pause PendingIntents stay distinct.
     */
    private final static String ACTION_MEDIA_CONTROL = "media_control";
    private final static String EXTRA_CONTROL_TYPE = "control_type";
    private final static int CONTROL_TYPE_PLAY = 1;
    private final static int CONTROL_TYPE_PAUSE = 2;
    private final static int REQUEST_PLAY = 1;
    private final static int REQUEST_PAUSE = 2;
    private BroadcastReceiver mPipReceiver;

    public boolean isEnterPipMode;
    /**
     * -1 means no start has been recorded, and in that case uploadExitAndEnterEvent skips the exit
     * report.
     */
    private long startPipTime = -1;
    private boolean interuptPip;
    public boolean isSupportPipMode;
    public boolean isBackToScreen;
    public boolean isPipModuExist = false;

    private PipManager() {
    }

    /**
     * Double-checked locking, so only the first concurrent callers take the lock.
     */
    public static PipManager getInstance() {
        if (pipManager == null) {
            synchronized (PipManager.class) {
                if (pipManager == null) {
                    pipManager = new PipManager();
                }
            }
        }
        return pipManager;
    }

    public void clear(Activity activity) {
        isPipModuExist = false;
        // The receiver is unregistered only while the activity is still alive.
        if (!activity.isDestroyed() && !activity.isFinishing() && mPipReceiver != null) {
            activity.unregisterReceiver(mPipReceiver);
        }
        mBuilder = null;
    }

    public String getEnterType() {
        return enterType;
    }

    public Activity getPipPage() {
        if (mPipPageRef != null) {
            return mPipPageRef.get();
        }
        return null;
    }

    public void initPictureInPictureSupportConfig(AppCompatActivity activity) {
        if (activity != null) {
            isSupportPipMode = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE));
        }
    }

    /**
     * On tablets this always returns true, whatever the flag holds.
     */
    public boolean interuptPip(Context context) {
        if (DeviceInfoUtil.isTablet(context)) {
            return true;
        }
        return interuptPip;
    }

    public boolean isPIPMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return activity.isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * Unlike isPIPMode, this also requires isEnterPipMode, so a PiP window that was not entered
     * through enterPipMode counts as false.
     */
    public boolean isPictureInPictureMode(AppCompatActivity activity) {
        if (activity == null) {
            return false;
        }
        boolean currentMode = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentMode = activity.isInPictureInPictureMode();
        }
        return currentMode && isEnterPipMode;
    }

    public boolean isPipPageEnabled() {
        // True only while the weakly held activity is still reachable and is a
        // VideoDetailActivity.
        return getPipPage() != null && getPipPage() instanceof VideoDetailActivity;
    }

    public void onPictureInPictureModeChanged(final Activity activity, boolean isInPictureInPictureMode, Configuration newConfig, VideoDetailPlayer mVideoManager) {
        try {
            if (isInPictureInPictureMode) {
                // A fresh receiver is created on each entry into PiP.
                mPipReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent == null || !TextUtils.equals(ACTION_MEDIA_CONTROL, intent.getAction())) {
                            return;
                        }
                        // A missing extra reads as 0 and is ignored; only the play and pause codes
                        // toggle playback.
                        int controlType = intent.getIntExtra(EXTRA_CONTROL_TYPE, 0);
                        if ((controlType == CONTROL_TYPE_PLAY || controlType == CONTROL_TYPE_PAUSE) && mVideoManager != null && mVideoManager != null) {
                            // The reported label comes from the state before the toggle: a playing
                            // stream reports a pause click.
                            ContentEventReporter.reportSmallWindowClick(PipManager.getInstance().getEnterType(), mVideoManager.getChannel(), mVideoManager.isPlaying() ? "暂停" : "播放");
                            mVideoManager.togglePlayback();
                        }
                    }
                };
                // The broadcast is registered on this activity, so the exit branch must unregister
                // it on the same activity.
                activity.registerReceiver(mPipReceiver, new IntentFilter(ACTION_MEDIA_CONTROL));
            } else {
                if (mPipReceiver != null) {
                    activity.unregisterReceiver(mPipReceiver);
                    mPipReceiver = null;
                }
                GlobalApplication.getInstance().refreshHomeFloat();
            }
        } catch (Throwable e) {
            LogUtil.i(e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void puaseOrPlay(Activity activity, boolean isPlay) {
        if (isPlay) {
            updatePictureInPictureActions(activity, 2131231671, activity.getString(2131755412), CONTROL_TYPE_PAUSE, REQUEST_PAUSE);
        } else {
            updatePictureInPictureActions(activity, 2131231670, activity.getString(2131755402), CONTROL_TYPE_PLAY, REQUEST_PLAY);
        }
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public void setInteruptPip(boolean interuptPip) {
        // Returns when the value is unchanged, so repeated true calls do not queue extra resets.
        if (this.interuptPip == interuptPip) {
            return;
        }
        this.interuptPip = interuptPip;
        if (interuptPip) {
            // When set to true, the flag clears itself after 5000 ms; for example, true set at t=0
            // reads false from about t=5s on.
            HandlerUtils.postDelayed(() -> {
                if (this.interuptPip) {
                    this.interuptPip = false;
                }
            }, 5000);
        }
    }

    public void setPipPage(AppCompatActivity activity, ChannelEntity channel, ContentEntity epgItem) {
        // While the activity is actually in PiP, it is remembered and the server time is stamped;
        // otherwise the reference, start time and both flags are reset.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.isInPictureInPictureMode()) {
            if (mPipPageRef != null) {
                mPipPageRef.clear();
            }
            mPipPageRef = new WeakReference<>(activity);
            startPipTime = DateUtil.getCurrentServerTime();
        } else {
            if (mPipPageRef != null) {
                mPipPageRef.clear();
            }
            startPipTime = -1;
            isEnterPipMode = false;
            isBackToScreen = false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void updatePictureInPictureActions(
            Activity activity, @DrawableRes int iconId, String title, int controlType, int requestCode) {
        if (mBuilder == null) {
            return;
        }
        // The list holds a single action, which replaces any earlier one, so each toggle swaps the
        // button.
        final ArrayList<RemoteAction> actions = new ArrayList<>();
        final PendingIntent intent =
                PendingIntent.getBroadcast(
                        activity,
                        requestCode,
                        new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType),
                        0);
        final Icon icon = Icon.createWithResource(activity, iconId);
        actions.add(new RemoteAction(icon, title, title, intent));
        mBuilder.setActions(actions);
        // Pushes the rebuilt params to the live window so the new button shows at once.
        activity.setPictureInPictureParams(mBuilder.build());
    }

    public void uploadExitAndEnterEvent(boolean isExit, String behavior, ChannelEntity channel, ContentEntity epgItem) {
        if (channel == null) {
            return;
        }
        if (epgItem == null) {
            // With no programme given, the channel's current programme is used.
            epgItem = channel.getCurrentEpgItem();
        }
        if (isExit) {
            if (startPipTime == -1) {
                return;
            }
            // Duration in whole seconds, rounded down; for example, a start at 1,000,000 ms and
            // now 1,065,500 ms gives 65.
            long second = (DateUtil.getCurrentServerTime() - startPipTime) / 1000;
            ContentEventReporter.reportSmallWindowExit(behavior, channel, epgItem, second);
        } else {
            ContentEventReporter.reportSmallWindowEnter(behavior, channel, epgItem);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void enterPipMode(Activity activity, boolean isPlay) {
        isPipModuExist = true;
        isEnterPipMode = true;
        if (mBuilder == null) {
            mBuilder = new PictureInPictureParams.Builder();
        }
        // The window keeps a 16:9 shape.
        Rational aspectRatio = new Rational(16, 9);
        // The ratio stays on the builder and is applied by every later build of these params.
        mBuilder.setAspectRatio(aspectRatio).build();
        // Sets the first button before the window opens, since enterPictureInPictureMode uses the
        // same builder.
        puaseOrPlay(activity, isPlay);
        activity.enterPictureInPictureMode(mBuilder.build());
    }

    /**
     * Synchronized; ends the P2P connection of the video page, then setPipPage(null…) clears the
     * reference, the start time and the flags.
     */
    public synchronized void exitPipPage() {
        boolean isCanExitP2pConnect = isPipPageEnabled();
        LogUtil.d("PiP", "exitPipPage is called. isPipPage:" + isCanExitP2pConnect + "，pipPage is not null?:" + (getPipPage() != null));
        if (isCanExitP2pConnect) {
            if (getPipPage() instanceof VideoDetailActivity) {
                ((VideoDetailActivity) getPipPage()).exitP2p();
            } else if (getPipPage() instanceof VideoDetailActivity) {
                ((VideoDetailActivity) getPipPage()).exitP2p();
            }
            setPipPage(null, null, null);
        }
    }

}
