// Stand-in for Tangram's SimpleClickSupport as the app calls it under its ProGuard name
// (support.h): a cell's click arrives at a(), which hands it to the default click g(); a
// subclass overrides the step it handles. Register it with the engine (g.y or g.p).
package com.tmall.wireless.tangram.support;

import android.view.View;

import java.util.Map;

public class h {
    private boolean optimizedMode;

    /** onClick: a click on a view of the cell at position eventType of its card. */
    public void a(View targetView, com.tmall.wireless.tangram.structure.BaseCell cell, int eventType) {
        if (!optimizedMode && cell.parent != null) {
            f(targetView, cell.parent, eventType);
        }
        g(targetView, cell, eventType);
    }

    /** destroy: back to the first state. */
    public void b() {
        optimizedMode = false;
    }

    /** The click as seen by the cell's card; not told in optimized mode. Nothing by default. */
    public void f(View targetView, com.tmall.wireless.tangram.dataparser.concrete.g card, int eventType) {
    }

    /** defaultClick: what a click on a cell does; nothing unless a subclass says so. */
    public void g(View targetView, com.tmall.wireless.tangram.structure.BaseCell cell, int eventType) {
    }

    /** onClick with extra data: handled as a plain click. */
    public void h(View targetView, com.tmall.wireless.tangram.structure.BaseCell cell, int eventType, Map<String, Object> additionalData) {
        a(targetView, cell, eventType);
    }

    /** setOptimizedMode: clicks go straight to g(), skipping the card step. */
    public void i(boolean optimizedMode) {
        this.optimizedMode = optimizedMode;
    }
}
