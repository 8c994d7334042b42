// Stand-in for Fresco's SimpleDraweeView (com.facebook.drawee): the served view needs Fresco
// initialised, which the app never does and which cannot load its native libraries on the JVM
// (Robolectric). An ImageView that loads the image at a URI through Glide.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads the image at the URI (http(s), file, content, res); null or "" clears it. */
    public void setImageURI(String uriString) {
        if (uriString == null || uriString.isEmpty()) {
            Glide.with(this).clear(this);
            setImageDrawable(null);
            return;
        }
        Glide.with(this).load(Uri.parse(uriString)).into(this);
    }
}
