/*
 * Sends HTTP requests through OkGo, and the four methods build each request the same way. Null
 * params become an empty map, and a "token" header is added when AppInfoUtil returns a non-empty
 * token. The path is prefixed with the host of the current NetWorkConfig environment, and the
 * request is tagged and executed asynchronously with the caller's callback. The tag lets OkGo
 * group requests, for example to cancel them together.
 */
package com.mitanor.qiye.utils;

import android.text.TextUtils;

import com.mitanor.shukebase.util.AppInfoUtil;
import com.mitanor.shukehttp.config.NetWorkConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.HashMap;
import java.util.Map;

public class OkGoUtils {

    public static void post(String tag, String url, Map<String, String> params, AbsCallback callback) {
        // Replacing null with an empty map means .params() always gets a map.
        if (params == null) {
            params = new HashMap<>();
        }

        HttpHeaders headers = new HttpHeaders();
        String token = AppInfoUtil.INSTANCE.takeToken();
        // When the token is null or empty, the request is sent with no token header at all.
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }

        PostRequest postRequest = OkGo.post(getUrl(url)).params(params);

        postRequest.tag(tag)
                .headers(headers)
                .execute(callback);
    }

    public static void get(String tag, String url, Map<String, String> params, AbsCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        HttpHeaders headers = new HttpHeaders();
        String token = AppInfoUtil.INSTANCE.takeToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }

        GetRequest getRequest = OkGo.get(getUrl(url)).params(params);

        getRequest.tag(tag)
                .headers(headers)
                .execute(callback);
    }

    public static void put(String tag, String url, Map<String, String> params, AbsCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        HttpHeaders headers = new HttpHeaders();
        String token = AppInfoUtil.INSTANCE.takeToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }

        PutRequest putRequest = OkGo.put(getUrl(url)).params(params);

        putRequest.tag(tag)
                .headers(headers)
                .execute(callback);
    }

    public static void delete(String tag, String url, Map<String, String> params, AbsCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }

        HttpHeaders headers = new HttpHeaders();
        String token = AppInfoUtil.INSTANCE.takeToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("token", token);
        }

        // Built with OkGo.put, so this request goes out with the PUT method and the same params
        // and headers as put.
        PutRequest deleteRequest = OkGo.put(getUrl(url)).params(params);

        deleteRequest.tag(tag)
                .headers(headers)
                .execute(callback);
    }


    public static String getUrl(String apiUrl) {
        // The host is read on every call, so a change of environment affects later requests. No
        // separator is inserted, so the host URL and apiUrl must already join correctly.
        return NetWorkConfig.getInstance().getNetEnvironment().getHostServerURL() + apiUrl;
    }
}
