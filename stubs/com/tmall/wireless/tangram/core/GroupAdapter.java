// Stand-in for Tangram (com.tmall.wireless.tangram), which links only against the old support
// library: the adapter of the engine (TangramEngine): every valid cell of every card, in order, one
// row each; a row's view type stands for its cell type.
package com.tmall.wireless.tangram.core;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Makes the view of a cell type. */
    public interface ViewFactory {
        View create(ViewGroup parent, String type);
    }

    private final List<Card> groups = new ArrayList<>();
    private final List<BaseCell> cells = new ArrayList<>();
    private final List<String> types = new ArrayList<>();
    private final ViewFactory viewFactory;

    public GroupAdapter(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        BaseCell bound;

        Holder(View view) {
            super(view);
        }
    }

    /** The cards shown, in order. */
    public List<Card> getGroups() {
        return groups;
    }

    /** The cell type a view type stands for, or null. */
    public String getCellTypeFromItemType(int viewType) {
        return viewType >= 0 && viewType < types.size() ? types.get(viewType) : null;
    }

    /** Lays the cards' cells out again after the cards or their cells changed. */
    public void rebuild() {
        cells.clear();
        for (Card card : groups) {
            for (int i = 0; i < card.cells.size(); i++) {
                BaseCell cell = card.cells.get(i);
                cell.parent = card;
                cell.pos = i;
                cells.add(cell);
            }
        }
        notifyDataSetChanged();
    }

    public BaseCell cellAt(int position) {
        return position >= 0 && position < cells.size() ? cells.get(position) : null;
    }

    public int positionOf(BaseCell cell) {
        return cells.indexOf(cell);
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        String type = cells.get(position).stringType;
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewFactory.create(parent, types.get(viewType));
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new Holder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder row = (Holder) holder;
        if (row.bound != null) {
            row.bound.unbindView(row.itemView);
        }
        row.bound = cells.get(position);
        row.bound.bindView(row.itemView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        Holder row = (Holder) holder;
        if (row.bound != null) {
            row.bound.unbindView(row.itemView);
            row.bound = null;
        }
    }
}
