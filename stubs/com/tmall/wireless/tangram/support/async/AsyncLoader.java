// Stand-in for Tangram's AsyncLoader (com.tmall.wireless.tangram), which links only against the
// old support library: loads the cells of a card that has a "load" key, once, when the card comes
// into view.
package com.tmall.wireless.tangram.support.async;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.dataparser.concrete.Card;

public interface AsyncLoader {
    void loadData(Card card, @NonNull LoadedCallback callback);

    /** Handed to loadData: the card being loaded. */
    final class LoadedCallback {
        public final Card card;

        public LoadedCallback(Card card) {
            this.card = card;
        }
    }
}
