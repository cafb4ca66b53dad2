// Stand-in for okhttputils (com.zhy.http.okhttp.builder.GetBuilder): the app makes one but never sends a GET
// with it, so it has no members.
package com.zhy.http.okhttp.builder;

public class GetBuilder {
}
