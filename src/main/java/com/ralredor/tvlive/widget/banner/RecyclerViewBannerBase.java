package com.ralredor.tvlive.widget.banner;
public abstract class RecyclerViewBannerBase<L extends androidx.recyclerview.widget.RecyclerView.LayoutManager, A extends androidx.recyclerview.widget.RecyclerView.Adapter> extends android.widget.FrameLayout {
public RecyclerViewBannerBase(android.content.Context c){super(c);} public RecyclerViewBannerBase(android.content.Context c, android.util.AttributeSet a){super(c,a);} public RecyclerViewBannerBase(android.content.Context c, android.util.AttributeSet a, int s){super(c,a,s);}
}
