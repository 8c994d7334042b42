/*
 * Holds a boolean flag with a read-only accessor.
 */
package com.ralredor.tvlive.ui.minipage;

public class FlagHolder {
    private boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }
}
