package com.ralredor.tvlive.widget.dialog;

/** A click on a row of the list in an OxDialog: the row's holder, position and item. */
public interface AdapterItemListener<T> {
    void bindView(OxDialogAdapterViewHolder holder, int position, T data, OxDialog dialog);
}
