/*
 * Replaces a parameter whose value is null, or whose toString is empty, with a ModelParams holding
 * the same key and placeholderValue; every other value gets null back.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;

import com.lansario.modu.eventuploader.interceptor.DsjParamsInterceptor;
import com.lansario.modu.eventuploader.model.ModelParams;

/**
 * 无效上传默认参数选择器
 */
public class DefaultValueParamsInterceptor extends DsjParamsInterceptor {
    private String placeholderValue = "默认值(不应上传、取值出错、本身为空值等原因,用于占位,避免后台出现空值)";
    @Override
    public ModelParams filterParams(String key, Object objectValue) {
        if(objectValue==null||TextUtils.isEmpty(objectValue.toString())){
            return new ModelParams(key,placeholderValue);
        }else{
            return null;
        }
    }
}
