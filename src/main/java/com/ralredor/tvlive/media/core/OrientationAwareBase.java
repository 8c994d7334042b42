/*
 * Gives subclasses a landscape check based on the default display's rotation, read through the
 * application context; a quarter turn (90 or 270) from the display's natural orientation counts as
 * landscape.
 */
package com.ralredor.tvlive.media.core;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import com.ralredor.tvlive.GlobalApplication;

public abstract class OrientationAwareBase {
    public boolean isLandscape() {
        WindowManager wm = (WindowManager) GlobalApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }
}
