package com.ralredor.tvlive.widget.dialog;

import android.view.View;

/** A click on one of the views an OxDialog was told to watch. */
public interface DialogClickListener {
    void click(View view, OxDialog dialog);
}
