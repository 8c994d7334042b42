/*
 * Lets an activity choose whether it joins the stack and foreground checks.
 */
package com.tg.virtualbox.baseactivity.output;

public interface IVBBaseActivityStack {

    /*
    * 设置当前activity是否显示 是否记录到Activity Stack里面
    * */
    boolean isCanPutIntoStack();

    /*
     * 是否需要检查当前前后台状态
     * */
    boolean isCheckAppStatus();
}
