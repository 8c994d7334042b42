/*
 * A Runnable that makes the given proxy create or refresh the container helper for the given
 * activity; the proxy posts it on window focus.
 */
package com.tg.brick.base.activityproxy;

import com.tg.virtualbox.baseactivity.output.VBBaseActivity;

public class AdaptiveUIBindTask implements Runnable
{
    private final AdaptiveUIActivityProxy activityProxy;
    private final VBBaseActivity vbBaseActivity;

    public AdaptiveUIBindTask(AdaptiveUIActivityProxy baseActivityProxy, VBBaseActivity baseActivity)
    {
        activityProxy = baseActivityProxy;
        vbBaseActivity = baseActivity;
    }

    @Override
    public void run()
    {
        activityProxy.obtainContainerHelper(vbBaseActivity);
    }
}
