package com.altavel.dumbo.util.net;

import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 字符串回调
 * The callback HttpUtil's requests answer to: logs the response or the error; screens override
 * both and call super.
 */

public class MyStringCallBack extends StringCallback {

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("MyStringCallBack", "request failed", e);
    }

    @Override
    public void onResponse(String response, int id) {
        Log.d("MyStringCallBack", response);
    }
}
