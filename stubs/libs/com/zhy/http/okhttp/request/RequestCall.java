// Stand-in for okhttputils (com.zhy.http.okhttp.request.RequestCall): runs a built request in the
// background and delivers the answer to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    /** The id handed to the callbacks (no builder sets another). */
    private static final int ID = 0;

    private final Callable<Request> request;

    /**
     * @param request makes the okhttp request; it runs when execute is called
     */
    public RequestCall(Callable<Request> request) {
        this.request = request;
    }

    /**
     * IO failures, non-2xx answers and bad requests reach onError; a 2xx body reaches onResponse.
     */
    public void execute(final StringCallback callback) {
        final Call call;
        try {
            call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request.call());
        } catch (final Exception e) {
            OkHttpUtils.getInstance().getDelivery().post(() -> callback.onError(null, e, ID));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                OkHttpUtils.getInstance().getDelivery().post(() -> callback.onError(call, e, ID));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (response) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    final String result = response.body().string();
                    OkHttpUtils.getInstance().getDelivery().post(() -> callback.onResponse(result, ID));
                } catch (final Exception e) {
                    OkHttpUtils.getInstance().getDelivery().post(() -> callback.onError(call, e, ID));
                }
            }
        });
    }
}
