package com.tg.virtualbox.baseactivity.output;

import android.app.Activity;

import com.tg.virtualbox.baseactivity.impl.WeakListenerMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. VBBaseActivityInitTask adds each activity when it is
 * created and removes it when it is destroyed; a screen that finishes leaves at once.
 */
public class VBBaseActivityStackManager {
    private static final String TAG = "VBBaseActivityStackManager";
    private static final List<Activity> sActivities = new ArrayList<>();
    private static final WeakListenerMgr<IVBBaseActivityStackChangedListener> sListenerMgr = new WeakListenerMgr<>();

    public static void addActivity(final Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (sActivities) {
            if (sActivities.contains(activity)) {
                return;
            }
            sActivities.add(activity);
        }
        VBBaseActivityInitTask.log(TAG, "addActivity " + activity);
        sListenerMgr.startNotify(new WeakListenerMgr.INotifyCallback<IVBBaseActivityStackChangedListener>() {
            @Override
            public void onNotify(IVBBaseActivityStackChangedListener listener) {
                listener.onActivityAdded(activity);
            }
        });
    }

    public static void removeActivity(final Activity activity) {
        synchronized (sActivities) {
            if (!sActivities.remove(activity)) {
                return;
            }
        }
        VBBaseActivityInitTask.log(TAG, "removeActivity " + activity);
        sListenerMgr.startNotify(new WeakListenerMgr.INotifyCallback<IVBBaseActivityStackChangedListener>() {
            @Override
            public void onNotify(IVBBaseActivityStackChangedListener listener) {
                listener.onActivityRemoved(activity);
            }
        });
    }

    /** The newest activity, or null when none is open. */
    public static Activity getTopActivity() {
        synchronized (sActivities) {
            return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
        }
    }

    public static boolean isEmpty() {
        synchronized (sActivities) {
            return sActivities.isEmpty();
        }
    }

    /** The newest activity of the class with this name, or null. */
    public static Activity getActivityByName(String className) {
        synchronized (sActivities) {
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                if (sActivities.get(i).getClass().getName().equals(className)) {
                    return sActivities.get(i);
                }
            }
        }
        return null;
    }

    /** Finishes every open activity of this class. */
    public static void finishActivity(Class<?> activityClass) {
        for (Activity activity : snapshot()) {
            if (activity.getClass() == activityClass) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity that is not of one of the given classes. With
     * includeSubclasses, a subclass of a given class is kept too; without, only the class itself.
     */
    public static void finishOtherActivities(Class<?>[] keepClasses, boolean includeSubclasses) {
        for (Activity activity : snapshot()) {
            boolean keep = false;
            for (Class<?> keepClass : keepClasses) {
                if (activity.getClass() == keepClass || (includeSubclasses && keepClass.isInstance(activity))) {
                    keep = true;
                    break;
                }
            }
            if (!keep) {
                activity.finish();
            }
        }
    }

    public static void registerStackChangedListener(IVBBaseActivityStackChangedListener listener) {
        sListenerMgr.register(listener);
    }

    public static void unregisterStackChangedListener(IVBBaseActivityStackChangedListener listener) {
        sListenerMgr.unregister(listener);
    }

    private static List<Activity> snapshot() {
        synchronized (sActivities) {
            return new ArrayList<>(sActivities);
        }
    }
}
