/*
 * Supplies a view outline that rounds only the chosen corners. The radius comes from the
 * constructor or setRadius, and the four corner flags from their setters; getOutline reads all
 * five each time the outline is computed. A corner that should stay square is pushed outside the
 * view's bounds by growing the rounded rectangle by the radius on that side.
 */
package com.ralredor.player.ijkwidget;

import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class RoundCornerOutlineProvider extends ViewOutlineProvider {

    private int radius;//圆角的半径
    private boolean leftTopCorner;//左上角是否为圆角
    private boolean rightTopCorner;//右上角是否为圆角
    private boolean leftBottomCorner;//左下角是否为圆角
    private boolean rightBottomCorner;//右下角是否为圆角

    /**
     * The corner flags start false, so until a setter is called getOutline falls through to its
     * final case.
     */
    public RoundCornerOutlineProvider(int radius) {
        this.radius = radius;
    }

    /**
     * Side pairs and single corners each get their own case. For example, with width 200, height
     * 100, radius 16 and only the two top flags set, the rect is 0,0,200,116, so the bottom arcs
     * lie below the view.
     */
    @Override
    public void getOutline(View view, Outline outline) {
        int left_side = 0, top_side = 0, right_side, bottom_side;
        if (leftTopCorner && rightTopCorner && !leftBottomCorner && !rightBottomCorner) {
            right_side = view.getWidth();
            bottom_side = view.getHeight() + radius;
        } else if (!leftTopCorner && leftBottomCorner && !rightTopCorner && rightBottomCorner) {
            top_side = -radius;
            right_side = view.getWidth();
            bottom_side = view.getHeight();
        } else if (leftTopCorner && leftBottomCorner && !rightTopCorner && !rightBottomCorner) {
            right_side = view.getWidth() + radius;
            bottom_side = view.getHeight();
        } else if (!leftTopCorner && !leftBottomCorner && rightTopCorner && rightBottomCorner) {
            left_side = -radius;
            right_side = view.getWidth();
            bottom_side = view.getHeight();
        } else if (leftTopCorner && !leftBottomCorner && !rightTopCorner && !rightBottomCorner) {
            right_side = view.getWidth() + radius;
            bottom_side = view.getHeight() + radius;
        } else if (!leftTopCorner && !leftBottomCorner && rightTopCorner) {
            left_side = -radius;
            right_side = view.getWidth();
            bottom_side = view.getHeight() + radius;
        } else if (!leftTopCorner && leftBottomCorner && !rightTopCorner) {
            left_side = 0;
            top_side = -radius;
            right_side = view.getWidth() + radius;
            bottom_side = view.getHeight();
        } else if (!leftTopCorner && !leftBottomCorner && rightBottomCorner) {
            left_side = -radius;
            top_side = -radius;
            right_side = view.getWidth();
            bottom_side = view.getHeight();
        } else {
            right_side = view.getWidth();
            bottom_side = view.getHeight();
        }
        outline.setRoundRect(left_side, top_side, right_side, bottom_side, radius);
    }

    public boolean isLeftBottomCorner() {
        return leftBottomCorner;
    }

    public boolean isLeftTopCorner() {
        return leftTopCorner;
    }

    public boolean isRightBottomCorner() {
        return rightBottomCorner;
    }

    public boolean isRightTopCorner() {
        return rightTopCorner;
    }

    public void setLeftBottomCorner(boolean leftBottomCorner) {
        this.leftBottomCorner = leftBottomCorner;
    }

    public void setLeftTopCorner(boolean leftTopCorner) {
        this.leftTopCorner = leftTopCorner;
    }

    /**
     * The new radius is used the next time the outline is computed.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setRightBottomCorner(boolean rightBottomCorner) {
        this.rightBottomCorner = rightBottomCorner;
    }

    public void setRightTopCorner(boolean rightTopCorner) {
        this.rightTopCorner = rightTopCorner;
    }
}
