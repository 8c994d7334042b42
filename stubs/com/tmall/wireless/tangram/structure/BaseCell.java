// Stand-in for Tangram's BaseCell (com.tmall.wireless.tangram), which links only against the old
// support library: one cell of a card, with the JSON it was made from: params by key, binding to
// its view and clicks handed to the engine's click support.
package com.tmall.wireless.tangram.structure;

import android.view.View;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import org.json.JSONObject;

public class BaseCell<V extends View> implements View.OnClickListener {
    /** The JSON the cell was parsed from; its keys are the cell's params. */
    public JSONObject extras = new JSONObject();
    /** The card that holds the cell. */
    public Card parent;
    /** Index of the cell in its card. */
    public int pos;
    /** The "type" the cell was registered under. */
    public String stringType;
    /** Set by the engine that made the cell; clicks go to its click support. */
    public TangramEngine engine;

    public boolean hasParam(String key) {
        return extras.has(key);
    }

    public Object optParam(String key) {
        return extras.opt(key);
    }

    /** The param as text, "" when absent. */
    public String optStringParam(String key) {
        return extras.optString(key);
    }

    /** false when absent. */
    public boolean optBoolParam(String key) {
        return extras.optBoolean(key);
    }

    /** Tells a view that follows the cell life cycle that it now shows this cell. */
    public void bindView(@NonNull V view) {
        if (view instanceof ITangramViewLifeCycle) {
            ITangramViewLifeCycle lifeCycle = (ITangramViewLifeCycle) view;
            lifeCycle.cellInited(this);
            lifeCycle.postBindView(this);
        }
    }

    public void unbindView(@NonNull V view) {
        if (view instanceof ITangramViewLifeCycle) {
            ((ITangramViewLifeCycle) view).postUnBindView(this);
        }
    }

    @Override
    public void onClick(View v) {
        SimpleClickSupport clickSupport = engine == null ? null : engine.clickSupport();
        if (clickSupport != null) {
            clickSupport.onClick(v, this, pos);
        }
    }
}
