// Stand-in for Tangram's Cell (com.tmall.wireless.tangram), which links only against the old
// support library: the older kind of cell, which the click support tells apart.
package com.tmall.wireless.tangram.dataparser.concrete;

import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

public class Cell<V extends View> extends BaseCell<V> {
}
