package com.ralredor.tvlive.widget.tagview;
public class ExtTagFlowLayout extends android.view.ViewGroup {
public ExtTagFlowLayout(android.content.Context c){super(c);} public ExtTagFlowLayout(android.content.Context c, android.util.AttributeSet a){super(c,a);} public ExtTagFlowLayout(android.content.Context c, android.util.AttributeSet a, int s){super(c,a,s);} protected void onLayout(boolean a,int b,int c,int d,int e){}
}
