package com.ralredor.tvlive.adinit.chain;

import com.ralredor.tvlive.adinit.step.AdStep;
import com.ralredor.tvlive.adinit.tag.AdTagConfig;
import com.ralredor.tvlive.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs the ad set-up steps one after another, in the order they were added. A step that fails is
 * logged and the next one runs. Steps hand slow work to the chain's executor through
 * {@link AdChainContext#execute(Runnable)}, so {@link #start()} returns once every step has begun
 * its work; {@link #cancel()} then ends the chain: no step starts after it.
 */
public class AdChain {
    private final List<AdStep> steps;
    private final AdChainContext context;
    private final AdTagConfig tagConfig;
    private volatile boolean started;
    private volatile boolean cancelled;

    private AdChain(AdChainBuilder builder) {
        steps = new ArrayList<>(builder.steps);
        context = builder.context != null ? builder.context : new AdChainContext();
        context.executor = builder.executor;
        tagConfig = builder.tagConfig != null ? builder.tagConfig : new AdTagConfig("AdChain", false);
    }

    /** Runs the steps once; a second call, or a call after cancel, does nothing. */
    public void start() {
        if (started || cancelled) {
            return;
        }
        started = true;
        for (AdStep step : steps) {
            if (cancelled) {
                log("chain cancelled before " + step.getName());
                return;
            }
            if (!step.shouldRun(context)) {
                if (tagConfig.isLogSteps()) {
                    log(step.getName() + " skipped");
                }
                continue;
            }
            try {
                step.run(context);
                context.completedSteps.add(step.getName());
                if (tagConfig.isLogSteps()) {
                    log(step.getName() + " done");
                }
            } catch (Throwable e) {
                LogUtil.d(tagConfig.getTag(), step.getName() + " failed: " + e);
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    private void log(String msg) {
        LogUtil.d(tagConfig.getTag(), msg);
    }

    public static class AdChainBuilder {
        private final List<AdStep> steps = new ArrayList<>();
        private AdChainContext context;
        private Executor executor;
        private AdTagConfig tagConfig;

        public AdChainBuilder addStep(AdStep step) {
            if (step != null) {
                steps.add(step);
            }
            return this;
        }

        public AdChainBuilder setContext(AdChainContext context) {
            this.context = context;
            return this;
        }

        public AdChainBuilder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public AdChainBuilder setTagConfig(AdTagConfig tagConfig) {
            this.tagConfig = tagConfig;
            return this;
        }

        public AdChain build() {
            return new AdChain(this);
        }
    }
}
