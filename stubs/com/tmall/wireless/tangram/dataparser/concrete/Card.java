// Stand-in for Tangram's Card (com.tmall.wireless.tangram), which links only against the old
// support library: a group of cells laid out in columns, as the engine parses and shows it, with
// its cells and its load-more state.
package com.tmall.wireless.tangram.dataparser.concrete;

import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Card {
    /** Values the app hangs on the card (e.g. a listener for its cells). */
    private final Map<String, Object> mParams = new HashMap<>();
    public Style style = new Style();
    public String type = "";
    public String id = "";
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
    public TangramEngine engine;

    public Map<String, Object> getParams() {
        return mParams;
    }

    /** Appends cells to the card (shown after notifyDataChange()). */
    public void addCells(List<? extends BaseCell> added) {
        if (added == null) {
            return;
        }
        for (BaseCell cell : added) {
            if (cell != null) {
                cells.add(cell);
            }
        }
    }

    /** Shows the card's cells as they now are. */
    public void notifyDataChange() {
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
                return style.column > 0 ? style.column : 2;
            default:
                return 1;
        }
    }
}
