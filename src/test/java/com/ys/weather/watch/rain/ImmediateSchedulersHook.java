/*
 * Replaces RxJava 1's computation, io and new-thread schedulers with the immediate scheduler, so
 * work sent to any of them runs synchronously on the thread that subscribes.
 */
package com.ys.weather.watch.rain;

import rx.Scheduler;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

/**
 * RxJava 1's own schedulers probe Android's Build class outside Robolectric's sandbox: on the JVM
 * its work runs at once on the calling thread.
 */
public class ImmediateSchedulersHook extends RxJavaSchedulersHook {
    @Override
    public Scheduler getComputationScheduler() {
        // The immediate scheduler runs each action on the calling thread; a delayed action holds
        // that thread for the delay.
        return Schedulers.immediate();
    }

    @Override
    public Scheduler getIOScheduler() {
        return Schedulers.immediate();
    }

    @Override
    public Scheduler getNewThreadScheduler() {
        return Schedulers.immediate();
    }
}
