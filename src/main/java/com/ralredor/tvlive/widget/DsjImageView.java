package com.ralredor.tvlive.widget;
public class DsjImageView extends androidx.appcompat.widget.AppCompatImageView {
public DsjImageView(android.content.Context c){super(c);} public DsjImageView(android.content.Context c, android.util.AttributeSet a){super(c,a);} public DsjImageView(android.content.Context c, android.util.AttributeSet a, int s){super(c,a,s);}
}
