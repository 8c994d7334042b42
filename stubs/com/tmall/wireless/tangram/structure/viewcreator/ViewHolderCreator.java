// Stand-in for Tangram's ViewHolderCreator (com.tmall.wireless.tangram), which links only
// against the old support library: makes a cell's view from a layout and hands the root view
// to a holder of the given class (built with its (Context) constructor), kept as the view's tag.
package com.tmall.wireless.tangram.structure.viewcreator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public class ViewHolderCreator<T extends ViewHolderCreator.ViewHolder, V extends View> {
    public abstract static class ViewHolder {
        protected final Context context;

        public ViewHolder(Context context) {
            this.context = context;
        }

        protected abstract void onRootViewCreated(View view);
    }

    private final int layoutResId;
    private final Class<T> holderClass;
    private final Class<V> viewClass;

    public ViewHolderCreator(int layoutResId, Class<T> holderClass, Class<V> viewClass) {
        this.layoutResId = layoutResId;
        this.holderClass = holderClass;
        this.viewClass = viewClass;
    }

    public V create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        try {
            Constructor<T> constructor = holderClass.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            T holder = constructor.newInstance(context);
            holder.onRootViewCreated(view);
            view.setTag(holder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + holderClass.getName(), e);
        }
        return viewClass.cast(view);
    }
}
