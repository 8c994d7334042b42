/*
 * Defines the calls the dispatcher forwards: pause, resume, and an active-state query.
 */
package com.ralredor.tvlive.utils.lifecycle;

public interface LifecycleListener {
    public void pause();

    public boolean isActive();

    public void resume();
}
