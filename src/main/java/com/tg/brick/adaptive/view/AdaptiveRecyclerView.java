/*
 * A RecyclerView that also acts as an adaptive container: it builds an AdaptiveContainerHelper
 * around itself and answers size-type queries through it. The helper is told when the view
 * attaches, detaches and lays out, so it follows the view's window lifetime.
 */
package com.tg.brick.adaptive.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tg.brick.adaptive.AdaptiveContainerHelper;
import com.tg.brick.adaptive.IAdaptiveContainer;
import com.tg.brick.adaptive.UISizeType;

public class AdaptiveRecyclerView extends RecyclerView implements IAdaptiveContainer
{
    public final AdaptiveContainerHelper mAdaptiveContainerHelper;
    
    public AdaptiveRecyclerView(Context context)
    {
        super(context);
        // Each constructor builds its own helper bound to this view, so the helper exists before
        // any lifecycle callback can reach it.
        mAdaptiveContainerHelper = new AdaptiveContainerHelper(this);
    }
    
    public AdaptiveRecyclerView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        mAdaptiveContainerHelper = new AdaptiveContainerHelper(this);
    }
    
    public AdaptiveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mAdaptiveContainerHelper = new AdaptiveContainerHelper(this);
    }
    
    @Override
    public UISizeType getUISizeType()
    {
        return mAdaptiveContainerHelper.getUISizeType();
    }
    
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        mAdaptiveContainerHelper.onAttach();
    }
    
    @Override
    public void onDetachedFromWindow()
    {
        // Teardown mirrors attach: the helper is detached first and the RecyclerView's own detach
        // runs after it.
        mAdaptiveContainerHelper.onDetach();
        super.onDetachedFromWindow();
    }
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The helper's layout hook runs before the RecyclerView lays out its children.
        mAdaptiveContainerHelper.onLayout();
        super.onLayout(changed, l, t, r, b);
    }
}
