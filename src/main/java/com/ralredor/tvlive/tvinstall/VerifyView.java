/*
 * Row of verification-code boxes built on AbsEditTextGroup. The constructor reads styled
 * attributes, creates at least two one-character boxes laid out horizontally, adds each one both
 * as a child view and to the parent's editTexts list, and then calls buildListener. getContent
 * joins the text of the boxes, clearContent empties them, and setVerifyWidth resizes them.
 */
package com.ralredor.tvlive.tvinstall;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.songsenior.verifyedittext.R;

import idea.analyzesystem.android.edittext.AbsEditText;
import idea.analyzesystem.android.edittext.AbsEditTextGroup;

public class VerifyView extends AbsEditTextGroup {

    /**
     * 验证码框个数
     */
    private int boxCount = 2;

    /**
     * Read from index 0 of the style. When it is null, each box keeps its own default background.
     */
    private Drawable background;

    public VerifyView(Context context) {
        this(context, null);
    }

    public VerifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initViews creates the boxes and adds them to editTexts before buildListener() runs.
        initViews(context, attrs);

        buildListener();
    }

    /**
     * Attributes are read by raw index with fallbacks: 4 boxes, 100px width, height 0 (wrap
     * content) and a 50px gap. The text size falls back to 14sp converted to pixels.
     */
    private void initViews(Context context, @Nullable AttributeSet attrs) {
        // 设置为水平方向的布局
        this.setOrientation(LinearLayout.HORIZONTAL);
        // 设置垂直居中
        this.setGravity(Gravity.CENTER);
        // 设置参数
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.verify_EditText);
        // 框背景
        this.background = typedArray.getDrawable(0);
        // 文字颜色
        int textColor = typedArray.getColor(8, ContextCompat.getColor(context, android.R.color.black));
        // 验证码的数量
        int boxNumber = typedArray.getInt(2, 4);
        // 单个文本框宽度
        int boxWidth = (int) typedArray.getDimension(10, 100.0f);
        // 单个文本框高度
        int boxHeight = (int) typedArray.getDimension(3, 0.0f);
        // 验证码水平间隔
        int horizontalInterval = (int) typedArray.getDimension(5, 50.0f);
        // 验证码文字大小
        float textSize = typedArray.getDimension(9, spToPx(context, 14f));

        textSize = pxToSp(context, textSize);

        // Must come after the last read, because the TypedArray cannot be used once it is
        // recycled.
        typedArray.recycle();

        // Fewer than two boxes is raised to two, so a count of 1 or 0 still gives two boxes.
        if (boxNumber < 2) {
            boxNumber = 2;
        }
        // Kept so that getChildCount reports the same number of boxes that this loop creates.
        this.boxCount = boxNumber;
        for (int i = 0; i < boxNumber; i++) {
            AbsEditText editText = createAbsEditText();
            // 设置样式
            editText.setGravity(Gravity.CENTER);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LinearLayout.LayoutParams layoutParams = new LinearLayout
                    .LayoutParams(boxWidth, boxHeight == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : boxHeight);
            if (i == 0) {
                // Only the gaps between boxes use horizontalInterval. The first box gets a fixed
                // margin instead.
                layoutParams.leftMargin = -1;
            } else {
                layoutParams.leftMargin = horizontalInterval;
            }
            editText.setLayoutParams(layoutParams);
            if (this.background != null) {
                editText.setBackground(this.background);
            }
            this.addView(editText);

            editText.clearFocus();
            // 添加到集合中
            editTexts.add(editText);
        }
    }

    /**
     * Rounds half up by adding 0.5 before truncating. At scaledDensity 2, 27px gives 13.5 + 0.5 =
     * 14sp.
     */
    private int pxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }


    /**
     * At scaledDensity 2, 14sp gives 28 + 0.5 = 28.5, which truncates to 28px, the default text
     * size in initViews.
     */
    private int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }

    @Override
    public void applySemicolonTextViewTheme(TextView semicolomText) {
        semicolomText.setPadding(0, 0, 0, 5);
        //设置Text:'.'文字加粗显示
        semicolomText.getPaint().setFakeBoldText(true);
        semicolomText.setGravity(Gravity.CENTER);
    }

    @Override
    public String getSemicolomText() {
        // The separator shown between boxes is empty, so only the boxes are visible.
        return "";
    }

    @Override
    public void applyEditTextTheme(AbsEditText absEditText) {
    }

    @Override
    public int getDelMaxLength() {
        // One deletion covers a whole box, matching the one-character limit.
        return 1;
    }

    @Override
    public AbsEditText getAbsEditText() {
        return new VerifyEditText(getContext());
    }

    /**
     * Overrides the ViewGroup count with boxCount, which matches the number of boxes initViews
     * adds.
     */
    @Override
    public int getChildCount() {
        return boxCount;
    }

    public void clearContent() {
        for (int i = 0; i < getChildEditTextViews().size(); i++) {
            getChildEditTextViews().get(i).setText("");
        }
    }

    /**
     * Each box is trimmed and empty boxes are skipped, so boxes holding "1", " " and "3" give
     * "13". A partly filled code therefore comes back shorter, not with gaps.
     */
    public String getContent() {
        String phoneNumber = "";
        for (AppCompatEditText editText : getChildEditTextViews()) {
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                phoneNumber += editText.getText().toString().trim();
            }
        }
        return phoneNumber;
    }

    /**
     * Changes each box's existing layout params in place and requests no layout here. The new
     * width applies at the next layout pass, and only to boxes already in editTexts.
     */
    public void setVerifyWidth(int verifyWidth) {
        for (AbsEditText mEtToken : editTexts) {
            ViewGroup.LayoutParams layoutParams = mEtToken.getLayoutParams();
            layoutParams.width = verifyWidth;
        }
    }
}
