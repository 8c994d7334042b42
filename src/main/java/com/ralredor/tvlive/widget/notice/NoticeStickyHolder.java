package com.ralredor.tvlive.widget.notice;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tmall.wireless.tangram.structure.viewcreator.ViewHolderCreator;

/**
 * Holder of the sticky date bar's container: keeps the FrameLayout that {@link StickyDateBar}
 * fills with the date tabs.
 */
public class NoticeStickyHolder extends ViewHolderCreator.ViewHolder {
    FrameLayout container;

    public NoticeStickyHolder(Context context) {
        super(context);
    }

    @Override
    protected void onRootViewCreated(View view) {
        container = (FrameLayout) view;
    }
}
