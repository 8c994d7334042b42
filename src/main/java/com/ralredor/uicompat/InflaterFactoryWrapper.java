/*
 * Makes a LayoutInflater factory that offers each view first to the factories registered with
 * UiCompat, in list order, and uses the first non-null view. If none of them makes one, it asks
 * the activity's previous factory, if there was one. A null result lets the inflater create the
 * view itself.
 */
package com.ralredor.uicompat;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.view.LayoutInflaterFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

class InflaterFactoryWrapper implements LayoutInflaterFactory {
    /**
     * The factory the inflater had before wrapping; may be null.
     */
    private LayoutInflater.Factory delegate;

    public InflaterFactoryWrapper(LayoutInflater.Factory delegate) {
        this.delegate = delegate;
    }
    
    /**
     * Later factories are not asked once one returns a view. UiCompat must be initialized, because
     * getInstance() returns null before init.
     */
    private View createFromFactories(View parent, String viewName, @NonNull Context context, @NonNull AttributeSet attrs) {
        View view = null;
        List<LayoutInflaterFactory> factories = UiCompat.getInstance().getFactories();
        for (LayoutInflaterFactory factory : factories)
            if ((view = factory.onCreateView(parent, viewName, context, attrs)) != null)
               break;
        return view;
    }
    
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createFromFactories(parent, name, context, attrs);
        if (view == null) {
           // The delegate is a plain Factory, so it never receives the parent view.
           if (delegate != null)
               view = delegate.onCreateView(name, context, attrs);
        }

        return view;
    }
}
