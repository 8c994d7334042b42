/*
 * A ListView that measures, lays out and draws a header view itself, on top of its rows, without
 * adding it as a child. As the first visible position changes, the adapter returns a state (0
 * hidden, 1 pinned at top, 2 pushed up by the first row) that decides where the header is placed.
 * When the header moves, the text before a full-width parenthesis names a group that is stored in
 * ChannelManager and selected in the active category adapter. The adapter passed to setAdapter
 * must implement PinnedHeaderAdapter, and setPinnedHeader triggers the measure and layout that
 * size and place the header.
 */
package com.ralredor.tvlive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.adapter.CategoryListAdapter;
import com.ralredor.tvlive.adapter.PinnedHeaderAdapter;
import com.ralredor.tvlive.bll.ChannelManager;

public class PinnedHeaderListView extends ListView {

    private View pinnedHeader;

    private int headerWidth;
    private int headerHeight;

    /**
     * Read by dispatchDraw to skip drawing while the adapter reports state 0.
     */
    private boolean headerVisible = true;

    private PinnedHeaderAdapter pinnedAdapter;

    private CategoryListAdapter activeAdapter;
    /**
     * Starts at -1, which differs from any first visible position, so the first header move always
     * syncs the group.
     */
    private int pinnedPosition = -1;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActiveAdapter(CategoryListAdapter activeAdapter) {
        this.activeAdapter = activeAdapter;
    }

    private void updateHeaderGroup(int firstVisiblePosition) {
        // Only syncs when the first visible position has changed, so repeated layouts at the same
        // scroll position skip the lookup.
        if (pinnedPosition != firstVisiblePosition) {
            String headerStr = ((TextView) pinnedHeader.findViewById(R.id.header)).getText().toString();
            try {
                // For example, "Sports（8）" becomes "Sports"; with no parenthesis indexOf returns
                // -1, substring throws, and the whole text is kept.
                headerStr = headerStr.substring(0, headerStr.indexOf("（"));
            } catch (Exception e) {
                // no parenthesis in the header: keep the whole text
            }
            pinnedPosition = firstVisiblePosition;
            int groupPostion = ChannelManager.getInstance().getGroupPosition(headerStr);
            ChannelManager.setCurrentGroupPosition(groupPostion);
            // Without an active adapter only ChannelManager is updated.
            if (activeAdapter != null){
                activeAdapter.setSelectedPosition(groupPostion);
                activeAdapter.notifyDataSetChanged();
            }

        }

    }

    public void updatePinnedHeader(int firstVisibleItem) {
        if (pinnedHeader != null) {
            // pinnedAdapter is set only by setAdapter, so a header must not be laid out before an
            // adapter is set.
            int section = pinnedAdapter.getPinnedHeaderState(firstVisibleItem);
            switch (section) {
                // header hidden
                case 0: {
                    headerVisible = false;
                    break;
                }

                // header pinned at the top
                case 1: {
                    pinnedAdapter.configurePinnedHeader(pinnedHeader, firstVisibleItem);
                    headerVisible = true;
                    // Skips relayout and group sync when the header already sits at the top.
                    if (pinnedHeader.getTop() != 0) {
                        pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                        updateHeaderGroup(firstVisibleItem);
                    }
                    break;
                }

                // header pushed up by the first visible child
                case 2: {
                    pinnedAdapter.configurePinnedHeader(pinnedHeader, firstVisibleItem);

                    headerVisible = true;
                    View firstChild = getChildAt(0);
                    if (firstChild != null) {
                        int bottom = firstChild.getBottom();
                        int currentHeight = pinnedHeader.getHeight();
                        int y;
                        // The header slides up so its bottom meets the first row's bottom: with
                        // bottom 30 and height 50, y is -20; with bottom 60, y stays 0.
                        if (bottom < currentHeight) {
                            y = bottom - currentHeight;
                        } else {
                            y = 0;
                        }
                        if (pinnedHeader.getTop() != y) {
                            pinnedHeader.layout(0, y, headerWidth, headerHeight + y);
                            updateHeaderGroup(firstVisibleItem);
                        }
                        break;
                    }
                    // With no children the header stays visible where it was.
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible && pinnedHeader != null){
            // Drawn after the rows so it appears over them; drawChild is used because the header
            // is never added as a child.
            drawChild(canvas, pinnedHeader, getDrawingTime());

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            // Resetting to the top first means state 1 in this pass finds top 0 and skips the
            // group sync.
            pinnedHeader.layout(0, 0, headerWidth, headerHeight);

            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            // The list's own specs are used, and the measured size is cached for every later
            // layout call.
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeader.getMeasuredWidth();
            headerHeight = pinnedHeader.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement PinnedHeaderAdapter makes this cast throw.
        pinnedAdapter = (PinnedHeaderAdapter) adapter;
    }


    public void setPinnedHeader(View view) {
        pinnedHeader = view;
        if (pinnedHeader != null) {
            // Fading edges are turned off whenever a header is set.
            setFadingEdgeLength(0);
        }
        // Forces onMeasure and onLayout to size and place the new header.
        requestLayout();
    }

}
