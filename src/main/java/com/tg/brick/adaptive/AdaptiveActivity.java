/*
 * Gives a plain Activity an AdaptiveContainerHelper bound to the window's content view, so the
 * activity can report its current UISizeType. The helper is created lazily once the content view
 * exists. It is refreshed on content change and on each focus gain, and detached when the activity
 * finishes or is destroyed. On a configuration change the old type is read before the update, so
 * UISizeTypeChangeManager receives both the previous type and whether it changed.
 */
package com.tg.brick.adaptive;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.tg.brick.utils.HandlerUtils;

public class AdaptiveActivity extends Activity implements IAdaptiveContainer {

    public AdaptiveContainerHelper mAdaptiveContainerHelper = null;//自适应工具类

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {

            // Posting runs the refresh after this callback returns rather than inside it. It also
            // retries creating the helper if onContentChanged found no content view earlier.
            HandlerUtils.post(new Runnable() {

                @Override
                public void run() {
                    obtainContainerHelper();//自适应helper初始化
                }
            });
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        obtainContainerHelper();//自适应helper初始化
    }

    /**
     * The helper is built and attached only while the field is null, so repeated calls never
     * register twice. Every call that has a helper then refreshes the type from the activity.
     */
    private void obtainContainerHelper() {//自适应helper初始化
        if (mAdaptiveContainerHelper == null) {
            View containerView = findViewById(android.R.id.content);
            //获取不到content时直接返回
            if (containerView == null) {
                return;
            }
            mAdaptiveContainerHelper = new AdaptiveContainerHelper(containerView);//自适应helper创建
            mAdaptiveContainerHelper.onAttach();
        }

        if (mAdaptiveContainerHelper != null) {//更新当前UISizeType
            mAdaptiveContainerHelper.updateUISizeType(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdaptiveContainerHelper != null) {
            mAdaptiveContainerHelper.onDetach();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        if (mAdaptiveContainerHelper != null) {
            mAdaptiveContainerHelper.onDetach();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAdaptiveContainerHelper != null) {
            // Read before updateUISizeType, because that call overwrites the stored type.
            UISizeType beforeUISizeType = mAdaptiveContainerHelper.getUISizeType();
            boolean changed = mAdaptiveContainerHelper.updateUISizeType(this);//自适应helper onConfigurationChanged逻辑
            UISizeTypeChangeManager.getInstance().notify(this, beforeUISizeType, changed);
        }
    }

    @Override
    public UISizeType getUISizeType() {
        // Until the content view exists there is no helper, so callers get REGULAR.
        if (mAdaptiveContainerHelper != null) {
            return mAdaptiveContainerHelper.getUISizeType();
        }
        //默认值
        return UISizeType.REGULAR;
    }
}
