package com.ralredor.tvlive.ui.tools;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.IntUnaryOperator;

/** Plain lists for the offset layout managers' tests. */
final class ListFixture {

    private ListFixture() {
    }

    /** count plain views; the one at a position is as wide and as tall as the two functions give for it. */
    static RecyclerView.Adapter<RecyclerView.ViewHolder> items(int count, IntUnaryOperator width, IntUnaryOperator height) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(width.applyAsInt(position), height.applyAsInt(position)));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    static void layOut(RecyclerView list, int width, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }
}
