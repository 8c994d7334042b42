/*
 * Shows a full-size hint image inside a given container, loaded either from a URL or from a
 * bundled resource chosen by orientation. showImage stores the source choice, loads the image and
 * inserts the root view into the container. refreshImage reloads the image with the stored choice
 * and the current orientation, without inserting the view again. Both load paths share one options
 * builder and the screen size read in the constructor.
 */
package com.ralredor.tvlive.media.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.utils.ViewUtils;
import com.ralredor.tvlive.widget.DsjImageView;

public class ImageHintView extends OrientationAwareBase {

    private View rootView;
    private DsjImageView imageView;
    private ViewGroup container;
    private int[] screenSize;

    private boolean useImageUrl;
    private String imageUrl;
    /**
     * One builder serves every load, and each load resets it before setting its source and size.
     */
    private ImageOptions.ImageOptionsBuilder imageOptions = new ImageOptions.ImageOptionsBuilder();

    public ImageHintView(@NonNull Context context, @NonNull ViewGroup container) {
        if (context == null || container == null) {
            throw new IllegalArgumentException("Context|Container is null");
        }
        // The screen size is measured once from the application context. Orientation only decides
        // which entry is the width and which is the height.
        screenSize = DisplayUtil.getScreenSize(GlobalApplication.appContext);
        this.container = container;
        rootView = LayoutInflater.from(context).inflate(2131493459, null);
        imageView = rootView.findViewById(2131297539);
    }

    public void removeFromParent() {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    public void showDefaultImage() {
        // This also overwrites the stored URL choice, so later refreshImage calls keep showing the
        // bundled image.
        showImage(false, "");
    }

    public void showImage(boolean useImageUrl, String imageUrl) {
        if (imageView == null || container == null || rootView == null) {
            return;
        }
        this.useImageUrl = useImageUrl;
        this.imageUrl = imageUrl;
        boolean isLandscape = isLandscape();
        // Landscape swaps the screen entries, so {1080, 2340} gives 2340 x 1080. Portrait uses a
        // width of 1080 and the video height from DeviceInfoUtil.
        int imageWidth = isLandscape ? screenSize[1] : screenSize[0];
        int imageHeight = isLandscape ? screenSize[0] : DeviceInfoUtil.getVideoHeight();
        int imageRid = isLandscape ? 2131231364 : 2131231365;
        // The URL is used only when it is requested and non-empty. Otherwise the resource id for
        // the current orientation is loaded.
        if (!useImageUrl || TextUtils.isEmpty(imageUrl)) {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
            imageOptions.reset();
            imageOptions.setResId(imageRid);
            imageOptions.setSize(imageWidth, imageHeight);
            imageLoader2.display(imageView, imageOptions.build());
        } else {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
            imageOptions.reset();
            imageOptions.setUrl(imageUrl);
            imageOptions.setSize(imageWidth, imageHeight);
            imageLoader2.display(imageView, imageOptions.build());
        }
        // Detaching before counting children keeps the index right when the root was already in
        // this container. It also avoids adding a view that still has a parent.
        ViewUtils.removeFromParent(rootView);
        if (container.getChildCount() > 0) {
            // When the container already has children, the hint goes in at index 1, right after
            // the first child.
            container.addView(rootView, 1);
        } else {
            container.addView(rootView);
        }
    }

    /**
     * Before any showImage call, the stored choice is false and null, so the bundled image loads.
     */
    public void refreshImage() {
        if (imageView == null) {
            return;
        }
        boolean isLandscape = isLandscape();
        int imageWidth = isLandscape ? screenSize[1] : screenSize[0];
        int imageHeight = isLandscape ? screenSize[0] : DeviceInfoUtil.getVideoHeight();
        int imageRid = isLandscape ? 2131231364 : 2131231365;
        if (!useImageUrl || TextUtils.isEmpty(imageUrl)) {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
            imageOptions.reset();
            imageOptions.setResId(imageRid);
            imageOptions.setSize(imageWidth, imageHeight);
            imageLoader2.display(imageView, imageOptions.build());
        } else {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
            imageOptions.reset();
            imageOptions.setUrl(imageUrl);
            imageOptions.setSize(imageWidth, imageHeight);
            imageLoader2.display(imageView, imageOptions.build());
        }

    }
}
