/*
 * Extends PagerSnapHelper to tell registered listeners which adapter position the pager settles
 * on. attachToRecyclerView keeps the RecyclerView so that findSnapView can map the snap view to
 * its ViewHolder. When that item is completely visible, each listener gets onPageDeselected for
 * the old position if it changed, then onPageSelected for the new one.
 */
package com.ralredor.tvlive.widget.banner;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralredor.tvlive.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerPageSnapHelper extends PagerSnapHelper {

    public interface PageSelectListener {
        void onPageSelected(View page, int position);
        void onPageDeselected(int position);
    }

    RecyclerView recyclerView;

    List<PageSelectListener> listeners;

    /**
     * Adapter position last reported as selected. It is -1 until the first report and is updated
     * only while at least one listener is registered.
     */
    private int selectedPosition = -1;
    /**
     * Null and already-registered listeners are ignored, so each listener is called once per
     * event.
     */
    public void addListener(PageSelectListener listener) {
        if (listener == null) {
            return ;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView;
        }
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View targetView = super.findSnapView(layoutManager);
        if (recyclerView != null && targetView != null) {
            RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(targetView);
            if (holder != null) {
                int childPosition = holder.getAdapterPosition();
                boolean isComp = true;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager)layoutManager;
                    int firstVisibilityPos = lm.findFirstCompletelyVisibleItemPosition();
                    int lastVisibilityPos = lm.findLastCompletelyVisibleItemPosition();
                    // The item counts as selected only inside the completely visible range; for
                    // example, first = last = 2 and child 3 gives false. When nothing is fully
                    // visible both ends are -1, so every position fails; layout managers other
                    // than LinearLayoutManager always pass.
                    isComp = !(childPosition < firstVisibilityPos || childPosition > lastVisibilityPos);
                }
                if (isComp) {
                    LogUtil.debug("HomeBannerTag", " current selected Child position:" + childPosition);
                    if (listeners != null && !listeners.isEmpty()) {
                        int previousPosition = selectedPosition;
                        selectedPosition = childPosition;
                        for (PageSelectListener listener : listeners) {
                            if (listener != null) {
                                try {
                                    // onPageSelected fires on every qualifying call, even for the
                                    // same position, while deselect fires only when the position
                                    // changed.
                                    if (previousPosition != -1 && previousPosition != childPosition) {
                                        listener.onPageDeselected(previousPosition);
                                    }
                                    listener.onPageSelected(targetView, childPosition);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        // The snap target is returned unchanged, so notification never alters where the pager
        // settles.
        return targetView;
    }
}
