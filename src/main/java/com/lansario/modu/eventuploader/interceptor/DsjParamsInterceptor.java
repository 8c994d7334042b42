package com.lansario.modu.eventuploader.interceptor;

import com.lansario.modu.eventuploader.model.ModelParams;

/**
 * 公共字段参数拦截器
 */
public abstract class DsjParamsInterceptor {

    /**
     * 修改修改公共参数值
     * @param paramKey
     * @param paramOldValue
     * @return
     */
    public abstract ModelParams filterParams(String paramKey, Object paramOldValue);
}
