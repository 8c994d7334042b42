// Stand-in for Tangram's AsyncLoader as the app calls it under its ProGuard name (support.i.a):
// loads the cells of a card that has a "load" key, once, when the card comes into view.
package com.tmall.wireless.tangram.support.i;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.dataparser.concrete.Card;

public interface a {
    void loadData(Card card, @NonNull a_2 callback);

    /** Handed to loadData: the card being loaded. */
    final class a_2 {
        public final Card card;

        public a_2(Card card) {
            this.card = card;
        }
    }
}
