/*
 * Drives the main live-TV screen by sitting between a MainView implementation and the channel,
 * favorite, off-program and history managers. Channel switches go through playChannel, which
 * checks off-program and offline state, records watching history, updates the current channel and
 * refreshes the view. Network checks gate playback, gestures adjust window brightness and music
 * volume, and the hide/reveal helpers slide views by a fixed 45 dp. Off-program start and end
 * tasks run on one shared Timer and post coded messages to a main-looper Handler so the view is
 * touched on the UI thread. release() cancels that Timer and clears the Handler's queue, then
 * drops the view reference.
 */
package com.ralredor.tvlive.presenter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.bll.ChannelManager;
import com.ralredor.tvlive.bll.FrequentChannelManager;
import com.ralredor.tvlive.bll.OffProgramManager;
import com.ralredor.tvlive.bll.WifiManager2;
import com.ralredor.tvlive.callback.ResultCallback;
import com.ralredor.tvlive.dal.ChannelDBHelper;
import com.ralredor.tvlive.dal.PrefsHelper;
import com.ralredor.tvlive.entity.CategoryEntity;
import com.ralredor.tvlive.entity.ChannelEntity;
import com.ralredor.tvlive.entity.OffProgramEntity;
import com.ralredor.tvlive.entity.WatchingInfo;
import com.ralredor.tvlive.utils.Utils;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.TimeUtils;
import com.ralredor.tvlive.wechat.WechatConfig;
import com.ralredor.tvlive.utils.LogUtil;
import com.belviza.appengine.task.BackgroundTask;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainPresenter {

    /**
     * Set in the constructor and set to null by release(), so view calls made after release() have
     * no view to reach.
     */
    private MainView view;
    private Context context;
    /**
     * Starts empty, so the first playChannel with a non-empty id counts as a channel change and
     * shows the logo and info.
     */
    private String currentChannelId = "";
    private ChannelManager channelManager;
    private PlayPresenter playPresenter;
    /**
     * Only stored and read back through setProgramLocked and isProgramLocked in this class.
     */
    private boolean programLocked = false;
    /**
     * Defaults to false. On a mobile network, unless the WifiManager2 state is 1, both
     * network-check methods show the warning until setMobileDataAllowed(true) is called.
     */
    private boolean mobileDataAllowed;
    /**
     * Bound to the main looper so TimerTask threads and delayed runnables can reach the view
     * through it.
     */
    private Handler handler;
    /**
     * Slide offset in pixels for the hide helpers; for example, a density of 2.0 gives 90 px.
     */
    private float slideDistance;
    private AudioManager audioManager;
    /**
     * Maximum of the music stream, used as the divisor when volume is shown as a percentage.
     */
    private int maxVolume;
    private boolean controlsEnabled = true;
    /**
     * One-shot flag so the write-settings screen is opened at most once per presenter.
     */
    private boolean writeSettingsRequested;
    private Date currentTime;
    /**
     * Start of the watching interval still being timed. It begins at construction and moves
     * forward each time recordWatching runs.
     */
    private Date lastTime;
    private List<ChannelEntity> channels;
    /**
     * Records collected since the last flush; created lazily and set back to null when handed off.
     */
    private List<WatchingInfo> pendingWatchingInfos;
    /**
     * Batch handed to SaveWatchingTask; the background write clears it when done.
     */
    private List<WatchingInfo> savingWatchingInfos;
    /**
     * One Timer holds every off-program task; once release() cancels it, java.util.Timer rejects
     * further schedule calls with IllegalStateException.
     */
    private Timer timer = new Timer();


    public MainPresenter(MainView view, PlayPresenter playPresenter) {
        this.view = view;
        // The context is the view's Activity; adjustBrightness depends on this because it casts it
        // back to Activity.
        context = this.view.getActivity2();
        channelManager = ChannelManager.getInstance();
        this.playPresenter = playPresenter;

        // 根据消息来更新TextView
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // arg1 codes sent by the timer tasks: 1 shows the offline tip, 2 hides the tip, 3
                // shows program ended; any other value does nothing.
                if (msg.arg1 == 1)  MainPresenter.this.view.showOfflineTip();
                else if (msg.arg1 == 2) MainPresenter.this.view.hideTip();
                else if (msg.arg1 == 3) MainPresenter.this.view.showProgramEnded();
            }
        };

        // 45 dp converted to pixels via screen density.
        slideDistance = DisplayUtil.getDensity(context) * 45.0f;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The first recorded watching interval starts here, at presenter creation.
        lastTime = new Date();
    }

    /**
     * 切换到最后播放的频道
     */
    private ResultCallback loadListener = new ResultCallback() {

        @Override
        public void onResult(int status, String result) {
            // Status 1 plays ChannelManager's current channel 200 ms later on the main handler;
            // status 0 only logs, and other statuses are ignored.
            switch (status) {
                case 0:
                    Log.d("MainPresenter", "LOAD_FAILED");
                    break;
                case 1:
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playPresenter.playChannel(ChannelManager.getCurrentChannel());
                        }
                    }, 200);
                    Log.d("MainPresenter", "LOAD_SUCCESS");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断当前数据源是否包含某个频道
     *
     * @return 是否包含
     */
    private boolean containsChannel(ChannelEntity channel) {
        // Matches by name, not by object identity, and skips entries with an empty name. Relies on
        // the channels field being set, which toggleFavorite does just before calling.
        for (ChannelEntity entity : channels) {
            if (!TextUtils.isEmpty(entity.getName()) && entity.getName().equals(channel.getName()))
                return true;
        }
        return false;
    }

    /**
     * Linear search of the off-program list by channel id. Returns the first matching index, or -1
     * for a null channel or no match.
     */
    private int indexOfOffProgram(ChannelEntity channel) {
        int result = -1;
        if (channel != null) {
            for (int i = 0; i < OffProgramManager.getOffPrograms().size(); i++) {
                String channelId = OffProgramManager.getOffPrograms().get(i).getChannelId();
                if (channelId != null && channelId.equals(channel.getId())) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @param channel 频道信息
     *                播放频道
     */
    public void playChannel(ChannelEntity channel) {
        if (channel != null) {
            // Every switch resets the category position to 0.
            ChannelManager.getInstance().setCategoryPosition(0);

            String newId = channel.getId();

            //准备切换台
            view.prepareSwitch();

            int programIndex = indexOfOffProgram(channel);
            // Only an off-program entry with strict level 2 changes the program state here; other
            // levels leave it unchanged.
            if (programIndex != -1 && OffProgramManager.getOffPrograms().get(programIndex).getStrict() == 2) {
                ChannelManager.setProgramState(2);
            }

            boolean isPersecDefine = WechatConfig.getInstance().isUserDefineChannel(newId);
            // 频道已下线且不是自定义频道时，显示下线提示
            if (channel.isOffLine() && !isPersecDefine) {
                view.showOfflineChannel(channel);
                view.showOfflineView();
                view.showOfflineHint();
            } else {
                view.hideTip();
                view.hideOfflineView();

                // History is recorded before the new channel becomes current, closing the interval
                // that began at lastTime.
                recordWatching();

                ChannelManager.setCurrentChannel(channel);
                if (channel.isThinko()) {
                    // Thinko channels get no logo, info or program refresh from this method.
                    if (!currentChannelId.equals(newId)) {
                    }
                } else {
                    // Logo and info appear only when the id differs from the last one; program
                    // info is refreshed on every non-thinko switch.
                    if (!currentChannelId.equals(newId)) {
                        // 显示频道logo
                        view.showChannelLogo(channel);
                        // 显示频道信息
                        view.showChannelInfo(channel);
                    }
                    view.refreshProgramInfo();
                }
            }
            // Runs on both the offline and the playable paths.
            view.onChannelChanged();

            // Updated even on the offline path, so re-selecting that id later skips the logo and
            // info.
            currentChannelId = newId;
        }
    }

    /**
     * 播放频道，增加对移动网络的判断
     */
    public void playWithNetworkCheck(String channelName) {
        // No network gives a toast. On mobile without permission it shows the warning and the
        // named channel. Otherwise nothing happens in this method.
        if (!NetworkUtils.isNetworkAvailable(context))
            Toast.makeText(context, R.string.main_network_hint, Toast.LENGTH_SHORT).show();
        else if (NetworkUtils.isMobileNetworkConnected(context)) {
            // Same gate as in tryPlayChannel: both the mobile-data flag and the WifiManager2 state
            // of 1 can lift the warning.
            if (!mobileDataAllowed && WifiManager2.getInstance().getState() != 1) {
                // 弹出提示窗口，并显示下一个频道
                view.showNetworkWarning();
                view.showChannelByName(channelName);
            }
        }
    }

    /**
     * @param controlsEnabled 设置播放控件是否可用
     */
    public void setControlsEnabled(boolean controlsEnabled) {
        this.controlsEnabled = controlsEnabled;
    }

    public boolean isControlsEnabled() {
        return controlsEnabled;
    }

    public Timer getTimer() {
        return timer;
    }

    /**
     * @param view     操作视图
     * @param duration 时长
     *                 缓慢向上隐藏
     */
    public void hideUp(final View view, int duration) {
        // Animates from the current offset up to -slideDistance. Translation stays there
        // afterwards, which is why the reveal and restore helpers animate back to 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -slideDistance);
        animator.setDuration(duration);
        animator.start();
        // GONE is applied after the full duration, so the animation stays visible; release() drops
        // this runnable if it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, duration);
    }

    /**
     * @param view     视图
     * @param duration 时长（毫秒）
     *                 恢复视图位置并显示
     */
    public void revealView(View view, int duration) {
        // Made visible before animating so the slide back to offset 0 can be seen.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * @param channel 频道
     *                在播放之前，需要进行网络检查
     */
    public void tryPlayChannel(ChannelEntity channel) {
        // Plays only with a network and either no mobile connection, mobile data allowed, or
        // WifiManager2 state 1. For example, mobile, not allowed, state 0 shows the warning and
        // does not play.
        if (!NetworkUtils.isNetworkAvailable(context))
            Toast.makeText(context, R.string.main_network_hint, Toast.LENGTH_SHORT).show();
        else if (NetworkUtils.isMobileNetworkConnected(context) && !mobileDataAllowed && WifiManager2.getInstance().getState() != 1) {
            // 弹出提示窗口
            view.showNetworkWarning();
        } else {
            view.playChannelNow(channel);
        }
    }

    /**
     * @param mobileDataAllowed 是否已允许使用移动数据网络播放
     */
    public void setMobileDataAllowed(boolean mobileDataAllowed) {
        this.mobileDataAllowed = mobileDataAllowed;
    }

    public void release() {
        // Reports the channel before the database is closed, then stops timers and queued
        // messages.
        channelManager.reportCurrentChannel();
        ChannelDBHelper.getInstance(context).close();
        MobclickAgent.onKillProcess(context);
        timer.cancel();
        // A null token removes every pending runnable and message, including delayed GONE calls
        // and the 200 ms play.
        handler.removeCallbacksAndMessages(null);
        view = null;
    }

    /**
     * @param channel 频道
     *                添加/删除频道到收藏夹并显示提示
     */
    public void toggleFavorite(ChannelEntity channel) {
        if (channel != null) {
            try {
                // With no favorite category nothing changes and no broadcast is sent.
                CategoryEntity favoriteCategory = channelManager.getMyFavoriteCategory();
                if (favoriteCategory != null) {
                    channels = favoriteCategory.getChannels();
                    // Add or remove is chosen by name membership in the favorite list.
                    if (containsChannel(channel)) {
                        view.showFavoriteRemoved();
                        channel.setFavorite(false);
                        channels.remove(channel);
                        channelManager.removeFromFavorites(channel);

                    } else {
                        view.showFavoriteAdded();
                        channel.setFavorite(true);
                        // New favorites go to index 0, so the newest is listed first.
                        channels.add(0, channel);
                        channelManager.saveToFavorites(channel);
                        // 添加频道到收藏频道的时候，统计该频道收藏量
                        Map<String, String> params = new HashMap<>();
                        params.put("channel_name", channel.getName());
                        MobclickAgent.onEvent(context, "channel_collect_count", params);
                    }
                    // The edited list is written back before the update broadcast so receivers can
                    // read the new list.
                    favoriteCategory.setChannels(channels);
                    Utils.sendBroadcast("ACTION_FAVORITE_UPDATED");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param view     操作视图
     * @param duration 时长
     *                 缓慢向下隐藏
     */
    public void hideDown(final View view, int duration) {
        // Mirrors hideUp, sliding down by slideDistance instead.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), slideDistance);
        animator.setDuration(duration);
        animator.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, duration);
    }

    /**
     * @param up 是否往上滑
     *           调整亮度
     */
    public void adjustBrightness(boolean up) {
        // Permission is requested on the first step only, and the window brightness below changes
        // whether or not it is granted. The context must be an Activity.
        requestWriteSettings();
        // Brightness is set on this window only, not as the system setting.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        float brightness = lp.screenBrightness;
        // A non-positive value, such as the -1 meaning follow the system, starts from 0.5.
        if (brightness <= 0) brightness = 0.5f;
        // Keeps the working value inside the range from 0.01 to 1.
        if (brightness < 0.01f) brightness = 0.01f;
        if (up) {
            lp.screenBrightness = brightness + 0.01f;
        } else {
            lp.screenBrightness = brightness - 0.01f;
        }
        // Clamps after the step; for example, 1.0 stepped up gives 1.01, which is clamped to 1 and
        // shown as 100.
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        // showLevel gets 2 here and 1 from the volume methods, each with a 0 to 100 percentage.
        view.showLevel(2, (int) (lp.screenBrightness * 100));
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Only on API 23 and up, only when writing system settings is not yet allowed, and only once
     * per presenter. NEW_TASK lets the intent start from any context.
     */
    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Settings.System.canWrite exists only from API 23, hence the version check around it.
            if (!writeSettingsRequested && !Settings.System.canWrite(context)) {
                writeSettingsRequested = true;
                // 跳转向系统设置页面
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package URI opens this app's own write-settings page.
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    }

    public void saveLastChannel() {
        // 保存最后播放频道
        ChannelEntity channel = ChannelManager.getCurrentChannel();
        // Cleared first so a stale ChannelID or CategoryIndex is not kept when there is no current
        // channel.
        PrefsHelper prefs = new PrefsHelper(context, "ChannelInfo");
        prefs.clear();
        prefs.put("ChannelIndex", channelManager.getCurrentIndex());
        if (channel != null) {
            // Thinko channels are saved by getChannelId, others by getId.
            if (ChannelManager.getInstance().isThinkoChannel(channel)) {
                prefs.put("ChannelID", channel.getChannelId());
            } else {
                prefs.put("ChannelID", channel.getId());
            }
            prefs.put("CategoryIndex", ChannelManager.getCategoryIndex());

        }
    }

    /**
     * @param view     视图
     * @param duration 持续时间
     *                 缓慢恢复视图位置
     */
    public void restoreView(View view, int duration) {
        // Works the same as revealView.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * @param programLocked 设置节目是否被锁定
     */
    public void setProgramLocked(boolean programLocked) {
        this.programLocked = programLocked;
    }

    /**
     * Schedules tasks only for active windows that have not started yet; windows already begun are
     * skipped. Start and end are parsed as millisecond numbers, so a non-numeric value throws
     * NumberFormatException.
     */
    public void scheduleOffPrograms() {
        List<OffProgramEntity> offPrograms = OffProgramManager.getOffPrograms();
        if (offPrograms != null) {
            for (OffProgramEntity offProgram : offPrograms) {
                if (offProgram != null && offProgram.getProgramActiveTime() != null) {
                    for (OffProgramEntity.ProgramActiveTimeBean programActiveTime : offProgram.getProgramActiveTime()) {
                        long startTimeMillis = Long.valueOf(programActiveTime.getStartTime());
                        long endTimeMillis = Long.valueOf(programActiveTime.getEndTime());
                        // Uses TimeUtils' offset-adjusted clock, taken again for each window.
                        long currentTimeMillis = TimeUtils.getTimeOffset() + System.currentTimeMillis();
                        if (currentTimeMillis < startTimeMillis) {
                            // For example, with now at 1000, start at 5000 and end at 9000, the
                            // start task fires after 4000 ms and the end task after 8000 ms.
                            long timeToStart = startTimeMillis - currentTimeMillis;
                            long timeToEnd = endTimeMillis - currentTimeMillis;
                            // Strict 1 schedules both start and end, strict 2 only the end, and
                            // any other level nothing.
                            if (offProgram.getStrict() == 1) {
                                // Every task is scheduled on the timer field, so release()
                                // can cancel them all.
                                timer.schedule(new ProgramStartTask(), timeToStart);
                                timer.schedule(new ProgramEndTask(), timeToEnd);
                            } else if (offProgram.getStrict() == 2) {
                                timer.schedule(new ProgramEndTask(), timeToEnd);
                            }
                        }
                    }
                }
            }
        }
    }

    public RelativeLayout.LayoutParams createFullLayoutParams() {
        // Fills the parent, with all four parent edges aligned.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return params;
    }

    public void volumeUp() {
        // Steps up by one and stops at the maximum. For example, with maximum 15, 14 becomes 15
        // and shows 100; 7 shows 46 from integer division.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (currentVolume < maxVolume) {
            currentVolume++;
            if (currentVolume >= maxVolume) {
                currentVolume = maxVolume;
            }
        }
        // The level is shown before the stream is set, with flags 0 so no system volume UI
        // appears.
        view.showLevel(1, currentVolume * 100 / maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    public void volumeDown() {
        // Steps down by one and stops at 0, then shows and applies the new level.
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume > 0) {
            currentVolume--;
            if (currentVolume < 0) {
                currentVolume = 0;
            }
        }
        view.showLevel(1, currentVolume * 100 / maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    public boolean isProgramLocked() {
        return programLocked;
    }

    public interface MainView {

        /**
         * Must return an Activity; its Window is used for brightness and it serves as the
         * presenter's context.
         */
        Activity getActivity2();

        void dismissDialog();

        void showFavoriteRemoved();

        void showFavoriteAdded();

        void showChannelByName(String channelName);

        void playChannelNow(ChannelEntity channel);

        void showNetworkWarning();

        void showChannelInfo(ChannelEntity channel);

        void showChannelLogo(ChannelEntity channel);

        void setAspectMode(int mode);

        void showLevel(int which, int level);

        void hideStatus(int which);

        void showOfflineChannel(ChannelEntity channel);

        void showHelp();

        void showStatus(int which);

        void prepareSwitch();

        void showOfflineView();

        void hideOfflineView();

        void showOfflineHint();

        void refreshProgramInfo();

        void resetProgress();

        void updateProgress();

        void onChannelChanged();

        void showProgramEnded();

        void hideTip();

        void showOfflineTip();

        void onPause2();

        void hideHelp();

        void hideLoading2();

        void showLoading2();
    }

    /**
     * 节目开始：更新节目状态并通知界面
     */
    private class ProgramStartTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread. It sets program state 1, then asks the handler to show the
            // offline tip if the current channel is offline, or to hide the tip otherwise.
            ChannelManager.setProgramState(1);
            if (ChannelManager.getCurrentChannel().isOffLine()) { //节目已开始 && 频道已下线
                Message msg = Message.obtain();
                msg.arg1 = 1;
                handler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.arg1 = 2;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 节目结束：终止节目并通知界面
     */
    private class ProgramEndTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread: ends the program for the current channel, then has the
            // handler show the ended notice.
            ChannelManager.endProgram(ChannelManager.getCurrentChannel());
            Message msg = Message.obtain();
            msg.arg1 = 3;
            handler.sendMessage(msg);
        }
    }

    /**
     * 保存观看历史
     */
    private class SaveWatchingTask extends BackgroundTask {
        protected Void saveToDatabase() {
            // Holds the batch's lock while writing it, then clears the field so the next batch
            // takes its place.
            synchronized (savingWatchingInfos) {
                ChannelDBHelper.getInstance(context).saveWatchingInfo(savingWatchingInfos);
                savingWatchingInfos = null;
            }
            return null;
        }

        @Override
        protected Object doInBackground() {
            // The database write runs off the UI thread through the BackgroundTask.
            return saveToDatabase();
        }
    }

    /**
     * 记录观看频道
     */
    private void recordWatching() {
        // Lazily created, because a flush sets the list back to null.
        if (pendingWatchingInfos == null) {
            pendingWatchingInfos = new ArrayList<>();
        }
        currentTime = new Date();
        WatchingInfo watchingInfo = new WatchingInfo();
        watchingInfo.setChannelId(ChannelManager.getPlayingChannel().getChannelId());
        // Each record covers lastTime to now for the channel ChannelManager reports as playing.
        watchingInfo.setStartDate(lastTime.getTime());
        watchingInfo.setEndData(currentTime.getTime());
        FrequentChannelManager.getInstance().addWatchingInfo(watchingInfo);
        pendingWatchingInfos.add(watchingInfo);
        // Moving lastTime forward keeps the recorded intervals back to back, with no gaps or
        // overlaps.
        lastTime = currentTime;
        LogUtil.debug("MainPresenter", "SIZE:" + pendingWatchingInfos.size());
        // watching infos to save
        if (pendingWatchingInfos.size() >= 3) {
            savingWatchingInfos = pendingWatchingInfos;
            pendingWatchingInfos = null;
            // save watching infos
            new SaveWatchingTask().execute(new Void[]{});
        }
    }


}
