// Stand-in for OkGo 2.x (com.lzy.okgo.request.BaseRequest): url and headers of a request,
// and the two ways to run it (getCall with a CallAdapter, execute with a callback), built on okhttp3.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * R is the concrete request type, so that the chained setters keep it.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();

    protected BaseRequest(String url) {
        this.url = url;
    }

    /**
     * A tag serves to cancel requests, which the app never does: it is not kept.
     */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    /**
     * The okhttp request with this request's method, url, headers and body.
     */
    protected abstract Request generateRequest();

    private Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
    }

    /**
     * Hands the adapter a task that runs the request when called and returns the body as the
     * converter reads it; a non-2xx answer is an IOException.
     */
    public <T, E> E getCall(Converter<T> converter, CallAdapter<T, E> adapter) {
        return adapter.adapt(() -> {
            try (Response response = newCall().execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                return converter.convertSuccess(response);
            }
        });
    }

    /**
     * Runs the request in the background. The callback converts the body there and hears
     * onSuccess or onError on the main thread.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final Call call;
        try {
            call = newCall();
        } catch (final Exception e) {
            OkGo.getInstance().getDelivery().post(() -> callback.onError(null, null, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkGo.getInstance().getDelivery().post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final T result = callback.convertSuccess(response);
                    OkGo.getInstance().getDelivery().post(() -> callback.onSuccess(result, call, response));
                } catch (final Exception e) {
                    OkGo.getInstance().getDelivery().post(() -> callback.onError(call, response, e));
                }
            }
        });
    }

    /**
     * A builder holding this request's headers; the subclass sets url and method.
     */
    protected Request.Builder requestBuilder() {
        return new Request.Builder().headers(headers.build());
    }
}
