// Stand-in for Tangram's IInnerImageSetter (com.tmall.wireless.tangram), which links only
// against the old support library: how cells load an image URL into an ImageView.
package com.tmall.wireless.tangram.util;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IInnerImageSetter {
    <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url);
}
