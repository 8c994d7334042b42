// Stand-in for Tangram's AsyncLoader as the app calls it under its ProGuard name (support.i.a):
// loads the cells of a card that has a "load" key, once, when the card comes into view.
package com.tmall.wireless.tangram.support.i;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.dataparser.concrete.e_2;

public interface a {
    void loadData(e_2 card, @NonNull a_2 callback);

    /** Handed to loadData: the card being loaded. */
    final class a_2 {
        public final e_2 card;

        public a_2(e_2 card) {
            this.card = card;
        }
    }
}
