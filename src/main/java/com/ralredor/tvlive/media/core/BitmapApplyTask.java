/*
 * Runs after ImageLoadTask finishes and applies the loaded bottom picture to the controller's
 * loading layout. It installs the ad click listener only when the controller flagged the picture
 * with isBtPic. A null bitmap falls back to showProgress. Otherwise it hides the progress bar,
 * scales the Lottie view to 1.2 in landscape or 1.0 in portrait, and sets the bitmap as the layout
 * background. The loading layout is shown in both cases.
 */
package com.ralredor.tvlive.media.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.ViewUtils;

class BitmapApplyTask implements Runnable {
    final Bitmap bitmap;
    final ImageLoadTask task;

    BitmapApplyTask(ImageLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (task.owner.loadingLayout != null) {

            if (task.owner.isBtPic) {
                if (task.owner.adClickListener != null) {
                    task.owner.loadingLayout.setOnClickListener(task.owner.adClickListener);
                }
            }

            if (bitmap == null) {
                task.owner.showProgress(task.owner.loadingLayout);

            } else {
                ViewUtils.hideViews(task.owner.loadingLayout.findViewById(R.id.progress_bar));
                if (task.owner.lottieView != null) {
                    if (task.landscape) {
                        task.owner.lottieView.setScaleX(1.2f);
                        task.owner.lottieView.setScaleY(1.2f);
                    } else {
                        task.owner.lottieView.setScaleX(1.0f);
                        task.owner.lottieView.setScaleY(1.0f);
                    }

                }
                task.owner.loadingLayout.setBackground(new BitmapDrawable(bitmap));

            }

            ViewUtils.showViews(task.owner.loadingLayout);
        }

    }
}
