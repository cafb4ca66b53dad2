// Stand-in for OkGo 2.x (com.lzy.okgo.adapter.CallAdapter): wraps a not yet started request into
// the form the caller wants (com.lzy.okrx.RxAdapter makes an rx.Observable of it).
package com.lzy.okgo.adapter;

import java.util.concurrent.Callable;

public interface CallAdapter<T, E> {

    /**
     * @param call runs the request each time it is called and returns the converted body
     */
    E adapt(Callable<T> call);
}
