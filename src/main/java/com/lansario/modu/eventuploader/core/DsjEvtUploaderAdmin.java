package com.lansario.modu.eventuploader.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.lansario.modu.eventuploader.factory.IReporter;
import com.lansario.modu.eventuploader.factory.ReporterFactory;
import com.lansario.modu.eventuploader.factory.ReporterRole;
import com.lansario.modu.eventuploader.file.EventLoger;
import com.lansario.modu.eventuploader.interceptor.DsjEventInterceptor;
import com.lansario.modu.eventuploader.interceptor.DsjParamsInterceptor;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;
import com.lansario.modu.eventuploader.model.ModelParams;
import com.ralredor.analytics.Moneyball;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to the reporters of its roles (ReporterFactory), after the event interceptors
 * and the common-parameter interceptors have had their say. An event without a role goes to the
 * factory's default reporter.
 */
public class DsjEvtUploaderAdmin {

    private static final DsjEvtUploaderAdmin MANAGER = new DsjEvtUploaderAdmin();

    private final List<DsjParamsInterceptor> paramsInterceptors = new CopyOnWriteArrayList<>();
    private final List<DsjEventInterceptor> eventInterceptors = new CopyOnWriteArrayList<>();
    private volatile Context context;
    /** The application that Moneyball was started for. */
    private Application moneyballApp;

    public static DsjEvtUploaderAdmin getManager() {
        return MANAGER;
    }

    private DsjEvtUploaderAdmin() {
    }

    /**
     * Also starts the Moneyball store that the DSJ reporter writes to, once for the application,
     * with the device's Android id, the package name and the channel of the manifest.
     */
    public DsjEvtUploaderAdmin setContext(Context context) {
        this.context = context;
        Application app = context != null ? (Application) context.getApplicationContext() : null;
        if (app != null && app != moneyballApp) {
            moneyballApp = app;
            String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            Moneyball.init(app, deviceId != null ? deviceId : "", app.getPackageName(), channelOf(app));
        }
        return this;
    }

    private static String channelOf(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData != null ? info.metaData.get("app_channel_name") : null;
            return channel != null ? channel.toString() : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public DsjEvtUploaderAdmin setOpenLog(boolean openLog) {
        EventLoger.isOpenLog = openLog;
        return this;
    }

    public DsjEvtUploaderAdmin addParamsInterceptor(DsjParamsInterceptor interceptor) {
        if (interceptor != null) {
            paramsInterceptors.add(interceptor);
        }
        return this;
    }

    public DsjEvtUploaderAdmin addEventInterceptor(DsjEventInterceptor interceptor) {
        if (interceptor != null) {
            eventInterceptors.add(interceptor);
        }
        return this;
    }

    /**
     * An event interceptor may hand back a changed event; null leaves the event as it was. A
     * parameter interceptor may hand back a replacement for a parameter; null keeps it. Each
     * reporter gets the event once, and a failing reporter does not keep it from the others.
     */
    public void reportEventBuilder(EventFlowBuilder eventFlowBuilder) {
        if (eventFlowBuilder == null) {
            return;
        }
        EventFlowBuilder event = eventFlowBuilder;
        for (DsjEventInterceptor interceptor : eventInterceptors) {
            EventFlowBuilder changed = interceptor.filterEvent(event);
            if (changed != null) {
                event = changed;
            }
        }
        List<ModelParams> params = event.getParamsList();
        if (params != null) {
            List<ModelParams> filtered = new ArrayList<>(params.size());
            for (ModelParams param : params) {
                if (param == null) {
                    continue;
                }
                for (DsjParamsInterceptor interceptor : paramsInterceptors) {
                    ModelParams replaced = interceptor.filterParams(param.getKey(), param.getValue());
                    if (replaced != null) {
                        param = replaced;
                    }
                }
                filtered.add(param);
            }
            event.setParamsList(filtered);
        }
        Set<ReporterRole> roles = new LinkedHashSet<>(event.getRoleList());
        if (roles.isEmpty()) {
            roles.add(null);
        }
        for (ReporterRole role : roles) {
            IReporter reporter = ReporterFactory.forkReporter(role);
            try {
                reporter.reportEventBuilder(event, context);
            } catch (Exception e) {
                EventLoger.print("report of " + event.getEventName() + " to " + role + " failed: " + Log.getStackTraceString(e));
            }
        }
    }

    /** Drops the interceptors and the context, at the program's end. */
    public void release() {
        paramsInterceptors.clear();
        eventInterceptors.clear();
        context = null;
    }
}
