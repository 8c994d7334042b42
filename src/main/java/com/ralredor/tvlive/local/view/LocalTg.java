/*
 * Tangram cell showing a single label built from a place name. Taps on the whole view are
 * forwarded to the bound cell. setLocal is the only way the label text changes here, and
 * getLocalTv exposes the TextView to callers.
 */
package com.ralredor.tvlive.local.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralredor.tvlive.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class LocalTg extends FrameLayout implements ITangramViewLifeCycle {
    private TextView localTv;
    public LocalTg(@NonNull Context context) {
        this(context,null);
    }

    public LocalTg(@NonNull Context context,@Nullable AttributeSet attrs ) {
        this(context,attrs,0);
    }

    public LocalTg(@NonNull Context context,@Nullable AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView()
    {
        inflate(getContext(), R.layout.local_tg,this);
        localTv = findViewById(R.id.tv_local);
    }
    @Override
    public void cellInited(BaseCell cell) {
        // The cell serves as the click listener, so tapping anywhere on this view reaches
        // Tangram's click handling.
        this.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {

    }
    public TextView getLocalTv() {
        return localTv;
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * The label is the given name followed by the fixed suffix; for example "X" becomes "X频道". A
     * null argument is formatted as the text "null". The method does nothing if the label view was
     * not found in the layout.
     */
    public void setLocal(String local)
    {
        if(localTv!=null)
        {
            localTv.setText(String.format("%s频道",local));
        }
    }
}
