/*
 * A single shared one-second tick clock runs deferred work. Construction starts an interval that
 * is delivered on the Android main thread, and each tick number is a key into two maps of pending
 * items. schedule() turns an absolute server time into a tick offset from the current tick and
 * files the task under one or many future keys. When a key's tick arrives, the handler runs or
 * posts everything filed under it and drops the key; setTargetTick arms one extra tick that
 * reloads materials. release() stops the interval and clears the instance, so the next
 * getInstance() builds a new timer whose ticks restart at zero.
 */
package com.ralredor.tvlive.utils.adtimer;

import com.ralredor.tvlive.entity.ads.refresh.AdFrequencyConfig;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.utils.CopyWritingManager;
import com.ralredor.tvlive.utils.DateUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:定时任务(唯一(保持一个运行实例)，调用需要注意)
 */
public class AdTimer {

    /**
     * Callback run on the main thread at the tick it was filed under; any other object found in
     * pendingTasks is posted to EventBus as an ordinary event instead.
     */
    public interface ScheduledTask {
        void call();
    }

    private static AdTimer instance;


    private Disposable subscription;
    /**
     * Last tick number delivered, starting at 0; schedule and setTargetTick count future ticks
     * from this value.
     */
    private long currentTick = 0;
    // 定时任务
    private Map<Long, List<Object>> pendingTasks;
    /**
     * Keyed by tick like pendingTasks, but every entry is posted as a sticky event when its tick
     * arrives.
     */
    private Map<Long, List<Object>> pendingEvents;
    /**
     * -1 never matches, because ticks start at 0, so no reload happens until setTargetTick is
     * called.
     */
    private long targetTick = -1;

    private AdTimer() {
        pendingTasks = new HashMap<>();
        pendingEvents = new HashMap<>();
        if (subscription == null || subscription.isDisposed()) {
            // The first tick (0) fires at once and then one tick per second, so tick n arrives
            // about n seconds after construction; because the handler is observed on the main
            // thread, it and the main-thread callers share the maps without locking.
            subscription = Observable.intervalRange(0, Integer.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            currentTick = aLong;
                            if (pendingTasks.containsKey(aLong)) {
                                List<Object> pendingTask = pendingTasks.get(aLong);
                                if (pendingTask != null) {
                                    if (!pendingTask.isEmpty()) {
                                        for (Object task : pendingTask) {
                                            if (task instanceof ScheduledTask) {
                                                ((ScheduledTask) task).call();
                                            } else {
                                                EventBus.getDefault().post(task);
                                            }
                                        }
                                    }
                                }
                                // Removing the key after running makes each tick's list fire once;
                                // a repeating task gets its later runs from separate keys filled
                                // in advance by schedule.
                                pendingTasks.remove(aLong);
                            }
                            if (pendingEvents.containsKey(aLong)) {
                                List<Object> pendingTask = pendingEvents.get(aLong);
                                if (pendingTask != null) {
                                    if (!pendingTask.isEmpty()) {
                                        for (Object task : pendingTask) {
                                            EventBus.getDefault().postSticky(task);
                                        }
                                    }
                                }
                                pendingEvents.remove(aLong);
                            }
                            // Example: at tick 120, setTargetTick(30) sets 150, and
                            // loadMaterials(-1, null) runs when tick 150 arrives.
                            if (aLong == targetTick) {
                                OperateManager2.getInstance().loadMaterials(-1, null);
                            }
                        }
                    });
        }
        // The field has no initializer, so it is still null here; the config comes from the
        // "ad_timer" copy-writing string, and any lookup or Gson parse failure leaves it null.
        if (adFrequencyConfig == null) {
            try {
                CopyWritingManager configManager = CopyWritingManager.getInstance();
                String json = configManager.getActionString("ad_timer", false);
                Gson gson = new Gson();
                adFrequencyConfig = gson.fromJson(json, AdFrequencyConfig.class);
            } catch (Exception e) {
                adFrequencyConfig = null;
            }
        }
    }

    private AdFrequencyConfig adFrequencyConfig;

    /**
     * Builds the timer on first use; after release() this creates a fresh one.
     */
    public static AdTimer getInstance() {
        if (instance == null) {
            synchronized (AdTimer.class) {
                if (instance == null) {
                    instance = new AdTimer();
                }
            }
        }
        return instance;
    }

    /**
     * startTime is an absolute server time in milliseconds. Calls are silently ignored for a null
     * task, a stopped timer, or a start less than one second away. Example: 5,500 ms ahead at tick
     * 40 gives interval 5, so a single run is filed at tick 45, while a repeating run is filed at
     * 45, 50, 55 and so on for 9999 entries.
     */
    public void schedule(long startTime, ScheduledTask scheduledTask, boolean repeate) {
        if (scheduledTask == null) {
            return;
        }
        if (subscription == null || subscription.isDisposed()) {
            return;
        }
        long tempDiff = startTime - DateUtil.getCurrentServerTime();
        if (tempDiff < 1000) {
            return;
        }
        // Integer division truncates, so 5,999 ms becomes 5 ticks.
        long interval = tempDiff / 1000;
        int count;
        if (repeate) {
            count = 9999;
        } else {
            count = 1;
        }
        for (int index = 0; index < count; index++) {
            long key = currentTick + (index + 1) * interval;
            List<Object> list;
            // A key that maps to null gets a new list instead of throwing.
            if (pendingTasks.containsKey(key)) {
                list = pendingTasks.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    pendingTasks.put(key, list);
                }
            } else {
                list = new ArrayList<>();
                pendingTasks.put(key, list);
            }

            list.add(scheduledTask);
        }
    }

    /**
     * Once the interval is disposed, schedule and removePending do nothing, because both check the
     * subscription first.
     */
    public void release() {
        if (subscription != null) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
                subscription = null;
            }
        }
        pendingTasks.clear();
        pendingEvents.clear();
        instance = null;
    }

    public void cancel(ScheduledTask scheduledTask) {
        removePending(scheduledTask);
    }


    /**
     * Removes one occurrence of the task from each tick's list, through the iterator so that keys
     * can be dropped while looping, and drops keys whose list ends up empty; pendingEvents is left
     * untouched.
     */
    public void removePending(Object task) {
        if (task == null) {
            return;
        }
        if (subscription == null || subscription.isDisposed()) {
            return;
        }
        if (pendingTasks != null && !pendingTasks.isEmpty()) {
            Iterator<Long> iterator = pendingTasks.keySet().iterator();
            while (iterator.hasNext()) {
                Long key = iterator.next();
                List<Object> list = pendingTasks.get(key);
                if (list != null) {
                    if (!list.isEmpty()) {
                        list.remove(task);
                    }
                }
                if (list != null && list.isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The argument is a number of seconds from now, not an absolute tick; a later call replaces
     * the earlier target.
     */
    public void setTargetTick(long targetTick) {
        this.targetTick = currentTick + targetTick;
    }

}
