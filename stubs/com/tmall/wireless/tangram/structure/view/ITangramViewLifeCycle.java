// Stand-in for Tangram's ITangramViewLifeCycle (com.tmall.wireless.tangram), which links only
// against the old support library. The app implements it with either the cell's real type
// (BaseCell) or its ProGuard name (e.e.a.a.j.a); the engine calls the latter, which reaches the
// BaseCell form when that is the one a view implements.
package com.tmall.wireless.tangram.structure.view;

import com.tmall.wireless.tangram.structure.BaseCell;

public interface ITangramViewLifeCycle extends a {
    /** Reached only through the ProGuard-named form below. */
    default void cellInited(BaseCell cell) {
    }

    default void postBindView(BaseCell cell) {
    }

    default void postUnBindView(BaseCell cell) {
    }

    @Override
    default void cellInited(e.e.a.a.j.a cell) {
        cellInited((BaseCell) cell);
    }

    @Override
    default void postBindView(e.e.a.a.j.a cell) {
        postBindView((BaseCell) cell);
    }

    @Override
    default void postUnBindView(e.e.a.a.j.a cell) {
        postUnBindView((BaseCell) cell);
    }
}
