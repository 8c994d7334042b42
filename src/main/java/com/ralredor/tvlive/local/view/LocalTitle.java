/*
 * Tangram cell that shows a section title and forwards taps on the whole view to the bound cell.
 * The title padding is fixed once at construction, and no lifecycle callback changes the content.
 */
package com.ralredor.tvlive.local.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralredor.tvlive.R;
import com.ralredor.tvlive.utils.DisplayUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class LocalTitle extends LinearLayout implements ITangramViewLifeCycle {
    private AppCompatTextView titleView;
    private View divider;
    public LocalTitle(@NonNull Context context) {
        this(context,null);
    }

    public LocalTitle(@NonNull Context context,@Nullable AttributeSet attrs ) {
        this(context,attrs,0);
    }

    public LocalTitle(@NonNull Context context,@Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView()
    {
        inflate(getContext(), R.layout.local_title,this);
        titleView = findViewById(R.id.title_view);
        divider = findViewById(R.id.divider);
        // The same converted value sets the horizontal padding and half of it sets the top
        // padding, with no bottom padding. For example, if 20dp converts to 60px, the padding is
        // 60px on both sides and 30px on top. Because this is integer division, an odd pixel count
        // drops its remainder.
        int paddingHorizontal = DisplayUtil.dpToPx(getContext(), 20f);
        titleView.setPadding(paddingHorizontal, paddingHorizontal / 2, paddingHorizontal, 0);
    }
    @Override
    public void cellInited(BaseCell cell) {
        // Uses the cell as the click listener, so Tangram receives taps anywhere on the title row.
        this.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
