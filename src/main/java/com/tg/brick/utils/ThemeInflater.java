/*
 * Caches the current theme in one static field and inflates layouts with the application context
 * unless a Context is given. setTheme applies and caches an Application theme; getCurrentTheme
 * falls back to the application context's theme.
 */
package com.tg.brick.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ThemeInflater {


    public static void setTheme(Application app, int themeResId) {
        try {
            app.setTheme(themeResId);
            mCurrentTheme = app.getTheme();
        } catch (Throwable t) {
            Log.e("ThemeInflater", t.toString());
        }
    }

    public static Resources.Theme getCurrentTheme() {
        if (mCurrentTheme == null) {
            mCurrentTheme = UtilsConfig.getAppContext().getTheme();
        }
        return mCurrentTheme;
    }

    /**
     * With a null parent, the inflated root comes back unattached.
     */
    public static View inflate(int id) {
        LayoutInflater lay = LayoutInflater.from(UtilsConfig.getAppContext());
        View view = lay.inflate(id, null);
        return view;
    }

    /**
     * With a non-null parent, LayoutInflater attaches the view and returns the parent, not the
     * inflated view.
     */
    public static View inflate(int id, ViewGroup parent) {
        LayoutInflater lay = LayoutInflater.from(UtilsConfig.getAppContext());
        View view = lay.inflate(id, parent);
        return view;
    }

    public static View inflate(Context context, int id, ViewGroup parent) {
        LayoutInflater lay = LayoutInflater.from(context);
        View view = lay.inflate(id, parent);
        return view;
    }


    public static Resources.Theme mCurrentTheme;
}
