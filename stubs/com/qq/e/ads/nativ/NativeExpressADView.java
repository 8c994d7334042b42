// Stand-in for the Tencent GDT ad SDK (com.qq.e, not served, not rebuilt): the view of
// one express ad. The stand-in never fills, so no view of this type is ever handed out.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NativeExpressADView extends FrameLayout {
    protected NativeExpressADView(Context context) {
        super(context);
    }

    public abstract void render();

    public abstract void destroy();
}
