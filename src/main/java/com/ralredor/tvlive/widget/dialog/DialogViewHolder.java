package com.ralredor.tvlive.widget.dialog;

import android.util.SparseArray;
import android.view.View;

/** The views of an OxDialog, found once by id and kept. */
public class DialogViewHolder {
    private final View mRootView;
    private final OxDialog mDialog;
    private final SparseArray<View> mViews = new SparseArray<>();

    public DialogViewHolder(View rootView, OxDialog dialog) {
        mRootView = rootView;
        mDialog = dialog;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null && mRootView != null) {
            view = mRootView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public <T extends View> T findView(int id) {
        return getView(id);
    }

    public <T extends View> T findViewById(int id) {
        return getView(id);
    }

    public View getRootView() {
        return mRootView;
    }

    public View getView() {
        return mRootView;
    }

    public void dismiss() {
        mDialog.dismissAllowingStateLoss();
    }
}
