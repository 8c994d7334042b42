package com.ralredor.tvlive.ui.tools;

import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

/**
 * The click support of a Tangram page: a tap on a cell's view goes to the page's listener with the
 * cell and its position in its card.
 */
public class TangramClickHandler extends SimpleClickSupport {

    public interface ClickListener {
        void handleClick(View view, BaseCell cell, int pos);
    }

    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void defaultClick(View targetView, BaseCell cell, int eventType) {
        if (clickListener != null) {
            clickListener.handleClick(targetView, cell, eventType);
        }
    }
}
