package adrender.image.tag.api.handler;

import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Loads the image of an ad tag into a view; the app hands one to {@link adrender.image.tag.api.AdapterTools}.
 */
public interface TagHandler {

    <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE imageView, String formatUrl);
}
