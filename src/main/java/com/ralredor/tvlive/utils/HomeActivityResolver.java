package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.ui.activity.HomeActivity;
import com.ralredor.tvlive.ui.activity.SplashHomeActivity;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityStackManager;

/**
 * Resolves the home activity class.
 * Returns SplashHomeActivity when it is in the activity stack, otherwise HomeActivity.
 */
public class HomeActivityResolver {

    public static Class<?> getHomeActivityClass() {
        // The lookup is by class name, so any instance of SplashHomeActivity in the stack selects
        // it.
        boolean hasSplash = VBBaseActivityStackManager.getActivityByName(SplashHomeActivity.class.getName()) != null;
        return hasSplash ? com.ralredor.tvlive.ui.activity.SplashHomeActivity.class : com.ralredor.tvlive.ui.activity.HomeActivity.class;
    }
}
