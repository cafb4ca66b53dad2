// Stand-in for okhttputils (com.zhy.http.okhttp.callback.StringCallback): receives the answer of
// RequestCall.execute as a String, on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    /**
     * @param call null when the request could not be built
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
