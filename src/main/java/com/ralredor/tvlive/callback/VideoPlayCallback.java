package com.ralredor.tvlive.callback;

/**
 * What a player's control view asks of the page that owns the player: its state and position,
 * whether a next item exists, and seeking and speed.
 */
public interface VideoPlayCallback {
    /** How much of the stream is buffered, 0 to 100. */
    int getBufferedPercentage();

    boolean isPlaying();

    /** Whether the current item has played to its end. */
    boolean isCompleted();

    /** Whether there is an item after the current one. */
    boolean hasNext();

    /** Position in ms. */
    int getCurrentPosition();

    /** Duration in ms. */
    int getDuration();

    void seekTo(int position);

    void setSpeed(float speed);
}
