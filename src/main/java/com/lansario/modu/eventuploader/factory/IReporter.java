/*
 * Contract for sending one built event to an analytics backend, given a Context.
 */
package com.lansario.modu.eventuploader.factory;

import android.content.Context;

import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 事件上报接口
 */
public interface IReporter {
    public void reportEventBuilder(EventFlowBuilder eventFlowBuilder, Context context);

}
