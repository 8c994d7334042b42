// Stand-in for Tangram's CardLoadSupport (com.tmall.wireless.tangram), which links only against
// the old support library: starts the loads of cards with a "load" key through the app's loaders.
package com.tmall.wireless.tangram.support.async;

import com.tmall.wireless.tangram.dataparser.concrete.Card;

public class CardLoadSupport {
    private final AsyncLoader loader;
    private final AsyncPageLoader pageLoader;

    /** Loads nothing: no loaders. */
    public CardLoadSupport() {
        this(null, null);
    }

    public CardLoadSupport(AsyncLoader loader, AsyncPageLoader pageLoader) {
        this.loader = loader;
        this.pageLoader = pageLoader;
    }

    /** Loads a card once; true when a loader took it. */
    public boolean loadOnce(Card card) {
        if (loader == null || card.loaded) {
            return false;
        }
        card.loaded = true;
        loader.loadData(card, new AsyncLoader.LoadedCallback(card));
        return true;
    }

    /** Asks for the card's next page unless one is on its way or there is none. */
    public boolean loadPage(Card card) {
        if (pageLoader == null || card.loading || !card.hasMore) {
            return false;
        }
        card.loading = true;
        pageLoader.loadData(card.page, card, new AsyncPageLoader.LoadedCallback(card));
        return true;
    }
}
