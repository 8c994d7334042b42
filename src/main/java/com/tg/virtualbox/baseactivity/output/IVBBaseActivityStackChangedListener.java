/*
 * Receives the non-null activity each time one is added to or removed from the stack.
 */
package com.tg.virtualbox.baseactivity.output;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface IVBBaseActivityStackChangedListener {
    void onActivityAdded(@NonNull Activity activity);

    void onActivityRemoved(@NonNull Activity activity);
}
