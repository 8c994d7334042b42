package com.ralredor.tvlive.widget.dialog;

/** Fills an OxDialog's views once they are inflated. */
public interface DialogViewBinder {
    void bindView(DialogViewHolder holder);
}
