/*
 * Wraps OkGoUtils GET and POST calls. Each request is tagged with a timestamp string that is
 * recorded in the caller's list, so cancel(list) aborts all of them and empties the list.
 */
package com.mitanor.qiye.base;

import com.mitanor.qiye.utils.OkGoUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.util.List;
import java.util.Map;

public class BaseRepository {

    public void post(String url, Map<String, String> params, List<String> tags, AbsCallback callback) {
        String tag = createTag(tags);
        OkGoUtils.post(tag, url, params, callback);
    }

    public void get(String url, Map<String, String> params, List<String> tags, AbsCallback callback) {
        String tag = createTag(tags);
        OkGoUtils.get(tag, url, params, callback);
    }

    /***
     * 生成okGo的tag，并加到集合中
     */
    public String createTag(List<String> tags) {
        // Two requests made in the same millisecond get the same tag, so cancelling that tag
        // aborts both.
        String tag = "" + System.currentTimeMillis();
        tags.add(tag);
        return tag;
    }

    public void cancel(List<String> tags) {
        // A null or empty list is ignored.
        if (tags == null || tags.size() < 1) return;
        for (String tag : tags) {
            OkGo.getInstance().cancelTag(tag);
        }
        tags.clear();
    }

    // 统一异常
    private String errorMessage = "网络异常，请稍后重试";

}
