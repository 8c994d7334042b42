/*
 * Sets up the VBBaseActivity library with this app's Application and a logger that forwards
 * library output to TGBrickLog. init builds a VBBaseActivityConfig from both and hands it to
 * VBBaseActivityInitTask.
 */
package com.tg.brick.component.config;

import android.app.Application;

import com.tg.brick.utils.TGBrickLog;
import com.tg.virtualbox.baseactivity.export.IVBBaseActivityLogger;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityConfig;
import com.tg.virtualbox.baseactivity.output.VBBaseActivityInitTask;

/**
 * VBBaseActivity库配置类
 */

public class VBBaseActivityAndroidConfig {

    private static IVBBaseActivityLogger createLogger() {
        // Adapter that forwards each of the library's d, e, i and w calls to TGBrickLog with the
        // same tag, text and throwable, unchanged.
        return new IVBBaseActivityLogger() {
            @Override
            public void d(String tag, String text) {
                TGBrickLog.d(tag, text);
            }

            @Override
            public void e(String tag, String text, Throwable throwable) {
                TGBrickLog.e(tag, text, throwable);
            }

            @Override
            public void i(String tag, String text) {
                TGBrickLog.i(tag, text);
            }

            @Override
            public void w(String tag, String text) {
                TGBrickLog.w(tag, text);
            }
        };
    }

    /**
     * Each call creates a new logger adapter and config before passing them to the init task;
     * nothing here prevents repeated calls.
     */
    public static void init(Application application) {
        VBBaseActivityConfig.Builder builder = new VBBaseActivityConfig.Builder();
        VBBaseActivityConfig vbBaseActivityConfig = builder.setApplication(application)
                .setLogger(createLogger())
                .build();
        VBBaseActivityInitTask.init(vbBaseActivityConfig);
    }
}
