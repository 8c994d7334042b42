/*
 * Library-internal callback that receives one boolean whenever visibility changes.
 */
package com.tg.virtualbox.baseactivity.impl;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface IFragmentVisibilityListener {
    void onFragmentVisibilityChanged(boolean visible);
}
