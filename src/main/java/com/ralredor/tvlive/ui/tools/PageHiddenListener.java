package com.ralredor.tvlive.ui.tools;

/** A page told when its host hides or shows it again. */
public interface PageHiddenListener {
    void onPageHiddenChange(boolean hidden);
}
