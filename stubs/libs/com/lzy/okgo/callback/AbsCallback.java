// Stand-in for OkGo 2.x (com.lzy.okgo.callback.AbsCallback): the callback of BaseRequest.execute.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.convert.Converter;

import okhttp3.Call;
import okhttp3.Response;

/**
 * convertSuccess runs on the background thread; onSuccess and onError run on the main thread.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * @param response null when no answer came (IO failure)
     */
    public void onError(Call call, Response response, Exception e) {
        Log.w("OkGo", "request failed: " + response, e);
    }
}
