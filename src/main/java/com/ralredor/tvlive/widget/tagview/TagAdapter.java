package com.ralredor.tvlive.widget.tagview;
public class TagAdapter<T> {

}
