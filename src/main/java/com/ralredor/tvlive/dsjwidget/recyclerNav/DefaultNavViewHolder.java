/*
 * Placeholder holder whose three callbacks do nothing; NavAdapter wraps it around a blank View
 * when no factory is set, so rows stay empty while binding, animation and selection calls remain
 * harmless.
 */
package com.ralredor.tvlive.dsjwidget.recyclerNav;

import android.view.View;

import androidx.annotation.NonNull;

public class DefaultNavViewHolder extends NavViewHolder {

    public DefaultNavViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void onBindData(NavItemData navItemData, NavViewHolder viewHolder, int selectedPosition, RecyclerNav recyclerNav) {

    }

    @Override
    public void onAnim(float fraction, int selectedPosition, RecyclerNav recyclerNav) {

    }

    @Override
    public void onSelect(boolean isSelected, int selectedPosition, RecyclerNav recyclerNav) {

    }
}
