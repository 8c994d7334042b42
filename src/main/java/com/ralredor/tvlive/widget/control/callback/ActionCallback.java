package com.ralredor.tvlive.widget.control.callback;

/**
 * What the play page offers its panels besides the player's own controls: casting a play
 * address, the next programs, where the QR code sits and the screen orientation.
 */
public interface ActionCallback {
    void projection(boolean applyFullscreen, String playPath, boolean fromPlayer);

    void switchNextPrograms();

    int getQrCodeCenterX();

    int getQrCodeCenterY();

    boolean isLandspace();
}
