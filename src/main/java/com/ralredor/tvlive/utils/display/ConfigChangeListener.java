package com.ralredor.tvlive.utils.display;

import android.content.res.Configuration;

import androidx.annotation.NonNull;

/**
 * Told of a screen's configuration changes (see DisplayUtil.register).
 */
public interface ConfigChangeListener {
    void onConfigurationChanged(@NonNull Configuration config);
}
