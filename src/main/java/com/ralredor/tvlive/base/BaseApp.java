package com.ralredor.tvlive.base;

import android.app.Application;
import android.content.Context;

import com.ralredor.uicompat.scale.ScaleManager;

/**
 * The base of the program's Application. It keeps the running instance from attachBaseContext
 * on, so that helpers reach the application context before onCreate has run, and sets up the
 * scaling of the 1920x1080 design (ScaleManager).
 */
public class BaseApp extends Application {
    private static BaseApp sApp;

    public static BaseApp getInstance() {
        return sApp;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sApp = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        // The screen's sizes for the views and code sized by the 1920x1080 design.
        ScaleManager.init(this);
    }
}
