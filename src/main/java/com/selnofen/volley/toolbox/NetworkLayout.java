package com.selnofen.volley.toolbox;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selnofen.ImageLoader;
import com.selnofen.ImageLoader.ImageContainer;
import com.selnofen.ImageLoader.ImageListener;
import com.selnofen.volley.VolleyError;

/**
 * RelativeLayout that shows an image fetched by URL as its background. A resource id of 0 means no
 * default or error image is set.
 */
public class NetworkLayout extends RelativeLayout {
    
    /** The URL of the image to be loaded. */
    private String mUrl;
    /** The ImageLoader to use. */
    private ImageLoader mImageLoader;
    /** Current ImageRequest. */
    private ImageContainer mImageContainer;
    /** default image resource id*/
    private int mDefaultImageResId;
    /** error image resource id */
    private int mErrorImageResId;

    public NetworkLayout(Context context) {
        this(context, null);
    }

    public NetworkLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageResId = defaultImage;
    }
    
    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        mErrorImageResId = errorImage;
    }

    /**
     * Sets the URL of the image to be shown as the background and the ImageLoader used to fetch it.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        mUrl = url;
        mImageLoader = imageLoader;
        // The URL has potentially changed. See if we need to load it.
        loadImage(false);
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    private void loadImage(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().height == LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().width == LayoutParams.WRAP_CONTENT;
        }
        
        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view (or a view without layout params), hold off on loading the image.
        boolean isFullyWrapContent = getLayoutParams() == null || (wrapWidth && wrapHeight);
        // onLayout calls loadImage, so a load skipped here is retried on the next layout pass
        // once the bounds are known.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }
        
        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(mUrl)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            if (mDefaultImageResId != 0) {
                setBackgroundResource(mDefaultImageResId);
            }
            return;
        }
        
        // If there is a pending request to load a new image, cancel it.
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
            // A matching URL keeps the request already in flight, so repeated layout passes do not
            // restart the same fetch.
            if (mImageContainer.getRequestUrl().equals(mUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                mImageContainer.cancelRequest();
                // Set the default image while the image is fetching
                if (mDefaultImageResId != 0) {
                    setBackgroundResource(mDefaultImageResId);
                } else {
                    setBackgroundDrawable(null);
                }
            }
        }
        
        // The pre-existing content of this image view does not match the current URL. Load the new
        // image from the network.
        mImageContainer = mImageLoader.get(mUrl,
                new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                // An immediate response delivered inside of a layout pass is handled again
                // as a non-immediate response.
                if (isImmediate && isInLayoutPass) {
                    onResponse(response, false);
                    return;
                }

                // A null bitmap clears the background only when a default resource is set.
                // Otherwise the current background stays.
                if (response.getBitmap() != null) {
                    BitmapDrawable mBmpDrawable = new BitmapDrawable(response.getBitmap());
                    setBackgroundDrawable(mBmpDrawable);
                } else if (mDefaultImageResId != 0) {
                    setBackgroundDrawable(null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Without an error resource, a failure leaves whatever background is already
                // showing.
                if (mErrorImageResId != 0) {
                    setBackgroundResource(mErrorImageResId);
                }
            }
        });
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so a state-dependent background reflects the new drawable state.
        invalidate();
    }

    /**
     * @see android.view.View#onDetachedFromWindow()
     */
    @Override
    protected void onDetachedFromWindow() {
        // The container is nulled because of the same-URL check in loadImage. If it were kept, a
        // re-attached view with the same URL would return early and never fetch again.
        if (mImageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            mImageContainer.cancelRequest();

            if (mDefaultImageResId != 0) {
                setBackgroundResource(mDefaultImageResId);
            } else {
                setBackgroundDrawable(null);
            }
            // also clear out the container so we can reload the image if necessary.
            mImageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // True marks this call as part of a layout pass. Immediate listener responses are then
        // routed through the non-immediate branch.
        loadImage(true);
    }
}
