/*
 * Tangram cell view that only inflates a static layout and ignores every lifecycle callback.
 */
package com.ralredor.tvlive.local.view;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralredor.tvlive.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class LocalMore extends ConstraintLayout implements ITangramViewLifeCycle {
    public LocalMore(Context context) {
        super(context);
        initView();
    }
    private void initView()
    {
        // The layout is attached to this view itself, so the layout's root sits inside the
        // ConstraintLayout.
        inflate(getContext(), R.layout.local_more,this);
    }
    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postBindView(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
