// Stand-in for OkRx (com.lzy.okrx.RxAdapter): makes an OkGo request an rx.Observable (RxJava 1).
package com.lzy.okrx;

import com.lzy.okgo.adapter.CallAdapter;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Each subscription runs the request once on Schedulers.io() and emits the body, then completes;
 * IO errors and non-2xx answers go to onError.
 */
public class RxAdapter<T> implements CallAdapter<T, Observable<T>> {

    public static <T> RxAdapter<T> create() {
        return new RxAdapter<>();
    }

    @Override
    public Observable<T> adapt(Callable<T> call) {
        return Observable.fromCallable(call).subscribeOn(Schedulers.io());
    }
}
