/*
 * PagerSnapHelper that turns snapping off while the RecyclerView's Activity requests portrait
 * orientation. attachToRecyclerView keeps the RecyclerView so findSnapView and
 * findTargetSnapPosition can look up its Activity through DeviceInfoUtil. In portrait they return
 * null and -1, meaning nothing to snap to; otherwise they defer to PagerSnapHelper.
 */
package com.ralredor.tvlive.ui.tools;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;

public class ShortVideoPageSnapHelper extends PagerSnapHelper {

    private static final String TAG = "ShortVideoPageSnapHelper";

    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        // Stored after the super call. Before attaching, or after attaching null, both overrides
        // skip the orientation check and use default snapping.
        this.recyclerView = recyclerView;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        ViewGroup listView = this.recyclerView;
        if (listView != null) {
            Activity activity = DeviceInfoUtil.getAppCompatActivity(listView.getContext());
            // Only the exact SCREEN_ORIENTATION_PORTRAIT value disables snapping. Other requested
            // orientations, or no Activity found, fall through to the default.
            if (activity != null && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                LogUtil.log(TAG, "---------------> findSnapView return ");
                return null;
            }
        }
        return super.findSnapView(layoutManager);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        ViewGroup listView = this.recyclerView;
        if (listView != null) {
            Activity activity = DeviceInfoUtil.getAppCompatActivity(listView.getContext());
            if (activity != null && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                LogUtil.log(TAG, "---------------> findTargetSnapPosition return ");
                // -1 is RecyclerView.NO_POSITION, so a fling in portrait does not snap to any
                // page.
                return -1;
            }
        }
        return super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
    }

}
