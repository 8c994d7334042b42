// Stand-in for Tangram's Card as the app calls it under its ProGuard name (e_2): the cards the
// engine parses and shows, with their cells and their load-more state.
package com.tmall.wireless.tangram.dataparser.concrete;

import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

public class e_2 extends Card {
    public final List<BaseCell> cells = new ArrayList<>();
    /** Cards with a "load" key get their cells from the card load support. */
    public String load = "";
    /** 1: loaded page by page as the list nears the card's end; else loaded once. */
    public int loadType;
    public int page = 1;
    public boolean hasMore = true;
    public boolean loading;
    public boolean loaded;
    /** Set by the engine that shows the card. */
    public com.tmall.wireless.tangram.TangramEngine engine;

    /** addCells: appends cells to the card (shown after y()). */
    public void k(List<? extends BaseCell> added) {
        if (added == null) {
            return;
        }
        for (BaseCell cell : added) {
            if (cell != null) {
                cells.add(cell);
            }
        }
    }

    /** notifyDataChange: shows the card's cells as they now are. */
    public void y() {
        if (engine != null) {
            engine.refresh();
        }
    }

    /** Columns of the layout the card's type names. */
    public int columns() {
        switch (type) {
            case "container-twoColumn":
                return 2;
            case "container-threeColumn":
                return 3;
            case "container-fourColumn":
                return 4;
            case "container-fiveColumn":
                return 5;
            case "container-waterfall":
                return C.column > 0 ? C.column : 2;
            default:
                return 1;
        }
    }
}
