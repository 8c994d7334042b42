package com.ralredor.tvlive.callback;

/**
 * Takes over a seek of the player: the position while the finger moves, and the final one.
 */
public interface SeekListener {
    void onSeeking(int position);

    void onSeekEnd(int position);
}
