/*
 * Base holder for nav rows: NavAdapter calls onBindData when binding, NavAnimatorUpdateListener
 * calls onAnim on every attached holder each focus-animation frame, and RecyclerNav calls onSelect
 * whenever a row's view is attached.
 */
package com.ralredor.tvlive.dsjwidget.recyclerNav;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class NavViewHolder extends RecyclerView.ViewHolder {
    public NavViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void onBindData(NavItemData navItemData,
                                    NavViewHolder viewHolder,
                                    int selectedPosition,
                                    RecyclerNav recyclerNav);

    public abstract void onAnim(float fraction, int selectedPosition, RecyclerNav recyclerNav);

    public abstract void onSelect(boolean isSelected, int selectedPosition, RecyclerNav recyclerNav);
}
