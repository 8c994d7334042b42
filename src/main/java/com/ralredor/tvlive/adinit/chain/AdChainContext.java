package com.ralredor.tvlive.adinit.chain;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * What the steps of one {@link AdChain} share. {@link #enabled} stays false until the first step
 * has found the privacy consent stored; the steps after it run only while it is true.
 */
public class AdChainContext {
    public boolean enabled;
    /** The application context, set by the first step. */
    public Context appContext;
    /** Where a step hands work that must not hold up the start; set by the chain. */
    Executor executor;
    /** The names of the steps that ran to the end, in order. */
    public final List<String> completedSteps = Collections.synchronizedList(new ArrayList<String>());

    /** Runs the task on the chain's executor, or at once when the chain has none. */
    public void execute(Runnable task) {
        Executor exec = executor;
        if (exec != null) {
            exec.execute(task);
        } else {
            task.run();
        }
    }
}
