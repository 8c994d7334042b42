package com.ralredor.tvlive.base;

import android.app.Application;

import com.ralredor.tvlive.manager.PrivateProtocolDialogManager;
import com.tg.brick.component.config.VBBaseActivityAndroidConfig;
import com.tg.brick.utils.UtilsConfig;

/**
 * Sets up what every activity stands on, from Application.attachBaseContext: the app context and
 * privacy agreement of the brick utilities, the base-activity library (its stack and app-status
 * tracking) and the app's own activity life-cycle callback, whose foreground/background switches
 * reach AppStatusChangedObservable's listeners.
 */
public final class ActivityInitTask {
    private ActivityInitTask() {
    }

    public static void init(Application application) {
        UtilsConfig.init(application, () -> PrivateProtocolDialogManager.getInstance().isUserAgreedPrivateProtocol());
        VBBaseActivityAndroidConfig.init(application);
        DefaultActLifecycleCallback.INSTANCE.init(application);
        DefaultActLifecycleCallback.INSTANCE.setAppStatusChangeListener(AppStatusChangedObservable.DISPATCHER);
    }
}
