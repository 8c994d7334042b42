package com.ralredor.tvlive.callback;

import com.ralredor.tvlive.entity.RecommendLoopEntity;

/**
 * Told which line of the home screen's scrolling text was tapped, and its index.
 */
public interface OnItemClickListener2 {

    void onItemClick(RecommendLoopEntity entity, int index);
}
