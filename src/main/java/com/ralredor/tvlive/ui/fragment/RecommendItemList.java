/*
 * An ArrayList that copies the given list's elements when constructed, keeping the owner fragment
 * and the source list.
 */
package com.ralredor.tvlive.ui.fragment;

import java.util.ArrayList;
import java.util.List;

class RecommendItemList extends ArrayList<Object> {
    final RecommendFragment owner;
    final List items;

    RecommendItemList(RecommendFragment owner, List items) {
        this.owner = owner;
        this.items = items;
        this.addAll(this.items);
    }
}
