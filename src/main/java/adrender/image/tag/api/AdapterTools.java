package adrender.image.tag.api;

import android.content.Context;
import android.widget.ImageView;

import adrender.image.tag.api.handler.TagHandler;

/**
 * Entry of the ad-tag image module: the application registers, once, the handler that loads tag
 * images and the view class they are loaded into.
 */
public final class AdapterTools {

    private static Context appContext;
    private static TagHandler tagHandler;
    private static Class<? extends ImageView> imageClass;

    private AdapterTools() {
    }

    public static void init(Context context, TagHandler handler, Class<? extends ImageView> viewClass) {
        appContext = context.getApplicationContext();
        tagHandler = handler;
        imageClass = viewClass;
    }
}
