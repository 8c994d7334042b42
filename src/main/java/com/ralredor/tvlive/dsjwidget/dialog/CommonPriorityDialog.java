/*
 * Wraps an AlertDialog so that dialogs with a nonzero priority compete with each other. A new
 * dialog stays hidden while a showing dialog outranks it, and it dismisses any showing dialogs
 * that it outranks. A static list of weak references records each prioritized dialog that is
 * shown. Entries leave that list when the framework reports a dismiss or cancel through the Super
 * listeners, which each constructor installs on the base class. The public listener setters only
 * store the caller's listener, and the Super listeners forward to it after the list cleanup. Show
 * and dismiss act only when the unwrapped context is an Activity.
 */
package com.ralredor.tvlive.dsjwidget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonPriorityDialog extends AlertDialog implements DialogInterface {
    /**
     * Every instance shares this list, and it is not synchronized. Weak references keep the list
     * from holding a dialog alive. Only dialogs shown with a nonzero priority are added to it.
     */
    private static final List<WeakReference<CommonPriorityDialog>> SHOWING_DIALOG_LIST = new ArrayList<>();
    private static final String TAG = CommonPriorityDialog.class.getSimpleName();
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private DialogInterface.OnShowListener onShowListener;
    /**
     * Each Super listener holds this dialog weakly and is bound to the base class by
     * setSuperListener. They route framework events into the private onCancel, onDismiss and
     * onShow methods.
     */
    private CommonPriorityDialog.SuperCancelListener mSuperCancelListener = new CommonPriorityDialog.SuperCancelListener(this);
    private CommonPriorityDialog.SuperDismissListener mSuperDismissListener = new CommonPriorityDialog.SuperDismissListener(this);
    private CommonPriorityDialog.SuperShowListener mSuperShowListener = new CommonPriorityDialog.SuperShowListener(this);
    /**
     * Zero opts out of the priority rules: show() then calls the base show without reading or
     * adding to the list.
     */
    private int priority = 0;

    /**
     * Returns true as soon as one listed reference still points to a live dialog. Cleared
     * references are skipped here but not removed. Dialogs shown with priority 0 are never listed,
     * so they do not count.
     */
    public static boolean hasDialogShowing() {
        if (SHOWING_DIALOG_LIST.size() == 0) {
            return false;
        } else {
            for (WeakReference<CommonPriorityDialog> dialogRef : SHOWING_DIALOG_LIST) {
                if (dialogRef != null && dialogRef.get() != null) {
                    return true;
                }
            }

            return false;
        }
    }

    protected CommonPriorityDialog(Context context) {
        super(context);
        // Each constructor must end with this call so the forwarding listeners are what the base
        // class actually holds.
        this.setSuperListener();
    }

    protected CommonPriorityDialog(Context context, int theme) {
        super(context, theme);
        this.setSuperListener();
    }

    protected CommonPriorityDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.setSuperListener();
    }

    /**
     * Runs only through SuperCancelListener and calls the caller's listener, if
     * setOnCancelListener stored one. onDismiss and onShow below follow the same pattern.
     */
    private void onCancel(DialogInterface dialog) {
        if (this.onCancelListener != null) {
            this.onCancelListener.onCancel(dialog);
        }

    }

    private void onDismiss(DialogInterface dialog) {
        if (this.onDismissListener != null) {
            this.onDismissListener.onDismiss(dialog);
        }

    }

    private void onShow(DialogInterface dialog) {
        if (this.onShowListener != null) {
            this.onShowListener.onShow(dialog);
        }

    }

    // Drops the given dialog and any collected references from the showing list.
    private static void removeFromShowingDialogList(DialogInterface dialogInterface) {
        if (SHOWING_DIALOG_LIST.size() > 0) {
            Iterator<WeakReference<CommonPriorityDialog>> iterator = SHOWING_DIALOG_LIST.iterator();

            while (iterator.hasNext()) {
                CommonPriorityDialog dialog = iterator.next().get();
                // A cleared reference yields null and falls through to removal, just as the
                // matching dialog does. Every other entry is kept. equals is called on the listed
                // dialog with the DialogInterface the framework passed in.
                if (dialog != null && !dialog.equals(dialogInterface)) {
                    continue;
                }

                iterator.remove();
            }
        }

    }

    /**
     * Calls the base setters directly because this class overrides them to store caller listeners.
     * Going through the overrides would bind the Super listeners as caller listeners, and the list
     * cleanup would never run.
     */
    private void setSuperListener() {
        super.setOnDismissListener(this.mSuperDismissListener);
        super.setOnCancelListener(this.mSuperCancelListener);
        super.setOnShowListener(this.mSuperShowListener);
    }

    /**
     * Dismisses only when the base context is an Activity and the dialog is showing. Otherwise the
     * call does nothing, and any exception is swallowed.
     */
    public void dismiss() {
        try {
            Context context = this.getContext();
            // Unwraps one level of ContextWrapper, so the Activity check sees the context beneath
            // it.
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }

            if (context instanceof Activity && this.isShowing()) {
                super.dismiss();
            }
        } catch (Throwable throwable) {
            ;
        }

    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * Stores the caller's listener only. The base class keeps SuperCancelListener, which removes
     * the dialog from the list before calling this listener.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        this.onShowListener = listener;
    }

    /**
     * Takes effect on the next show(). Changing it while the dialog is showing neither reorders
     * the list nor dismisses anything.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void show() {
        try {
            Context context = this.getContext();
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }

            // Returns quietly without showing when the unwrapped context is not an Activity or the
            // Activity is finishing. Any exception thrown further down is also swallowed.
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }

            if (this.priority == 0) {
                super.show();
                return;
            }

            if (SHOWING_DIALOG_LIST != null) {
                if (SHOWING_DIALOG_LIST.size() > 0) {
                    // A dialog with higher priority is already showing: stay hidden.
                    for (WeakReference<CommonPriorityDialog> dialogRef : SHOWING_DIALOG_LIST) {
                        CommonPriorityDialog dialog = dialogRef.get();
                        if (dialog != null && this.priority < dialog.priority) {
                            return;
                        }
                    }

                    // Dismiss the showing dialogs with lower priority.
                    for (WeakReference<CommonPriorityDialog> dialogRef : SHOWING_DIALOG_LIST) {
                        CommonPriorityDialog dialog = dialogRef.get();
                        if (dialog != null && this.priority > dialog.priority) {
                            dialog.dismiss();
                        }
                    }
                }

                // Added whether or not the list was empty; the first prioritized dialog simply
                // skips both loops. Showing the same dialog twice lists it twice.
                SHOWING_DIALOG_LIST.add(new WeakReference(this));
                super.show();
            }
        } catch (Throwable throwable) {
            ;
        }

    }

    /**
     * Holds the dialog weakly and forwards the framework's show event to the dialog's private
     * onShow. It passes the dialog itself rather than the framework's argument.
     */
    private static class SuperShowListener implements DialogInterface.OnShowListener {
        private WeakReference<CommonPriorityDialog> commonPriorityDialogRef;

        public SuperShowListener(CommonPriorityDialog commonPriorityDialog) {
            this.commonPriorityDialogRef = new WeakReference(commonPriorityDialog);
        }

        public void onShow(DialogInterface dialog) {
            CommonPriorityDialog commonPriorityDialog;
            if ((commonPriorityDialog = this.commonPriorityDialogRef.get()) != null) {
                commonPriorityDialog.onShow(commonPriorityDialog);
            }

        }
    }

    /**
     * On dismiss, first prunes the dismissed dialog and any cleared references from the list. It
     * then forwards to the caller's dismiss listener if the dialog is still reachable.
     */
    private static class SuperDismissListener implements DialogInterface.OnDismissListener {
        private WeakReference<CommonPriorityDialog> commonPriorityDialogRef;

        public SuperDismissListener(CommonPriorityDialog commonPriorityDialog) {
            this.commonPriorityDialogRef = new WeakReference(commonPriorityDialog);
        }

        public void onDismiss(DialogInterface dialog) {
            CommonPriorityDialog.removeFromShowingDialogList(dialog);
            CommonPriorityDialog commonPriorityDialog;
            if ((commonPriorityDialog = this.commonPriorityDialogRef.get()) != null) {
                commonPriorityDialog.onDismiss(commonPriorityDialog);
            }

        }
    }

    /**
     * Mirrors the dismiss path: it removes the cancelled dialog from the list, then forwards to
     * the caller's cancel listener.
     */
    private static class SuperCancelListener implements DialogInterface.OnCancelListener {
        private WeakReference<CommonPriorityDialog> commonPriorityDialogRef;

        public SuperCancelListener(CommonPriorityDialog commonPriorityDialog) {
            this.commonPriorityDialogRef = new WeakReference(commonPriorityDialog);
        }

        public void onCancel(DialogInterface dialog) {
            CommonPriorityDialog.removeFromShowingDialogList(dialog);
            CommonPriorityDialog commonPriorityDialog;
            if ((commonPriorityDialog = this.commonPriorityDialogRef.get()) != null) {
                commonPriorityDialog.onCancel(commonPriorityDialog);
            }

        }
    }
}
