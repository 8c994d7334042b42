/*
 * Shows a full-image watch-task dialog, either as a hint with confirm and cancel callbacks or as a
 * reward with no callback. Both entry points read an image URL from PreferenceStore and return
 * silently when it is empty. showWatchTaskDialog builds a non-cancelable OxDialog sized to the
 * screen and keeps only a weak reference to it, so isShowing can report on it without keeping it
 * alive. isWatchTaskEnabled is a separate check on a stored priority value.
 */
package com.ralredor.tvlive.ui.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.imagelib.ImageLoader2;
import com.ralredor.tvlive.imagelib.ImageOptions;
import com.ralredor.tvlive.preference.AppConstants;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.ralredor.tvlive.widget.dialog.DialogClickListener;
import com.ralredor.tvlive.widget.dialog.DialogViewBinder;
import com.ralredor.tvlive.widget.dialog.DialogViewHolder;
import com.ralredor.tvlive.widget.dialog.OxDialog;

public class WatchTaskDialogHelper {
    /** The watch-task dialog shown last, kept weakly. */
    private static java.lang.ref.WeakReference<OxDialog> shownDialog;

    /** Whether a watch-task dialog (hint or reward) is on screen now. */
    public static boolean isShowing() {
        // False when no dialog has been shown yet, when it was collected, or when it is no longer
        // showing.
        OxDialog dialog = shownDialog == null ? null : shownDialog.get();
        return dialog != null && dialog.isShowing();
    }

    private static void showWatchTaskDialog(final FragmentActivity fa, final String tag, final String imageUrl, final WatchTaskCallback callback) {
        // A null activity, empty tag or empty URL shows nothing.
        if (fa == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Dialog width is the screen width less 15dp.
        final int width = GlobalApplication.getInstance().getScreenWidth() - DisplayUtil.dpToPx(GlobalApplication.appContext, 15.0f);
        OxDialog.Builder builder = new OxDialog.Builder(fa);
        builder.setTag(tag);
        builder.setLayoutRes(R.layout.watch_task_dialog);
        builder.setWidth(width);
        builder.setDimAmount(0.8f);
        // With back and outside taps disabled, the dialog closes only through the image or close
        // view.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setViewBinder(new DialogViewBinder() {
            @Override
            public void bindView(DialogViewHolder holder) {
                ImageView ivWatchTask = (ImageView) holder.findViewById(R.id.ivWatchTask);
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                ImageOptions.ImageOptionsBuilder optionsBuilder = new ImageOptions.ImageOptionsBuilder();
                optionsBuilder.setUrl(imageUrl);
                // Height keeps a fixed 296.65 to 401.5 ratio to width; for example, a width of
                // 1000px gives 738.86, truncated to 738px.
                optionsBuilder.setSize(width, (int) (width * 296.65f / 401.5f));
                imageLoader.load(ivWatchTask, optionsBuilder.build());
            }
        });
        // Only these two ids are routed to the click listener below.
        builder.setClickIds(R.id.ivWatchTask, R.id.ivClose);
        builder.setClickListener(new DialogClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void click(View view, OxDialog dialog) {
                // Close maps to onCancel and the image to onConfirm; with a null callback, as the
                // reward dialog passes, a tap just closes the dialog.
                switch (view.getId()) {
                    case R.id.ivClose:
                        if (callback != null) {
                            callback.onCancel();
                        }
                        break;
                    case R.id.ivWatchTask:
                        if (callback != null) {
                            callback.onConfirm();
                        }
                        break;
                    default:
                        break;
                }
                // Every routed click dismisses the dialog, whichever view was tapped.
                dialog.dismissAllowingStateLoss();
            }
        });
        OxDialog dialog = builder.build();
        // Set before show and replacing any earlier reference, so isShowing reports only on the
        // latest dialog.
        shownDialog = new java.lang.ref.WeakReference<>(dialog);
        dialog.show();
    }

    public static boolean isWatchTaskEnabled() {
        // Enabled only when the stored priority equals 2; a missing key reads as 0, which counts
        // as disabled.
        int priority = PreferenceStore.getInstance().getInt(AppConstants.homeDialogPriorityKey, 0);
        return priority == 2;
    }

    public static void showWatchTaskHint(FragmentActivity fa, WatchTaskCallback callback) {
        String imageUrl = PreferenceStore.getInstance().getString(AppConstants.newUserWatchTaskImgKey);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        showWatchTaskDialog(fa, "WatchTaskHintDialog", imageUrl, callback);
    }

    public static void showWatchTaskReward(FragmentActivity fa) {
        String imageUrl = PreferenceStore.getInstance().getString(AppConstants.newUserWatchTaskRewardImgKey);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        showWatchTaskDialog(fa, "WatchTaskRewardDialog", imageUrl, null);
    }

    public interface WatchTaskCallback {
        void onConfirm();

        void onCancel();
    }
}
