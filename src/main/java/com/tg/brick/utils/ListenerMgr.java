package com.tg.brick.utils;

import com.tg.virtualbox.baseactivity.impl.WeakListenerMgr;

/**
 * The weak listener list of the brick library: the one of the base-activity library, under the
 * name the brick classes use.
 */
public class ListenerMgr<T> extends WeakListenerMgr<T> {
}
