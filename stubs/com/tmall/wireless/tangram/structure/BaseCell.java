// Stand-in for Tangram (com.tmall.wireless.tangram), which links only against the old support
// library: one cell of a card, with the JSON it was made from. The app reaches it under its
// ProGuard names too (e.e.a.a.j.a, which extends this); the fields keep those names.
package com.tmall.wireless.tangram.structure;

import android.view.View;

import com.tmall.wireless.tangram.dataparser.concrete.e_2;

import org.json.JSONObject;

public abstract class BaseCell<V extends View> implements View.OnClickListener {
    /** The JSON the cell was parsed from; its keys are the cell's params. */
    public JSONObject D = new JSONObject();
    /** The card that holds the cell. */
    public e_2 w;
    /** Index of the cell in its card. */
    public int y;
    /** The "type" the cell was registered under. */
    public String stringType;

    public boolean hasParam(String key) {
        return D.has(key);
    }

    public Object optParam(String key) {
        return D.opt(key);
    }
}
