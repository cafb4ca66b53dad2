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
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final List<FileInput> files = new ArrayList<>();

    /**
     * Adds one part per map entry under the field name key; the part's file name is the last
     * path segment of the entry's key.
     */
    public PostFormBuilder files(String key, Map<String, File> files) {
        for (Map.Entry<String, File> file : files.entrySet()) {
            this.files.add(new FileInput(key, new File(file.getKey()).getName(), file.getValue()));
        }
        return this;
    }

    @Override
    public RequestCall build() {
        final String url = this.url;
        final Map<String, String> params = this.params;
        final List<FileInput> files = new ArrayList<>(this.files);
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
                for (FileInput input : files) {
                    String type = URLConnection.guessContentTypeFromName(input.fileName);
                    MediaType mediaType = MediaType.get(type != null ? type : "application/octet-stream");
                    multipart.addFormDataPart(input.key, input.fileName, RequestBody.create(mediaType, input.file));
                }
                body = multipart.build();
            }
            return new Request.Builder().url(url).post(body).build();
        });
    }

    /**
     * One file part: form field name, file name sent, file read.
     */
    private static class FileInput {
        final String key;
        final String fileName;
        final File file;

        FileInput(String key, String fileName, File file) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
