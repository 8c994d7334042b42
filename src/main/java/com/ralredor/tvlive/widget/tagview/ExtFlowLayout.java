package com.ralredor.tvlive.widget.tagview;
public class ExtFlowLayout extends android.view.ViewGroup {
public ExtFlowLayout(android.content.Context c){super(c);} public ExtFlowLayout(android.content.Context c, android.util.AttributeSet a){super(c,a);} public ExtFlowLayout(android.content.Context c, android.util.AttributeSet a, int s){super(c,a,s);} protected void onLayout(boolean a,int b,int c,int d,int e){}
}
