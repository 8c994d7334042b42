// Stand-in for Tangram's TangramBuilder (com.tmall.wireless.tangram), which links only against
// the old support library: init gives the image loader for cells, newInnerBuilder(context) starts
// a builder (InnerBuilder) on which cell types are registered with their views before build()
// makes the engine.
package com.tmall.wireless.tangram;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

import java.util.LinkedHashMap;
import java.util.Map;

public class TangramBuilder {
    private static IInnerImageSetter imageSetter;

    /** How cells load image URLs into the given ImageView class. */
    public static void init(@NonNull Context context, IInnerImageSetter innerImageSetter, Class<? extends ImageView> imageViewClass) {
        imageSetter = innerImageSetter;
    }

    /** The image loader given to init, or null. */
    public static IInnerImageSetter imageSetter() {
        return imageSetter;
    }

    public static InnerBuilder newInnerBuilder(@NonNull Context context) {
        return new InnerBuilder(context);
    }

    /** One cell type: the cell class (null: a plain cell) and how its view is made. */
    static final class Registration {
        final Class<? extends BaseCell> cellClass;
        final Class<? extends View> viewClass;
        final ViewHolderCreator<?, ?> creator;

        Registration(Class<? extends BaseCell> cellClass, Class<? extends View> viewClass, ViewHolderCreator<?, ?> creator) {
            this.cellClass = cellClass;
            this.viewClass = viewClass;
            this.creator = creator;
        }
    }

    public static class InnerBuilder {
        private final Context context;
        private final Map<String, Registration> types = new LinkedHashMap<>();

        InnerBuilder(Context context) {
            this.context = context;
        }

        /** A plain cell shown by a view of that class. */
        public void registerCell(String type, @NonNull Class<? extends View> viewClass) {
            types.put(type, new Registration(null, viewClass, null));
        }

        /** The view comes from the creator's layout. */
        public void registerCell(String type, @NonNull Class<? extends BaseCell> cellClass, @NonNull ViewHolderCreator<?, ?> creator) {
            types.put(type, new Registration(cellClass, null, creator));
        }

        public void registerCell(String type, @NonNull Class<? extends BaseCell> cellClass, @NonNull Class<? extends View> viewClass) {
            types.put(type, new Registration(cellClass, viewClass, null));
        }

        public TangramEngine build() {
            return new TangramEngine(context, types);
        }
    }
}
