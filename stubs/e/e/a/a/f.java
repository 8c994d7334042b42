// Stand-in for Tangram's TangramBuilder as the app calls it under its ProGuard name (e.e.a.a.f):
// a(...) is init (the image loader for cells), e(context) starts a builder (f.b) on which cell
// types are registered with their views before a() builds the engine.
package e.e.a.a;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

import java.util.LinkedHashMap;
import java.util.Map;

public class f {
    private static e.e.a.a.k.b imageSetter;

    /** init: how cells load image URLs into the given ImageView class. */
    public static void a(@NonNull Context context, e.e.a.a.k.b innerImageSetter, Class<? extends ImageView> imageViewClass) {
        imageSetter = innerImageSetter;
    }

    /** The image loader given to init, or null. */
    public static e.e.a.a.k.b imageSetter() {
        return imageSetter;
    }

    /** newInnerBuilder */
    public static b e(@NonNull Context context) {
        return new b(context);
    }

    /** One cell type: the cell class (null: a plain cell) and how its view is made. */
    static final class Registration {
        final Class<? extends e.e.a.a.j.a> cellClass;
        final Class<? extends View> viewClass;
        final ViewHolderCreator<?, ?> creator;

        Registration(Class<? extends e.e.a.a.j.a> cellClass, Class<? extends View> viewClass, ViewHolderCreator<?, ?> creator) {
            this.cellClass = cellClass;
            this.viewClass = viewClass;
            this.creator = creator;
        }
    }

    public static class b {
        private final Context context;
        private final Map<String, Registration> types = new LinkedHashMap<>();

        b(Context context) {
            this.context = context;
        }

        /** registerCell(type, viewClass): a plain cell shown by a view of that class. */
        public void b(String type, @NonNull Class<? extends View> viewClass) {
            types.put(type, new Registration(null, viewClass, null));
        }

        /** registerCell(type, cellClass, creator): the view comes from the creator's layout. */
        public void c(String type, @NonNull Class<? extends e.e.a.a.j.a> cellClass, @NonNull ViewHolderCreator<?, ?> creator) {
            types.put(type, new Registration(cellClass, null, creator));
        }

        /** registerCell(type, cellClass, viewClass) */
        public void d(String type, @NonNull Class<? extends e.e.a.a.j.a> cellClass, @NonNull Class<? extends View> viewClass) {
            types.put(type, new Registration(cellClass, viewClass, null));
        }

        /** build */
        public g a() {
            return new g(context, types);
        }
    }
}
