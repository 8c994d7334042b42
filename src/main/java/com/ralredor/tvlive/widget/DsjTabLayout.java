package com.ralredor.tvlive.widget;
public class DsjTabLayout extends com.google.android.material.tabs.TabLayout {
public DsjTabLayout(android.content.Context c){super(c);} public DsjTabLayout(android.content.Context c, android.util.AttributeSet a){super(c,a);} public DsjTabLayout(android.content.Context c, android.util.AttributeSet a, int s){super(c,a,s);}
}
