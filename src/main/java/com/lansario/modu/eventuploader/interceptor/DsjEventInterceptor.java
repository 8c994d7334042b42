package com.lansario.modu.eventuploader.interceptor;

import com.lansario.modu.eventuploader.model.EventFlowBuilder;

/**
 * 事件拦截器
 */
public abstract class DsjEventInterceptor {

    /**
     * 过滤掉不上报的事件
     * @param eventFlowBuilder
     * @return
     */
    public abstract EventFlowBuilder filterEvent(EventFlowBuilder eventFlowBuilder);

}
