// Stand-in for Tangram's CardLoadSupport as the app calls it under its ProGuard name
// (support.i.c_2): starts the loads of cards with a "load" key through the app's loaders.
package com.tmall.wireless.tangram.support.i;

import com.tmall.wireless.tangram.dataparser.concrete.Card;

public class c_2 {
    private final a loader;
    private final b pageLoader;

    /** Loads nothing: no loaders. */
    public c_2() {
        this(null, null);
    }

    public c_2(a loader, b pageLoader) {
        this.loader = loader;
        this.pageLoader = pageLoader;
    }

    /** Loads a card once; true when a loader took it. */
    public boolean loadOnce(Card card) {
        if (loader == null || card.loaded) {
            return false;
        }
        card.loaded = true;
        loader.loadData(card, new a.a_2(card));
        return true;
    }

    /** Asks for the card's next page unless one is on its way or there is none. */
    public boolean loadPage(Card card) {
        if (pageLoader == null || card.loading || !card.hasMore) {
            return false;
        }
        card.loading = true;
        pageLoader.loadData(card.page, card, new b.a(card));
        return true;
    }
}
