// Stand-in for okhttputils (com.zhy.http.okhttp.builder.PostFormBuilder): a POST of the params as a form,
// or as a multipart form when files were added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Added files stay in the builder: a builder used again sends them again.
 */
public class PostFormBuilder {

    private String url;
    private Map<String, String> params;
    private final List<MultipartBody.Part> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * @param params may be null (no params)
     */
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /**
     * Adds one part per map entry under the field name key; the part's file name is the last
     * path segment of the entry's key.
     */
    public PostFormBuilder files(String key, Map<String, File> files) {
        for (Map.Entry<String, File> file : files.entrySet()) {
            String fileName = new File(file.getKey()).getName();
            String type = URLConnection.guessContentTypeFromName(fileName);
            MediaType mediaType = MediaType.get(type != null ? type : "application/octet-stream");
            this.files.add(MultipartBody.Part.createFormData(key, fileName, RequestBody.create(mediaType, file.getValue())));
        }
        return this;
    }

    public RequestCall build() {
        final String url = this.url;
        final Map<String, String> params = this.params;
        final List<MultipartBody.Part> files = new ArrayList<>(this.files);
        return new RequestCall(() -> {
            RequestBody body;
            if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.add(param.getKey(), param.getValue());
                    }
                }
                body = form.build();
            } else {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        multipart.addFormDataPart(param.getKey(), param.getValue());
                    }
                }
                for (MultipartBody.Part part : files) {
                    multipart.addPart(part);
                }
                body = multipart.build();
            }
            return new Request.Builder().url(url).post(body).build();
        });
    }
}
