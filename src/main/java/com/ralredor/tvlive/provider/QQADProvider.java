package com.ralredor.tvlive.provider;

import android.support.v4.content.FileProvider;

/**
 * Adds no behavior of its own; everything comes from FileProvider.
 */
public class QQADProvider extends FileProvider {
}
