/*
 * A base-activity lifecycle proxy that gives the activity an AdaptiveContainerHelper built on its
 * android.R.id.content view. The helper is created lazily when the content changes or when a
 * focus-gain task runs. On configuration changes the proxy recomputes the size type and, if the
 * activity is itself an adaptive container, reports it to UISizeTypeChangeManager. Finish and
 * destroy detach the helper.
 */
package com.tg.brick.base.activityproxy;

import android.content.res.Configuration;
import android.view.View;

import com.tg.brick.adaptive.AdaptiveContainerHelper;
import com.tg.brick.adaptive.IAdaptiveContainer;
import com.tg.brick.adaptive.UISizeType;
import com.tg.brick.adaptive.UISizeTypeChangeManager;
import com.tg.brick.utils.HandlerUtils;
import com.tg.virtualbox.baseactivity.output.IVBBaseActivityProxy;
import com.tg.virtualbox.baseactivity.output.VBBaseActivity;

public class AdaptiveUIActivityProxy extends IVBBaseActivityProxy
{
    /**
     * Stays null until the content view can be found; while null, getActivityUISizeType falls back
     * to REGULAR.
     */
    public AdaptiveContainerHelper mAdaptiveContainerHelper = null;

    /**
     * Does nothing if no helper was ever created.
     */
    private void releaseHelper()
    {
        if (mAdaptiveContainerHelper != null)
        {
            mAdaptiveContainerHelper.onDetach();
        }
    }

    @Override
    public void doOnConfigurationChanged(VBBaseActivity baseActivity, Configuration configuration)
    {
        super.doOnConfigurationChanged(baseActivity, configuration);

        if (mAdaptiveContainerHelper != null)
        {
            // The result of updateUISizeType becomes the notify flag; the manager is called either
            // way and receives it.
            boolean notify = mAdaptiveContainerHelper.updateUISizeType(baseActivity);
            if (baseActivity instanceof IAdaptiveContainer)
            {
                UISizeTypeChangeManager.getInstance().notify((IAdaptiveContainer) baseActivity, mAdaptiveContainerHelper.getUISizeType(), notify);
            }
        }
    }

    @Override
    public void doOnContentChanged(VBBaseActivity baseActivity)
    {
        super.doOnContentChanged(baseActivity);
        obtainContainerHelper(baseActivity);
    }

    @Override
    public void doOnDestroy(VBBaseActivity baseActivity)
    {
        super.doOnDestroy(baseActivity);

        releaseHelper();
    }

    @Override
    public void doOnFinish(VBBaseActivity baseActivity)
    {
        super.doOnFinish(baseActivity);
        releaseHelper();
    }

    @Override
    public void doOnWindowFocusChanged(VBBaseActivity baseActivity, boolean hasFocus)
    {
        super.doOnWindowFocusChanged(baseActivity, hasFocus);
        if (hasFocus)
        {
            // Posted instead of run at once, so helper creation happens after this focus callback
            // has returned.
            HandlerUtils.post(new AdaptiveUIBindTask(this, baseActivity));
        }
    }

    public UISizeType getActivityUISizeType()
    {
        if (mAdaptiveContainerHelper == null)
        {
            return UISizeType.REGULAR;
        }
        return mAdaptiveContainerHelper.getUISizeType();
    }

    public void obtainContainerHelper(VBBaseActivity baseActivity)
    {
        // The helper is created at most once. If the content view is not there yet, nothing is
        // created and a later call tries again.
        if (mAdaptiveContainerHelper == null)
        {
            View view = baseActivity.findViewById(android.R.id.content);
            if (view != null)
            {
                mAdaptiveContainerHelper = new AdaptiveContainerHelper(view);
                mAdaptiveContainerHelper.onAttach();
            }
        }
        // The size type is refreshed on every call, including when the helper already existed.
        if (mAdaptiveContainerHelper != null)
        {
            mAdaptiveContainerHelper.updateUISizeType(baseActivity);
        }
    }
}
