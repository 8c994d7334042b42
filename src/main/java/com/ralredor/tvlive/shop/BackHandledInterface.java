package com.ralredor.tvlive.shop;

import com.ralredor.tvlive.fragment.BackHandlerFragment;

/**
 * A host activity that lets its shown BackHandlerFragment take the back key first.
 */
public interface BackHandledInterface {

    void setSelectedFragment(BackHandlerFragment selectedFragment);
}
