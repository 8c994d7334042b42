/*
 * Builds every nav row holder; it receives no view type, so one factory serves all types.
 */
package com.ralredor.tvlive.dsjwidget.recyclerNav;

import android.view.ViewGroup;

public abstract class NavViewHolderFactory {
    public abstract NavViewHolder createViewHolder(ViewGroup parent);
}
