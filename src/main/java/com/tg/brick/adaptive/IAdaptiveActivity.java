package com.tg.brick.adaptive;

/**
 * Implemented by screens that expose their current UISizeType.
 */
public interface IAdaptiveActivity {

    /**
     * 返回当前 Activity 的 {@link com.tg.brick.adaptive.UISizeType}
     * @return UI 类型，
     */
    UISizeType getUISizeType();
}
