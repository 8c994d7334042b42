// Stand-in for Tangram's AsyncPageLoader (com.tmall.wireless.tangram), which links only against
// the old support library: loads the next page of a card with "loadType" 1 as the list nears its
// end.
package com.tmall.wireless.tangram.support.async;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.dataparser.concrete.Card;

public interface AsyncPageLoader {
    void loadData(int page, @NonNull Card card, @NonNull LoadedCallback callback);

    /** The loader calls finish(hasMore) once the page is in; the card then waits for the next. */
    final class LoadedCallback {
        private final Card card;

        public LoadedCallback(Card card) {
            this.card = card;
        }

        public void finish(boolean hasMore) {
            card.loading = false;
            card.hasMore = hasMore;
            card.page++;
        }
    }
}
