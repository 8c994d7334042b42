package com.ralredor.tvlive.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog fragment whose content comes from {@link #createDialogView()}; {@code context} is the
 * host it is attached to. showDialog() adds it to an activity under a tag.
 */
public abstract class BaseDialog extends DialogFragment {

    protected Context context;

    public abstract ViewHolder createDialogView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createDialogView().getRootView();
    }

    /** Shows the dialog over this activity unless it is already added; state loss is allowed. */
    public void showDialog(FragmentActivity activity, String tag) {
        if (activity == null || activity.isFinishing() || isAdded()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /** The dialog's content view, with its child views looked up once. */
    public static class ViewHolder {
        private final View rootView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View rootView) {
            this.rootView = rootView;
        }

        public View getRootView() {
            return rootView;
        }

        public View findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = rootView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
