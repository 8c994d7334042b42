/*
 * Passes each event builder to TrackFix.getInstance().fixFlowEvent and returns what comes back;
 * when TrackFix.getInstance() is null it returns null rather than the original builder.
 */
package com.ralredor.tvlive.utils;

import com.ralredor.tvlive.plugin.TrackFix;
import com.lansario.modu.eventuploader.interceptor.DsjEventInterceptor;
import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 埋点修改
 */
public class TrackFixInterceptor extends DsjEventInterceptor {

    @Override
    public EventFlowBuilder filterEvent(EventFlowBuilder eventFlowBuilder) {
        if(TrackFix.getInstance()!=null){
            eventFlowBuilder =TrackFix.getInstance().fixFlowEvent(eventFlowBuilder);
            return eventFlowBuilder;
        }else{
            return null;
        }
    }
}
