// Stand-in for Tangram's AsyncPageLoader as the app calls it under its ProGuard name
// (support.i.b): loads the next page of a card with "loadType" 1 as the list nears its end.
package com.tmall.wireless.tangram.support.i;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.dataparser.concrete.Card;

public interface b {
    void loadData(int page, @NonNull Card card, @NonNull a callback);

    /** The loader calls a(hasMore) when the page is in; the card then waits for the next one. */
    final class a {
        private final Card card;

        public a(Card card) {
            this.card = card;
        }

        public void a(boolean hasMore) {
            card.loading = false;
            card.hasMore = hasMore;
            card.page++;
        }
    }
}
