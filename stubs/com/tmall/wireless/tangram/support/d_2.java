// Stand-in for Tangram's ExposureSupport as the app calls it under its ProGuard name (d_2),
// whose cards are e_2.
package com.tmall.wireless.tangram.support;

import androidx.annotation.NonNull;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.e_2;

public abstract class d_2 extends ExposureSupport {
    @Override
    public void onExposure(@NonNull Card card, int offset, int position) {
        if (card instanceof e_2) {
            onExposure((e_2) card, offset, position);
        }
    }

    public abstract void onExposure(@NonNull e_2 card, int offset, int position);
}
