package com.altavel.dumbo.util.net;

import com.altavel.dumbo.MiLeApplication.MileApplication;
import com.altavel.dumbo.util.PreferenceUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

/**
 * 公共网络请求
 * The OkGo requests HttpNetUtil runs. Each carries the session token saved at login as the
 * header "token"; without a valid one the server answers code 10021.
 */

public class CommonNetUtils {

    public static GetRequest getOkGoRequest(String url) {
        return OkGo.get(url).headers("token", getToken());
    }

    public static PostRequest postOkGoRequest(String url) {
        return OkGo.post(url).headers("token", getToken());
    }

    public static PutRequest putOkGoRequest(String url) {
        return OkGo.put(url).headers("token", getToken());
    }

    public static DeleteRequest deleteOkGoRequest(String url) {
        return OkGo.delete(url).headers("token", getToken());
    }

    private static String getToken() {
        return PreferenceUtil.getStringValue(MileApplication.getContext(), "token");
    }
}
