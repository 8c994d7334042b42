/*
 * Applies a user-chosen font scale across the app. setGlobalFontScale saves the scale under
 * "key_global_font_config" and restarts the settings screen. applyFontScale copies the saved value
 * into a Resources configuration whenever the two differ.
 */
package com.ralredor.tvlive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.event.GlobalFontChangeEvent;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.ui.activity.SettingActivity;

import org.greenrobot.eventbus.EventBus;

public class FontScaleUtil
{
    /**
     * Mirrors the saved preference. applyFontScale refreshes it, and setGlobalFontScale compares
     * against it to avoid writing an unchanged value.
     */
    private static float fontScale = 1.0f;

    public static void setGlobalFontScale(Activity activity, float scale)
    {
        if (activity == null)
        {
            return;
        }
        // Only a changed value is saved. The activity restart, database re-init, counter reset and
        // sticky event below happen on every call; the event is sticky, so subscribers that
        // register after the restart still receive it.
        if (fontScale != scale)
        {
            fontScale = scale;
            // 记录到spf
            PreferenceStore.getInstance()
                    .putFloat("key_global_font_config", scale);
        }

        // 重启activity
        IntentHelper.goPage(activity, new Intent(activity, SettingActivity.class));
        activity.overridePendingTransition(2130771990, 2130771989);
        activity.finish();

        // 重新更新
        DbManager.getInstance().iniDb();
        GlobalApplication.counterI = 0;

        // 发送EventBus通知，更新所有订阅者的数据
        EventBus.getDefault().postSticky(new GlobalFontChangeEvent());
    }

    public static Resources applyFontScale(Context context, Resources resources)
    {
        if (resources != null)
        {
            Configuration configuration = resources.getConfiguration();
            float currScale = PreferenceStore.getInstance()
                    .getFloat("key_global_font_config", 1.0f);
            fontScale = currScale;
            // The configuration is updated only when it differs from the stored scale. With
            // nothing stored, the scale defaults to 1.0.
            if (configuration.fontScale != currScale)
            {
                configuration.fontScale = currScale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }
}
