/*
 * Hooks into every activity the application creates, so that its LayoutInflater routes view
 * creation through an InflaterFactoryWrapper. When an activity is created, the inflater's current
 * factory is taken as the wrapper's delegate. If a factory was already set, the inflater's private
 * mFactorySet flag is cleared by reflection first, because the inflater refuses a second factory.
 * The other lifecycle callbacks do nothing.
 */
package com.ralredor.uicompat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import androidx.core.view.LayoutInflaterCompat;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

class InflaterFactoryInstaller implements Application.ActivityLifecycleCallbacks {

    /**
     * Instances come only from install.
     */
    private InflaterFactoryInstaller() {
    }
    
    private InflaterFactoryWrapper wrapFactory(LayoutInflater.Factory factory) {
        return new InflaterFactoryWrapper(factory);
    }

    /**
     * Each call registers another callback, so calling it twice wraps every activity's factory
     * twice.
     */
    public static void install(Application app) {
        app.registerActivityLifecycleCallbacks(new InflaterFactoryInstaller());
    }
    
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // This is null when no factory has been set yet; the wrapper then has no delegate.
        android.view.LayoutInflater.Factory factory = inflater.getFactory();
        // LayoutInflater accepts a factory only once, so mFactorySet is cleared to allow the
        // wrapper in. If that fails, the wrapper is not installed for this activity.
        if (factory != null) {
            // Allow the factory to be replaced once more
            try {
                Field mFactorySetField = LayoutInflater.class.getDeclaredField("mFactorySet");
                mFactorySetField.setAccessible(true);
                mFactorySetField.setBoolean(inflater, false);
            } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
        }
        
        // Runs for new activities only, since it is reached from onActivityCreated.
        LayoutInflaterCompat.setFactory(inflater, wrapFactory(factory));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
