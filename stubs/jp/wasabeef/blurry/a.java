// Stand-in for Blurry (jp.wasabeef.blurry): the listener the app passes under its ProGuard name
// (a = ImageComposerListener), told the blurred image when an async blur is done. The served
// Blurry 4.x has no such listener, and the 3.x the code was written for is not served.
package jp.wasabeef.blurry;

import android.graphics.drawable.BitmapDrawable;

public interface a {
    void a(BitmapDrawable drawable);
}
