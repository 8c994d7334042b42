package com.ralredor.tvlive.callback;

/**
 * The user asks to cancel the reservation shown at a position of the list (a long press on it).
 */
public interface OnOrderCancelListener {
    void onCancel(int position);
}
