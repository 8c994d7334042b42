package com.selnofen;

/** Told when a player view's playback library is updated. */
public interface UpdateLibListener {
}
