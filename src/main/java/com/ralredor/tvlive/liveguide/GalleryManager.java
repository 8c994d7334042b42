package com.ralredor.tvlive.liveguide;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a RecyclerView into a gallery: cards snap to the centre, the transformer styles each card
 * by its distance from the centre (0 centred, 1 one card away), and the listener hears which card
 * settled in the centre.
 */
public class GalleryManager {
    public interface ItemTransformer {
        void transformPage(GalleryManager galleryManager, View page, float position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View currentView, View previousView, int position);
    }

    private final int orientation;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private ItemTransformer transformer;
    private OnItemSelectedListener listener;
    private View current;
    private int currentPosition = RecyclerView.NO_POSITION;

    /** orientation: 0 horizontal, 1 vertical. */
    public GalleryManager(int orientation) {
        this.orientation = orientation;
    }

    public void setItemTransformer(ItemTransformer transformer) {
        this.transformer = transformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void attachToRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.setLayoutManager(new LinearLayoutManager(view.getContext(),
                orientation == 0 ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        snapHelper.attachToRecyclerView(view);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                transformChildren();
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectCentre();
                }
            }
        });
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            transformChildren();
            selectCentre();
        });
    }

    private void transformChildren() {
        if (transformer == null || recyclerView == null) {
            return;
        }
        float centre = orientation == 0 ? recyclerView.getWidth() / 2f : recyclerView.getHeight() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float size = orientation == 0 ? child.getWidth() : child.getHeight();
            float mid = orientation == 0 ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            transformer.transformPage(this, child, size == 0 ? 0 : (mid - centre) / size);
        }
    }

    private void selectCentre() {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        View centre = snapHelper.findSnapView(recyclerView.getLayoutManager());
        if (centre == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(centre);
        if (position != RecyclerView.NO_POSITION && position != currentPosition) {
            View previous = current;
            current = centre;
            currentPosition = position;
            if (listener != null) {
                listener.onItemSelected(centre, previous, position);
            }
        }
    }
}
