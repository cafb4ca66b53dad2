// Stand-in for OkGo 2.x (com.lzy.okgo.request.PostRequest): a POST request with a body.
package com.lzy.okgo.request;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
