/*
 * Process-wide setup object for view inflation. The first init call stores the Application,
 * creates the shared factory list and installs the per-activity inflater hook. enableScale sets up
 * ScaleManager and appends ScaleViewInflater to that list, which each InflaterFactoryWrapper reads
 * on every view it creates. getInstance returns null until init has run.
 */
package com.ralredor.uicompat;

import android.app.Application;
import androidx.core.view.LayoutInflaterFactory;

import com.ralredor.uicompat.scale.ScaleManager;
import com.ralredor.uicompat.scale.ScaleViewInflater;

import java.util.ArrayList;
import java.util.List;

public final class UiCompat {

    private Application application;
    private static volatile UiCompat instance;
    /**
     * Static and created in the constructor; wrappers read this same list.
     */
    private static List<LayoutInflaterFactory> factories;

    private UiCompat(Application app) {
        application = app;
        factories = new ArrayList<>();
        InflaterFactoryInstaller.install(application);
    }

    public static UiCompat getInstance() {
        return instance;
    }
    
    /**
     * Double-checked locking on a volatile field; calls after the first ignore their app argument.
     */
    public static UiCompat init(Application app) {
        if (instance == null) {
            synchronized (UiCompat.class) {
                if (instance == null) {
                    instance = new UiCompat(app);
                }
            }
        }
        return instance;
    }

    /**
     * Each call adds another ScaleViewInflater to the list.
     */
    public UiCompat enableScale() {
        ScaleManager.init(application); // 初始化适配管理器
        
        factories.add(new ScaleViewInflater()); // 通过factory的方式转换布局
        return this;
    }

    /**
     * Returns the live list, not a copy.
     */
    List<LayoutInflaterFactory> getFactories() {
        return factories;
    }
}
