/*
 * Three callbacks, exit, retry and change, which CastControls also inherits.
 */
package com.ralredor.tvlive.media.cast;

public interface CastStateListener {
    void exit();
    void retry();
    void change();
}
