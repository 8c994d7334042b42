// Stand-in for Tangram's ITangramViewLifeCycle (com.tmall.wireless.tangram), which links only
// against the old support library: a cell's view hears when a cell is bound to it and unbound.
// Each step does nothing unless the view says otherwise.
package com.tmall.wireless.tangram.structure.view;

import com.tmall.wireless.tangram.structure.BaseCell;

public interface ITangramViewLifeCycle {
    default void cellInited(BaseCell cell) {
    }

    default void postBindView(BaseCell cell) {
    }

    default void postUnBindView(BaseCell cell) {
    }
}
