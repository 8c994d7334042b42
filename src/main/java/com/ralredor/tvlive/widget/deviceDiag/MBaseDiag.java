package com.ralredor.tvlive.widget.deviceDiag;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the device dialogs: a layout (getLayoutId) in a DialogFragment placed by the
 * DialogParams that buildDialogParams gives (at the bottom, full width, by default). The owner
 * hears of every dismissal through a DismissCallback.
 */
public abstract class MBaseDiag extends DialogFragment {
    /** Told when the dialog goes away, however it was closed. */
    public interface DismissCallback {
        void onDismiss();
    }

    protected View rootView;
    private DismissCallback dismissCallback;
    private DialogParams dialogParams;
    private int offsetX;
    private int offsetY;

    protected abstract int getLayoutId();

    protected DialogParams buildDialogParams() {
        return DialogParams.createBottom(0, 0);
    }

    /** Shows the dialog moved by x and y px from where its params place it. */
    public void show(FragmentManager manager, String tag, int x, int y) {
        offsetX = x;
        offsetY = y;
        show(manager, tag);
    }

    public boolean isShowing() {
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogParams = buildDialogParams();
        setStyle(STYLE_NO_TITLE, dialogParams.getThemeResId());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window == null || dialogParams == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = dialogParams.getGravity();
        attributes.x = dialogParams.getOffsetX() + offsetX;
        attributes.y = dialogParams.getOffsetY() + offsetY;
        attributes.width = dialogParams.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT
                ? (int) (metrics.widthPixels * dialogParams.getWidthRatio()) : dialogParams.getWidth();
        attributes.height = dialogParams.getHeight();
        attributes.dimAmount = dialogParams.getDimAmount();
        window.setAttributes(attributes);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }
}
