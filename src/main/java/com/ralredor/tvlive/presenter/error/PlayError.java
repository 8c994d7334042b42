package com.ralredor.tvlive.presenter.error;

/** Why a channel's stream could not be played; the player presenter hands it to its view. */
public class PlayError extends Exception {

    public PlayError(String message) {
        super(message);
    }
}
