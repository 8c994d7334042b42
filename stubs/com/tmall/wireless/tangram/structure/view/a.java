// Stand-in for Tangram's ITangramViewLifeCycle as the app calls it under its ProGuard name
// (structure.view.a): a cell's view hears when a cell is bound to it and unbound.
package com.tmall.wireless.tangram.structure.view;

public interface a {
    void cellInited(e.e.a.a.j.a cell);

    void postBindView(e.e.a.a.j.a cell);

    void postUnBindView(e.e.a.a.j.a cell);
}
