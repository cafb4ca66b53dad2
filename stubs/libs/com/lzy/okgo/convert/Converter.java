// Stand-in for OkGo 2.x (com.lzy.okgo.convert.Converter): turns an okhttp response into the result type.
package com.lzy.okgo.convert;

import okhttp3.Response;

public interface Converter<T> {

    /**
     * Called on a background thread with a successful (2xx) response.
     */
    T convertSuccess(Response response) throws Exception;
}
