/*
 * Stand-in for OkGo 3.x com.lzy.okgo.request.base.BodyRequest (the OkGo library is not served by the
 * Maven registry). Base of POST and PUT requests: the text parameters become an
 * application/x-www-form-urlencoded body; when there are file parameters the body is
 * multipart/form-data instead (text parameters as fields, each file as a part named by its key).
 * Called by the project: addFileParams(String, List<File>) and params(String, File).
 */
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    protected BodyRequest(String url, String method) {
        super(url, method);
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return self();
    }

    public R addFileParams(String key, List<File> files) {
        params.putFileParams(key, files);
        return self();
    }

    @Override
    protected void buildMethod(okhttp3.Request.Builder builder) {
        builder.url(url).method(method, generateBody());
    }

    protected RequestBody generateBody() {
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
                for (String v : e.getValue()) {
                    form.add(e.getKey(), v);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) {
                multipart.addFormDataPart(e.getKey(), v);
            }
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            for (File f : e.getValue()) {
                multipart.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(f, guessMediaType(f)));
            }
        }
        return multipart.build();
    }

    private static MediaType guessMediaType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType != null ? mediaType : MediaType.parse("application/octet-stream");
    }
}
