/*
 * Holds the window settings for a dialog: gravity, theme style, width ratio, dim amount, x and y
 * offsets, and width and height. The nested Builder supplies the defaults, and only gravity and
 * theme can be changed through it. The two static factories build from the Builder and then write
 * offsets and dim straight into the private fields, which only code inside this class can reach.
 * Callers read the finished values through the getters.
 */
package com.ralredor.tvlive.widget.deviceDiag;

import android.view.Gravity;
import android.view.ViewGroup;

import com.ralredor.tvlive.R;

public class DialogParams {
    private int gravity;
    private int themeResId;
    private float widthRatio;
    private float dimAmount;
    private int offsetX;
    private int offsetY;
    private int width;
    private int height;

    /**
     * Builds a top-anchored dialog that uses the same theme as the Builder default. A negative
     * offsetX keeps the Builder's 0.
     */
    public static DialogParams createTop(int offsetX, int offsety) {
        DialogParams.Builder dialogParamsBuilder = new DialogParams.Builder();
        dialogParamsBuilder.setThemeResId(R.style.BottomDialogStyle);
        dialogParamsBuilder.setGravity(Gravity.TOP);
        DialogParams dialogParams = dialogParamsBuilder.build();
        if (offsetX >= 0) {
            dialogParams.offsetX = offsetX;
        }
        if (offsety >= 0) {
            dialogParams.offsetY = offsety;
        }

        dialogParams.offsetY = offsety;
        return dialogParams;
    }

    /**
     * Builds a bottom-anchored dialog with the MBaseDiagStyle theme and a 0.7 dim behind the
     * window, where the Builder default is 0. A negative offsetX keeps 0, so createBottom(-1, 20)
     * gives offsetX 0 and offsetY 20.
     */
    public static DialogParams createBottom(int offsetX, int offsety) {
        DialogParams.Builder dialogParamsBuilder = new DialogParams.Builder();
        dialogParamsBuilder.setThemeResId(R.style.MBaseDiagStyle);
        dialogParamsBuilder.setGravity(Gravity.BOTTOM);
        DialogParams dialogParams = dialogParamsBuilder.build();
        if (offsetX >= 0) {
            dialogParams.offsetX = offsetX;
        }
        if (offsety >= 0) {
            dialogParams.offsetY = offsety;
        }
        dialogParams.dimAmount =0.7f;
        dialogParams.offsetY = offsety;
        return dialogParams;
    }


    public float getWidthRatio() {
        return widthRatio;
    }

    public int getGravity() {
        return gravity;
    }

    public int getHeight() {
        return height;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getThemeResId() {
        return themeResId;
    }

    public int getWidth() {
        return width;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    /**
     * Private, so instances come only from Builder.build(). Every field is a primitive copied by
     * value, so changing the Builder afterwards does not alter an object already built.
     */
    private DialogParams(Builder builder) {
        this.gravity = builder.gravity;
        this.themeResId = builder.themeResId;
        this.widthRatio = builder.widthRatio;
        this.dimAmount = builder.dimAmount;
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
        this.width = builder.width;
        this.height = builder.height;
    }


    /**
     * Width and height default to layout-param constants (MATCH_PARENT, WRAP_CONTENT), not pixel
     * sizes. Width ratio, dim and offsets have no setters on the Builder, so they keep these
     * defaults unless a factory overwrites them.
     */
    public static class Builder {
        private int gravity = Gravity.BOTTOM;
        private int themeResId = R.style.BottomDialogStyle;
        private float widthRatio = 1f;
        private float dimAmount = 0f;
        private int offsetX = 0;
        private int offsetY = 0;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setThemeResId(int themeResId) {
            this.themeResId = themeResId;
            return this;
        }


        public DialogParams build() {
            return new DialogParams(this);
        }

    }
}
