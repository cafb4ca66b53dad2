/*
 * Sends form posts and multi-image uploads through OkHttpUtils and reports results to a
 * MyStringCallBack. Constructing an instance rebuilds the library-wide OkHttpClient with timeouts,
 * and each request starts from a fresh post builder.
 */
package com.altavel.dumbo.util.net;

import com.lzy.imagepicker.bean.ImageItem;
import com.altavel.dumbo.util.BitmapUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 本地服务器接口get/Post请求
 * Okhttp3
 */

public class HttpUtil {

    private PostFormBuilder mPost;
    private GetBuilder mGet;

    /**
     * Each construction replaces the shared client with a copy that uses 10 s connect, 10 s read
     * and 15 s write timeouts.
     */
    public HttpUtil() {
        //构建带超时设置的OkHttpClient
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().connectTimeout(10_000l,
                TimeUnit.MILLISECONDS).readTimeout(10_000l, TimeUnit.MILLISECONDS).writeTimeout(15_000l, TimeUnit.MILLISECONDS).build());
        mPost = OkHttpUtils.post();
        mGet = OkHttpUtils.get();
    }

    public void postRequest(String url, Map<String, String> params, MyStringCallBack callback) {
        // A new builder for each call keeps an earlier call's params out of this request.
        mPost = OkHttpUtils.post();
        mPost.url(url).params(params).build().execute(callback);
    }

    public void postFileRequest(String url, Map<String, String> params, ArrayList<ImageItem> selImageList, MyStringCallBack callback) {
        Map<String, File> fileMap = new HashMap<>();
        for (int i = 0; i < selImageList.size(); i++) {
            // Each image is compressed first, and the File at the returned path is uploaded under
            // the original path as its key, so repeated paths collapse into one file.
            final String path = BitmapUtils.compressImageUpload(selImageList.get(i).path);
            fileMap.put(selImageList.get(i).path, new File(path));
        }
        mPost = OkHttpUtils.post();
        // All files are sent under the form field name "file".
        mPost.url(url).files("file", fileMap).build().execute(callback);
    }

}
