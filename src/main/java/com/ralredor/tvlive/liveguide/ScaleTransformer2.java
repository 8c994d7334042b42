/*
 * Shrinks each gallery page about its centre by 0.16 per unit of distance from the current
 * position, so position 0 keeps full size and position ±1 gives scale 0.84.
 */
package com.ralredor.tvlive.liveguide;

import android.view.View;

public class ScaleTransformer2 implements GalleryManager.ItemTransformer {

    private float scaleReduction = 0.16f;

    @Override
    public void transformPage(GalleryManager galleryManager, View page, float position) {
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(page.getWidth() / 2f);

        float scale = 1 - scaleReduction * Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
