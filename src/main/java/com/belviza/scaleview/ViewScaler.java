package com.belviza.scaleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralredor.uicompat.scale.ScaleManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The scaler of the Scale views: sizes of the 1920x1080 design brought to the screen by
 * ScaleManager. A view tree passes through once, however many Scale groups it holds.
 */
public class ViewScaler {
    private static ViewScaler sInstance;
    private final ScaleManager mManager;
    private final Map<View, Boolean> mScaled = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    private ViewScaler(ScaleManager manager) {
        mManager = manager;
    }

    public static synchronized ViewScaler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ViewScaler(ScaleManager.init(context.getApplicationContext() != null ? context.getApplicationContext() : context));
        }
        return sInstance;
    }

    /** A size, such as a text size in px, on this screen. */
    public float scale(float size) {
        return mManager.scaleSize(size);
    }

    /** Scales the view's size, margins, padding and minimum sizes, then those of its children. */
    public void scale(View view) {
        if (view == null) {
            return;
        }
        if (mScaled.put(view, Boolean.TRUE) == null) {
            mManager.scaleLayout(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i));
            }
        }
    }
}
