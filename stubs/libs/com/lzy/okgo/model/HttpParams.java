/*
 * Stand-in for OkGo 3.x com.lzy.okgo.model.HttpParams (the OkGo library is not served by the Maven
 * registry). Holds the request parameters: urlParamsMap (text values; query string for GET, form
 * fields for POST/PUT) and fileParamsMap (files; multipart parts for POST/PUT).
 * Called by the project: the type itself (ApiService.commitMaterialPdfRecords) and the
 * urlParamsMap field (ApiUtil reads it to sign a request). Null values are not stored.
 */
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * File parameters are kept as plain File lists here, whereas OkGo's HttpParams stores them in
 * fileParamsMap as FileWrapper objects carrying the file, its file name and its content type.
 */
public class HttpParams {

    /** Text parameters, key -> values, in insertion order. */
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    /** File parameters, key -> files, in insertion order. */
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    /** Sets {@code key} to the single value {@code value}, replacing earlier values of that key. */
    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        List<String> values = new ArrayList<>();
        values.add(value);
        urlParamsMap.put(key, values);
    }

    public void put(Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    public void put(HttpParams params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            putUrlParams(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet()) {
            putFileParams(e.getKey(), e.getValue());
        }
    }

    /** Adds the values to those already held for {@code key}. */
    public void putUrlParams(String key, List<String> values) {
        if (key == null || values == null) {
            return;
        }
        List<String> list = urlParamsMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            urlParamsMap.put(key, list);
        }
        for (String v : values) {
            if (v != null) {
                list.add(v);
            }
        }
    }

    /** Sets {@code key} to the single file {@code file}, replacing earlier files of that key. */
    public void put(String key, File file) {
        if (key == null || file == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParamsMap.put(key, files);
    }

    /** Adds the files to those already held for {@code key}. */
    public void putFileParams(String key, List<File> files) {
        if (key == null || files == null) {
            return;
        }
        List<File> list = fileParamsMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            fileParamsMap.put(key, list);
        }
        for (File f : files) {
            if (f != null) {
                list.add(f);
            }
        }
    }

    @Override
    public String toString() {
        return "HttpParams{url=" + urlParamsMap + ", files=" + fileParamsMap + "}";
    }
}
