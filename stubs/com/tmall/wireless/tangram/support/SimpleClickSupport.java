// Stand-in for Tangram's SimpleClickSupport (com.tmall.wireless.tangram), which links only against
// the old support library: a cell's click arrives at onClick, which hands it to defaultClick; a
// subclass overrides the step it handles. Register it with the engine (addSimpleClickSupport or
// register).
package com.tmall.wireless.tangram.support;

import android.view.View;

import com.tmall.wireless.tangram.dataparser.concrete.Cell;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.Map;

public class SimpleClickSupport {
    private boolean optimizedMode;

    /** A click on a view of the cell at position eventType of its card. */
    public void onClick(View targetView, BaseCell cell, int eventType) {
        if (!optimizedMode && cell instanceof Cell) {
            onClick(targetView, (Cell) cell, eventType);
        }
        defaultClick(targetView, cell, eventType);
    }

    /** Back to the first state. */
    public void destroy() {
        optimizedMode = false;
    }

    /** A click on a cell of the older Cell type; not told in optimized mode. Nothing by default. */
    public void onClick(View targetView, Cell cell, int eventType) {
    }

    /** What a click on a cell does; nothing unless a subclass says so. */
    public void defaultClick(View targetView, BaseCell cell, int eventType) {
    }

    /** A click with extra data: handled as a plain click. */
    public void onClick(View targetView, BaseCell cell, int eventType, Map<String, Object> additionalData) {
        onClick(targetView, cell, eventType);
    }

    /** Clicks go straight to defaultClick, skipping the Cell step. */
    public void setOptimizedMode(boolean optimizedMode) {
        this.optimizedMode = optimizedMode;
    }
}
