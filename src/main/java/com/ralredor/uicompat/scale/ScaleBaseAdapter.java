/*
 * Adapter base that passes each freshly built row view through ScaleManager.scaleLayout, leaving
 * recycled views alone so they are not scaled a second time.
 */
package com.ralredor.uicompat.scale;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ScaleBaseAdapter extends BaseAdapter {
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean scale = false;
        View view;
        // Only freshly created views need scaling; recycled ones already are
        if (convertView == null) {
            scale = true;
        }
        
        // ScaleManager must be initialized first; otherwise scaleLayout's getInstance throws
        // IllegalStateException.
        view = createView(position, convertView, parent);
        if (scale) {
            ScaleManager.getInstance().scaleLayout(view);
        }
        
        return view;
    }
    
    /**
     * If this returns a new view while convertView was non-null, that new view is not scaled.
     */
    public abstract View createView(int position, View convertView, ViewGroup parent);
}
