/*
 * Controls the brightness of the window found from the context by writing
 * WindowManager.LayoutParams.screenBrightness. setBrightness clamps input to 0–1. getBrightness
 * reports a negative (system default) value as 0.5 and never returns less than 0.01. The percent
 * is rounded, so 0.004 reads as 1% and the default reads as 50%.
 */
package com.ralredor.tvlive.media.helper;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.callback.BrightnessController;
import com.ralredor.tvlive.utils.DeviceInfoUtil;

public class BrightnessHelper implements BrightnessController {

    private Window window;

    public BrightnessHelper(@NonNull Context context) {
        // A null window means no Activity window could be found, so construction fails with an
        // exception.
        this.window = DeviceInfoUtil.getWindow2(context);
        if (window == null) {
            throw new IllegalArgumentException("Context is not instance of Activity!");
        }
    }

    @Override
    public void setBrightness(float brightness) {
        float value = brightness;
        if (value < 0) {
            value = 0.0f;
        } else if (value >= 1) {
            value = 1.0f;
        }
        // The attributes must be written back with setAttributes for the new brightness to take
        // effect.
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = value;
        window.setAttributes(params);
    }

    @Override
    public float getBrightness() {
        float value = window.getAttributes().screenBrightness;
        if (value < 0) {
            value = 0.5f;
        }
        return Math.max(value, 0.01f);
    }

    public int getBrightnessPercent() {
        return (int) (getBrightness() * 100 + 0.5f);
    }

}
