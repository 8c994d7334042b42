/*
 * A Dialog whose window size, gravity and focus flags are applied in show(), after the base show,
 * from state set through the constructors and setters. The nested Builder inflates a layout,
 * builds the dialog and hands both to a ButtonListener's bind. It then wires the optional negative
 * and positive button ids to that listener's click methods. fullScreen and height are fixed at
 * construction, while gravity and notFocusable must be set before show() reads them.
 */
package com.ralredor.tvlive.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ralredor.tvlive.plugin.TrackFix;
import com.ralredor.tvlive.utils.DeviceInfoUtil;

public class NormalDialog extends Dialog {
    /**
     * When true, onStart hides the system bars and show() stretches the window to the full display
     * width with MATCH_PARENT height; the gravity branch is then skipped.
     */
    private boolean fullScreen = false;
    /**
     * -1 means unset. A positive value is used as the window height only in the gravity branch of
     * show(); together with fullScreen it makes the window not focusable.
     */
    private int height = -1;
    /**
     * -1 means no gravity, so show() only sets the width to 80% of the display width and leaves
     * height, gravity and flags untouched.
     */
    private int gravity = -1;

    /**
     * Chainable wrapper that returns this dialog.
     */
    public NormalDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        setOnDismissListener(dismissListener);
        return this;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Read only in the gravity branch of show(), so it has no effect on full-screen dialogs or
     * dialogs without gravity.
     */
    private boolean notFocusable = false;

    public void setNotFocusable(boolean notFocusable) {
        this.notFocusable = notFocusable;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start, so the bars are hidden again each time the dialog is shown, not
        // only the first time.
        if (fullScreen) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

    }

    public NormalDialog(Context context) {
        super(context);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void show() {
        // The flag is set before super.show() so the window is already non-focusable when it is
        // added; for example, a full-screen dialog built with height 300 never takes key focus.
        if (fullScreen && height > 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer arithmetic multiplies before dividing: a display width of 1920 gives 1920 in
        // full screen and 1920*8/10 = 1536 otherwise.
        lp.width = fullScreen ? DeviceInfoUtil.getDisplayWidth(getContext()) : DeviceInfoUtil.getDisplayWidth(getContext()) * 8 / 10;
        if (fullScreen) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else if (gravity != -1) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            if (height > 0) {
                lp.height = height;
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            lp.gravity = gravity;
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            if (notFocusable) {
                // This is an assignment rather than an OR, so lp.flags ends up holding
                // FLAG_NOT_FOCUSABLE alone.
                lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }
        }
        // Pushes the edited width, height, gravity and flags to the window that super.show()
        // created.
        getWindow().setAttributes(lp);
        // The tracking hook runs only when its singleton exists; it receives the decor view and
        // this class name.
        if (TrackFix.getInstance() != null) {
            TrackFix.getInstance().diagTrackView(getContext(), getWindow().getDecorView(), NormalDialog.class.getName());
        }
    }

    /**
     * Height stays -1 here, so the gravity branch of show() falls back to WRAP_CONTENT.
     */
    public NormalDialog(Context context, int theme, boolean cancelable, boolean fullScreen) {
        super(context, theme);
        this.fullScreen = fullScreen;
        setCancelable(cancelable);
    }

    public NormalDialog(Context context, int theme, boolean cancelable, boolean fullScreen, int height) {
        super(context, theme);
        this.fullScreen = fullScreen;
        this.height = height;
        setCancelable(cancelable);
    }

    /**
     * bind is called once at build time with the inflated root view; the two click methods fire
     * from the button ids that the Builder wires.
     */
    public interface ButtonListener {
        void bind(View view, NormalDialog dialog);

        void clickNegative(NormalDialog dialog);

        void clickPositive(NormalDialog dialog);
    }

    /**
     * Holds settings that carry over to every dialog built from the same Builder, including a
     * theme changed by createWithTheme.
     */
    public static class Builder {

        private Context context;
        private ButtonListener callback;
        private int negativeButtonId = -1;
        private int positiveButtonId = -1;
        /**
         * Default theme id, replaced for all later builds once createWithTheme runs.
         */
        private int themeResId = 2131820798;
        private int gravity = -1;

        public Builder(Context ctx) {
            context = ctx;
        }

        /**
         * Always builds a dialog that is not full screen and uses the fixed theme id rather than
         * themeResId. Gravity is copied before show(), which is where it is read.
         */
        public NormalDialog inflateDialog(int layoutId, boolean cancelable) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(layoutId, null);
            final NormalDialog dialog = new NormalDialog(context, 2131820798, cancelable, false);
            dialog.setContentView(layout);
            if (gravity != -1) {
                dialog.setGravity(gravity);
            }
            // Buttons are wired only when a callback exists. An id left at -1, or an id absent
            // from the layout, is skipped silently.
            if (callback != null) {
                callback.bind(layout, dialog);
                if (negativeButtonId != -1 && layout.findViewById(negativeButtonId) != null) {
                    layout.findViewById(negativeButtonId).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.clickNegative(dialog);
                        }
                    });
                }
                if (positiveButtonId != -1 && layout.findViewById(positiveButtonId) != null) {
                    layout.findViewById(positiveButtonId).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.clickPositive(dialog);
                        }
                    });
                }
            }

            return dialog;
        }

        public NormalDialog create(int layoutId, boolean cancelable, boolean fullScreen) {
            return createWithHeight(layoutId, cancelable, fullScreen, -1);
        }

        public NormalDialog createWithHeight(int layoutId, boolean cancelable, boolean fullScreen, int height) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(layoutId, null);
            final NormalDialog dialog = new NormalDialog(context, themeResId, cancelable, fullScreen, height);
            // In full screen, FLAG_FULLSCREEN is added before the content is set. On Lollipop and
            // later, the decor view also consumes the system window insets, so the content is not
            // padded for the bars.
            if (fullScreen) {
                Window window = dialog.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(), new OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {

                            return insets.consumeSystemWindowInsets();
                        }
                    });
                }
            }
            // Gravity is copied here because show() reads the dialog's own field, not the
            // Builder's.
            if (gravity != -1) {
                dialog.setGravity(gravity);
            }
            dialog.setContentView(layout);

            if (callback != null) {
                callback.bind(layout, dialog);
                if (negativeButtonId != -1 && layout.findViewById(negativeButtonId) != null) {
                    layout.findViewById(negativeButtonId).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.clickNegative(dialog);
                        }
                    });
                }
                if (positiveButtonId != -1 && layout.findViewById(positiveButtonId) != null) {
                    layout.findViewById(positiveButtonId).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.clickPositive(dialog);
                        }
                    });
                }
            }

            return dialog;
        }


        /**
         * Stores the theme in the Builder, so later create and createWithHeight calls reuse it as
         * well.
         */
        public NormalDialog createWithTheme(int layoutId, boolean cancelable, boolean fullScreen, int theme, int height) {
            this.themeResId = theme;
            return createWithHeight(layoutId, cancelable, fullScreen, height);
        }

        public Builder setCallback(ButtonListener listener) {
            // A null listener is ignored, so an earlier callback stays in place and cannot be
            // cleared this way.
            if (listener != null) {
                callback = listener;
            }
            return this;
        }

        /**
         * Copied into each dialog built afterwards; -1 leaves a dialog without gravity.
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setNegativeButtonId(int negativeButtonId) {
            this.negativeButtonId = negativeButtonId;
            return this;
        }

        public Builder setPositiveButtonId(int positiveButtonId) {
            this.positiveButtonId = positiveButtonId;
            return this;
        }
    }
}
