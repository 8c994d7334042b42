package com.ralredor.tvlive.net;

import org.reactivestreams.Publisher;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The threads a stream runs on, as transformers for {@code compose}: work on the io pool with
 * results on the main thread, work on the io pool only, or results on the main thread only. Each
 * transformer fits Observable, Flowable, Single, Maybe and Completable.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    /**
     * subscribeOn the given scheduler (when not null), then observeOn the other (when not null).
     */
    public static final class SchedulerTransformer<T> implements ObservableTransformer<T, T>,
            FlowableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

        private final Scheduler subscribeOn;
        private final Scheduler observeOn;

        SchedulerTransformer(Scheduler subscribeOn, Scheduler observeOn) {
            this.subscribeOn = subscribeOn;
            this.observeOn = observeOn;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            Observable<T> o = subscribeOn != null ? upstream.subscribeOn(subscribeOn) : upstream;
            return observeOn != null ? o.observeOn(observeOn) : o;
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            Flowable<T> f = subscribeOn != null ? upstream.subscribeOn(subscribeOn) : upstream;
            return observeOn != null ? f.observeOn(observeOn) : f;
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            Single<T> s = subscribeOn != null ? upstream.subscribeOn(subscribeOn) : upstream;
            return observeOn != null ? s.observeOn(observeOn) : s;
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            Maybe<T> m = subscribeOn != null ? upstream.subscribeOn(subscribeOn) : upstream;
            return observeOn != null ? m.observeOn(observeOn) : m;
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            Completable c = subscribeOn != null ? upstream.subscribeOn(subscribeOn) : upstream;
            return observeOn != null ? c.observeOn(observeOn) : c;
        }
    }

    /** Work on the io pool, results on the main thread. */
    public static <T> SchedulerTransformer<T> applySchedulers() {
        return new SchedulerTransformer<>(Schedulers.io(), AndroidSchedulers.mainThread());
    }

    /** Work on the io pool; results stay on it. */
    public static <T> SchedulerTransformer<T> applyIoSchedulers() {
        return new SchedulerTransformer<>(Schedulers.io(), null);
    }

    /** Results on the main thread; the work stays where it was subscribed. */
    public static <T> SchedulerTransformer<T> applyMainSchedulers() {
        return new SchedulerTransformer<>(null, AndroidSchedulers.mainThread());
    }

    public static <T> SchedulerTransformer<T> ioToMain() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> ioMain() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> applyIoMain() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> applyIoMainSchedulers() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> applyIoToMain() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> ioToMainTransformer() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> defaultTransformer() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> applyFragmentSchedulers() {
        return applySchedulers();
    }

    /** For the zipped result of requests made with {@link #requestTransformer()}. */
    public static <T> SchedulerTransformer<T> resultTransformer() {
        return applySchedulers();
    }

    public static <T> SchedulerTransformer<T> requestTransformer() {
        return applyIoSchedulers();
    }

    public static <T> SchedulerTransformer<T> io() {
        return applyIoSchedulers();
    }

    public static <T> SchedulerTransformer<T> ioOnly() {
        return applyIoSchedulers();
    }

    public static <T> SchedulerTransformer<T> ioTransformer() {
        return applyIoSchedulers();
    }

    public static <T> SchedulerTransformer<T> applyBackground() {
        return applyIoSchedulers();
    }
}
