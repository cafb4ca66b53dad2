// Stand-in for OkGo 2.x (com.lzy.okgo.request.PutRequest): a PUT request with a body.
package com.lzy.okgo.request;

public class PutRequest extends BaseBodyRequest<PutRequest> {

    public PutRequest(String url) {
        super(url, "PUT");
    }
}
