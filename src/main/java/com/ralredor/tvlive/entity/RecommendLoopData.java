/*
 * Holds the lines of a scrolling recommendation text plus an image string. carveTxt measures each
 * line with the paint of a 15sp single-line TextView against the screen width minus 77dp. When a
 * line is too wide, it is split into a head that fits and a clone holding the rest, inserted right
 * after it. autoLoop reports whether more than one line exists, so splitting a single long line
 * turns it true.
 */
package com.ralredor.tvlive.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.utils.DisplayUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendLoopData implements Serializable {

    private List<RecommendLoopEntity> texts;
    private String image;

    {
        texts = new ArrayList<>();
    }

    public boolean autoLoop(){
        return texts != null && texts.size() > 1;
    }

    public RecommendLoopEntity getEntity(int index){
        // An index at or past the end, or a null or empty list, gives null. The index must be 0 or
        // more, since a negative value goes straight to texts.get and throws
        // IndexOutOfBoundsException.
        if (texts == null || texts.isEmpty() || index >= texts.size()){
            return null;
        }
        return texts.get(index);
    }

    public boolean isEmpty() {
        return texts == null || texts.isEmpty();
    }

    public List<RecommendLoopEntity> getTexts() {
        return texts;
    }

    public void setTexts(List<RecommendLoopEntity> texts) {
        this.texts = texts;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Transient, so it is not serialized. After reading it is null again, and getPaint rebuilds it
     * on the next carveTxt.
     */
    private transient Paint mPaint = null;
    private void getPaint(Context mContext){
        if (mPaint == null){
            // A throwaway TextView styled at 15sp supplies its Paint, so measureText uses that
            // text size.
            TextView textPaint = new TextView(mContext);
            textPaint.setText("content");
            textPaint.setMaxLines(1);
            textPaint.setEllipsize(TextUtils.TruncateAt.END);
            textPaint.setTextColor(Color.BLACK);
            textPaint.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            textPaint.setGravity(Gravity.START);
            mPaint = textPaint.getPaint();
        }
    }

    public void carveTxt(Context mContext){
        if (texts.isEmpty()){
            return;
        }
        // Available width in pixels. Example: a 1080px screen at density 3 loses 77dp = 231px,
        // leaving 849px.
        int mTxtWidth = DisplayUtil.getScreenWidth(GlobalApplication.getAppInstance()) - DisplayUtil.dpToPx(GlobalApplication.getAppInstance(), 77);
        getPaint(mContext);
        // Walks backwards so that inserting a split piece after index i does not shift any entry
        // still to be visited.
        for (int i = texts.size() - 1; i >= 0; i--) {
            RecommendLoopEntity entity = texts.get(i);
            String mContent = entity.getContent();
            float width = mPaint.measureText(mContent);
            if (width > mTxtWidth) {
                //获取刚好能容下屏幕长度的文字数
                int curSize = 0;
                // Grows the prefix one character at a time and keeps the longest one that fits. j
                // stops short of the full length because the whole string is already known to be
                // too wide.
                for (int j = 1; j < mContent.length(); j++) {
                    String substring = mContent.substring(0, j);
                    float curLength = mPaint.measureText(substring);
                    if (curLength > mTxtWidth) {
                        break;
                    } else {
                        curSize = j;
                    }
                }
                if (curSize > 0) {
                    try {
                        // RecommendLoopEntity does not override equals, so indexOf matches by
                        // identity and yields this entity's own position.
                        int curIndex = texts.indexOf(entity);
                        entity.setShowTxt(mContent.substring(0, curSize));
                        // The clone is a shallow copy that keeps content, title and jump fields
                        // and gets only its own showTxt, the remainder. It sits after index i, so
                        // the backward loop never visits it.
                        RecommendLoopEntity subEntity = (RecommendLoopEntity) entity.clone();
                        subEntity.setShowTxt(mContent.substring(curSize));
                        texts.add(curIndex + 1, subEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When not even the first character fits, showTxt is set to the whole content.
                    entity.setShowTxt(mContent);
                }
            }
        }
    }
}
