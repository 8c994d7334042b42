// Stand-in for me.kratos.androidhouse.uicomponent (a renamed UltraViewPager copy), which nothing
// serves: shrinks pages as they move away from the centre, down to minScale one page away.
package me.kratos.androidhouse.uicomponent.ultraviewpager.transformer;

import android.view.View;

import androidx.annotation.NonNull;

public class ScaleTransformer implements IBaseTransformer {
    private final float minScale;

    public ScaleTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - distance * (1f - minScale);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
