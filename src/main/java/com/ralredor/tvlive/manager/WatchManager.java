/*
 * Records app usage statistics in PreferenceStore: last launch time, open count, first install
 * time and total video watching time in minutes. Watching time comes from an RxJava one-minute
 * interval that raises an in-memory counter and regularly adds it to the stored total.
 * stopWatchCount only pauses the timer, while clearRes also saves the unsaved minutes.
 * printExeTime is a separate timing helper for logs.
 */
package com.ralredor.tvlive.manager;

import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class WatchManager {

    private static final String TAG = "WatchManager";

    private static volatile WatchManager instance;

    private CompositeDisposable mWatchCounter = new CompositeDisposable();

    /**
     * Minutes counted since the last save to the stored total. It is shared between the timer
     * thread and callers of clearRes.
     */
    private AtomicLong mDuration = new AtomicLong(0);

    private PreferenceStore mSpUtil;

    private WatchManager() {
        mSpUtil = PreferenceStore.getInstance();
    }

    public static WatchManager getInstance() {
        if (instance == null) {
            synchronized (WatchManager.class) {
                if (instance == null) {
                    instance = new WatchManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stops the timer and adds the unsaved counter value to the stored total. mDuration is
     * reset here.
     */
    public void clearRes() {
        if (mWatchCounter != null) {
            mWatchCounter.clear();
        }
        recordVideoPlayTime(mDuration.getAndSet(0));
    }

    /**
     * 记录应用启动时间
     */
    public void recordAppLaunchTime() {
        synchronized (WatchManager.class) {
            mSpUtil.setLongValue("key_app_launch_time" , DateUtil.getCurrentServerTime());
        }
    }

    /**
     * 获取上次启动时间
     * @return 返回上次启动时间
     */
    public long getAppLaunchTime() {
        // Before any launch is recorded, this returns the current server time rather than 0.
        return mSpUtil.getLong("key_app_launch_time", DateUtil.getCurrentServerTime());
    }

    /**
     * 获取安装时间
     * **/
    public long getInstallTime(){
        long appInstalTime=DeviceInfoUtil.getInstallTime();
        return appInstalTime;
    }
    /**
     * 记录用户打开次数
     */
    public synchronized void recordAppOpenTime() {
        // Raises the stored open counter and then stamps the launch time, so both change on every
        // open.
        long value = mSpUtil.getLong("key_app_open_time" , 0);
        value++;
        mSpUtil.setLongValue("key_app_open_time", value);
        this.recordAppLaunchTime();
    }

    /**
     * 获取用户打开次数
     *
     * @return 打开总次数
     */
    public long getAppOpenTime(){
        return mSpUtil.getLong("key_app_open_time",0);
    }
    /**
     * 记录安装时间
     */
    public void recordInstallTime() {
        // -1 means never written; once set, the first timestamp is kept. It uses the device clock,
        // while the launch time uses server time.
        long installTime = mSpUtil.getLong("key_first_app_install_time", -1);
        if (installTime != -1) {
            return;
        }
        synchronized (WatchManager.class) {
            mSpUtil.setLongValue("key_first_app_install_time" ,System.currentTimeMillis());
        }

    }

    /**
     * 开始观看计时,时间单位是分钟。
     */
    public void startWatchCount(){
        // Clearing first keeps a single timer running. mDuration holds the unsaved minutes and
        // keeps them across start and stop.
        if (mWatchCounter != null){
            mWatchCounter.clear();
        }
        mWatchCounter.add(Observable.interval(1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        long durationTemp = mDuration.incrementAndGet();
                        LogUtil.debug(TAG, String.format("startWatchCount,------->mCurrentPlayDuration:%s",durationTemp));
                        // Interval indices start at 0, one minute after starting. Indices 0 to 5
                        // bring the counter to 6, which is saved and reset at index 5; after that,
                        // 5 minutes are saved at indices 10, 15 and so on.
                        if (aLong > 0 && aLong % 5 == 0) {
                            recordVideoPlayTime(mDuration.getAndSet(0));
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * 取消计时器
     */
    public void stopWatchCount(){
        // Only stops the ticks. Minutes counted since the last save stay in mDuration until
        // clearRes or the next save.
        if(mWatchCounter!=null){
            mWatchCounter.clear();
        }
    }

    /**
     * 记录视频观看时间
     *
     * @param duration 观看时长
     */
    public void recordVideoPlayTime(long duration) {
        // Zero or negative durations are ignored, so saving an empty counter writes nothing.
        if (duration <= 0) {
            return;
        }
        synchronized (WatchManager.class) {
            long totalDuration = mSpUtil.getLong("key_video_play_time", 0);
            totalDuration += duration;
            mSpUtil.setLongValue("key_video_play_time" ,totalDuration);
        }
    }

    /**
     * 获取观看视频时间时间
     *
     * @return 观看视频总时长
     */
    public long getVideoPlayTime() {
        return mSpUtil.getLong("key_video_play_time",0);
    }

    private long currentTime;

    public void printExeTime(int tag) {
        // currentTime starts at 0, so the first call logs milliseconds since the epoch. Each later
        // call measures from the previous one.
        LogUtil.debug("WY", tag + "exe time--->" + (System.currentTimeMillis() - currentTime));
        currentTime = System.currentTimeMillis();
    }

    public long getCurrentTime() {
        return currentTime;
    }

}
