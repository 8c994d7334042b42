// Stand-in for Tangram's BaseCell as the app calls it under its ProGuard name (e.e.a.a.j.a):
// params by key, binding to its view (j/B) and clicks handed to the engine's click support.
package e.e.a.a.j;

import android.view.View;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.structure.BaseCell;

public class a<V extends View> extends BaseCell<V> {
    /** Set by the engine that made the cell; clicks go to its click support. */
    public com.tmall.wireless.tangram.TangramEngine engine;

    /** hasParam */
    public boolean m(String key) {
        return hasParam(key);
    }

    /** optParam */
    public Object u(String key) {
        return optParam(key);
    }

    /** optStringParam: the param as text, "" when absent. */
    public String v(String key) {
        return D.optString(key);
    }

    /** optBoolParam: false when absent. */
    public boolean o(String key) {
        return D.optBoolean(key);
    }

    /** bindView: tells a view that follows the cell life cycle that it now shows this cell. */
    public void j(@NonNull V view) {
        if (view instanceof com.tmall.wireless.tangram.structure.view.a) {
            com.tmall.wireless.tangram.structure.view.a lifeCycle = (com.tmall.wireless.tangram.structure.view.a) view;
            lifeCycle.cellInited(this);
            lifeCycle.postBindView(this);
        }
    }

    /** unbindView */
    public void B(@NonNull V view) {
        if (view instanceof com.tmall.wireless.tangram.structure.view.a) {
            ((com.tmall.wireless.tangram.structure.view.a) view).postUnBindView(this);
        }
    }

    @Override
    public void onClick(View v) {
        com.tmall.wireless.tangram.support.h clickSupport = engine == null ? null : engine.clickSupport();
        if (clickSupport != null) {
            clickSupport.a(v, this, y);
        }
    }
}
