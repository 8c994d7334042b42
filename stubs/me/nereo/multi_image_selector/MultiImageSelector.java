// Stand-in for MultiImageSelector (me.nereo.multi_image_selector), which no registry serves: asks
// MultiImageSelectorActivity to let the user pick images from the device; the paths come back in
// the "select_result" string list of the result.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {
    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_SHOW_CAMERA = "show_camera";
    static final String EXTRA_SINGLE = "single";

    private boolean showCamera = true;
    private boolean single;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** Whether a camera tile comes first, to take a new picture. */
    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** One tap picks one image and answers. */
    public MultiImageSelector single() {
        single = true;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_SINGLE, single);
        activity.startActivityForResult(intent, requestCode);
    }
}
