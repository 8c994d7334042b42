/*
 * Static entry points that answer which UISizeType applies to a view or context, and which maximum
 * the device supports. Current-type lookups try AdaptiveUIUtils.getConfigUISizeType first, then
 * ask the adaptive container or activity, and fall back to REGULAR. The maximum comes from the
 * remote fold-phone config when it matches the model. Otherwise it comes from screen size divided
 * by width PPI, and it is cached in sMaxUISizeType.
 */
package com.tg.brick.adaptive;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tg.brick.utils.AppUIUtils;

/**
 * 自适应管理类
 */
public class AdaptiveUI {

    public static final String TAG = "AdaptiveUI";

    /**
     * Set by the first getMaxUISizeType call and not cleared by this class, so later calls ignore
     * changes to the remote config or the screen.
     */
    public static UISizeType sMaxUISizeType;//缓存的最大UISizeType

    public static UISizeType getContainerUISizeType(View view) {

        if (view == null) {
            return UISizeType.REGULAR;
        }
        //优先使用配置的UISizeType
        UISizeType uiSizeType = AdaptiveUIUtils.getConfigUISizeType(view.getContext());
        // A configured type wins over anything measured by the container.
        if (uiSizeType != null) {
            return uiSizeType;
        }

        IAdaptiveActivity adaptiveActivity = AdaptiveUIUtils.getContainer(view);
        if (adaptiveActivity != null) {
            return adaptiveActivity.getUISizeType();
        }

        //默认值
        return UISizeType.REGULAR;
    }

    public static UISizeType getCurUISizeType(View view) {
        Activity activity = AdaptiveUIUtils.getViewActivity(view);
        return getCurUISizeType(activity);
    }

    public static UISizeType getMaxUISizeType(Context context) {
        // Every return below stores into the cache, including the REGULAR fallback when no context
        // is given, so the first call decides the value for all later calls.
        if (sMaxUISizeType != null) {   //已缓存直接返回
            return sMaxUISizeType;
        }

        UISizeType hasRemoteConfig = null;
        AdaptiveRemoteConfig remoteConfig = AdaptiveUIConfig.sRemoteConfig;
        if (remoteConfig != null) {//业务侧没配置就走宽度计算
            hasRemoteConfig = remoteConfig.getFoldPhoneMaxUISizeType();
            if (hasRemoteConfig != null) {//远程config配置了就直接使用下发的最大值
                if (AdaptiveUIConfig.sIsDebug) {
                    Log.i(TAG, "getMaxUISizeType: hasRemoteConfig = " + hasRemoteConfig.name());
                }
                return sMaxUISizeType = hasRemoteConfig;
            }
        }

        //按屏幕尺寸计算最大UISizeType
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                //使用Application Context计算
                return sMaxUISizeType = UISizeType.getMatchType(getScreenUISize(appContext) / AdaptiveUICompatUtil.getWidthPPI(appContext));
            }
        }
        //无法计算时默认REGULAR
        return sMaxUISizeType = UISizeType.REGULAR;
    }

    public static int getScreenUISize(Context context) {

        // Tablets are sized by real screen height and phones by portrait width; getMaxUISizeType
        // divides this value by the width PPI.
        if (AdaptiveUIUtils.isPad(context)) {
            //平板返回高度来计算UISizeType
            return AppUIUtils.getScreenRealHeight();//真实屏幕高度
        } else {
            //手机返回宽度来计算UISizeType
            return AppUIUtils.getVerticalScreenWidth();//竖屏宽度
        }
    }

    public static UISizeType getCurUISizeType(Context context) {
        UISizeType uiSizeType = AdaptiveUIUtils.getConfigUISizeType(context);
        if (uiSizeType != null) {
            return uiSizeType;
        }

        // Only a context that is an IAdaptiveActivity can report a live type; other contexts get
        // REGULAR.
        if (context instanceof IAdaptiveActivity) {
            return ((IAdaptiveActivity) context).getUISizeType();
        }
        //默认值
        return UISizeType.REGULAR;
    }

}
