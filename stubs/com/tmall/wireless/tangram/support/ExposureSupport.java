// Stand-in for Tangram's ExposureSupport (com.tmall.wireless.tangram), which links only
// against the old support library: told by the engine when a card comes into view. In
// optimized mode a card is told once per data set, else on every scroll that shows it.
package com.tmall.wireless.tangram.support;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.dataparser.concrete.Card;

public abstract class ExposureSupport {
    private boolean optimizedMode;

    public void setOptimizedMode(boolean optimizedMode) {
        this.optimizedMode = optimizedMode;
    }

    public boolean isOptimizedMode() {
        return optimizedMode;
    }

    /** offset: list position of the card's first cell; position: the card's index. */
    public abstract void onExposure(@NonNull Card card, int offset, int position);
}
