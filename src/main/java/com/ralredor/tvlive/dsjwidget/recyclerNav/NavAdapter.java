/*
 * Adapter behind RecyclerNav that serves a list of NavItemData, which RecyclerNav fills and edits
 * directly through the package-visible fields. Each row's view type comes from its item, and
 * holders come from the factory RecyclerNav sets. Binding hands each holder its item, the current
 * selected position and the owning RecyclerNav. Clicks go to the click listener together with the
 * holder's adapter position read at click time.
 */
package com.ralredor.tvlive.dsjwidget.recyclerNav;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class NavAdapter extends RecyclerView.Adapter<NavViewHolder> {
    public ArrayList<NavItemData> navItemData = new ArrayList<>();
    NavViewHolderFactory viewHolderFactory = null;
    public RecyclerNav.NavItemClickListener navItemClickListener = null;
    /**
     * Copy of RecyclerNav's selected position, kept in step by RecyclerNav.setSelectedPosition; -1
     * means nothing is selected yet.
     */
    int selectedPosition = -1;
    private RecyclerNav recyclerNav = null;

    public NavAdapter(RecyclerNav recyclerNav) {
        this.recyclerNav = recyclerNav;
    }

    @Override
    public int getItemCount() {
        return navItemData.size();
    }

    public final NavItemData getItemData(int position) {
        NavItemData itemData = null;
        if (NavUtils.isValidPosition(navItemData, position)) {
            itemData = navItemData.get(position);
        }

        return itemData;
    }

    @Override
    public int getItemViewType(int position) {
        // When NavUtils.isValidPosition rejects the position, RecyclerView's default type 0 is
        // returned instead of the item's type.
        int viewType = super.getItemViewType(position);
        if (NavUtils.isValidPosition(navItemData, position)) {
            viewType = navItemData.get(position).viewType;
        }
        return viewType;
    }


    @Override
    public void onBindViewHolder(@NonNull NavViewHolder navViewHolder, int position) {
        if (navViewHolder != null) {
            if (NavUtils.isValidPosition(navItemData, position)) {
                NavItemData itemData = navItemData.get(position);
                navViewHolder.onBindData(itemData, navViewHolder, selectedPosition, recyclerNav);
            }
        }
    }

    @NonNull
    @Override
    public NavViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Without a factory every holder wraps a plain empty View and gets no click listener, so
        // clicks are never reported; viewType is not passed on in either branch.
        if (viewHolderFactory == null) {
            return new DefaultNavViewHolder(new View(viewGroup.getContext()));
        }
        NavViewHolder viewHolder = viewHolderFactory.createViewHolder(viewGroup);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navItemClickListener != null) {
                    // The position is read on each click because recycled holders move between
                    // rows; data stays null when NavUtils.isValidPosition rejects it, and the
                    // listener is still called.
                    int position = viewHolder.getAdapterPosition();
                    NavItemData data = null;
                    if (NavUtils.isValidPosition(navItemData, position)) {
                        data = navItemData.get(position);
                    }
                    navItemClickListener.onNavItemClick(position, data, v);
                }
            }
        });
        return viewHolder;
    }
}
