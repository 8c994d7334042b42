// Stand-in for Tangram's IInnerImageSetter as the app calls it under its ProGuard name
// (e.e.a.a.k.b): how cells load an image URL into an ImageView.
package e.e.a.a.k;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface b {
    <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url);
}
