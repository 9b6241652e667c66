/*
 * Part of the stand-in for the app's backend (BackendServer), for tests and the start command:
 * one parsed HTTP request. Parameters come from the path variables, the form or multipart body
 * and the query string (in that order of precedence); the "token" header names the session.
 */
package com.mitanor.qiye.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Request {

    /** An uploaded file of a multipart body. */
    static final class Part {
        final String name;
        final String fileName;
        final int size;

        Part(String name, String fileName, int size) {
            this.name = name;
            this.fileName = fileName;
            this.size = size;
        }
    }

    final String method;
    final String path;
    final Store store;
    final String token;
    final Map<String, List<String>> query = new LinkedHashMap<>();
    final Map<String, List<String>> form = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    JsonElement json;
    Map<String, String> vars = Collections.emptyMap();
    /** Set by login and identity switches: the customer the answer's extra describes. */
    JsonObject loggedIn;

    Request(String method, String rawPath, String rawQuery, String contentType, byte[] body, String token, Store store) {
        this.method = method;
        this.path = normalize(rawPath);
        this.store = store;
        this.token = token == null ? "" : token.trim();
        parseUrlEncoded(rawQuery, query);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                parseMultipart(contentType, body);
            } else if (type.contains("json")) {
                try {
                    json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    json = null;
                }
            } else {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
            }
        }
    }

    static String normalize(String rawPath) {
        String p = rawPath == null ? "/" : rawPath.replaceAll("/+", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** The value of a path variable, form field or query parameter, or null. */
    String param(String name) {
        if (vars.containsKey(name)) {
            return vars.get(name);
        }
        List<String> v = form.get(name);
        if (v == null || v.isEmpty()) {
            v = query.get(name);
        }
        if (v == null || v.isEmpty()) {
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)) {
                JsonElement e = json.getAsJsonObject().get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }
        return v.get(0);
    }

    String param(String name, String def) {
        String v = param(name);
        return v == null ? def : v;
    }

    /** The integer value of a parameter; a missing or non-numeric value (the app sends "null") gives def. */
    int intParam(String name, int def) {
        String v = param(name);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The integer value of a required parameter. */
    int id(String name) {
        String v = param(name);
        try {
            return Integer.parseInt(v == null ? "" : v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad("参数 " + name + " 无效");
        }
    }

    /** Comma separated ids of a parameter ("1,2,3"), empty when missing. */
    List<Integer> ids(String name) {
        List<Integer> out = new ArrayList<>();
        String v = param(name);
        if (v == null) {
            return out;
        }
        for (String s : v.split("[,，|\\s]+")) {
            try {
                if (!s.isEmpty()) {
                    out.add(Integer.parseInt(s.trim()));
                }
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return out;
    }

    /**
     * Indexed form fields such as "contentReadingRecordForms[0].contentId", grouped by index:
     * one map of field to value per index, in index order.
     */
    List<Map<String, String>> indexed(String arrayName) {
        TreeMap<Integer, Map<String, String>> byIndex = new TreeMap<>();
        Pattern p = Pattern.compile(Pattern.quote(arrayName) + "\\[(\\d+)]\\.(\\w+)");
        Map<String, List<String>> all = new LinkedHashMap<>(query);
        all.putAll(form);
        for (Map.Entry<String, List<String>> e : all.entrySet()) {
            Matcher m = p.matcher(e.getKey());
            if (m.matches() && !e.getValue().isEmpty()) {
                byIndex.computeIfAbsent(Integer.parseInt(m.group(1)), k -> new LinkedHashMap<>())
                        .put(m.group(2), e.getValue().get(0));
            }
        }
        return new ArrayList<>(byIndex.values());
    }

    /** The form parameter holding a JSON object (the app sends some bodies as one JSON-string field). */
    JsonObject jsonParam(String name) {
        String v = param(name);
        if (v == null) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(v);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw ApiError.bad("参数 " + name + " 不是 JSON");
        }
    }

    /** The logged-in customer of this request; code 603 (login expired) without a valid token. */
    JsonObject customer() {
        JsonObject c = store.customerByToken(token);
        if (c == null) {
            throw new ApiError(ApiError.NOT_LOGGED_IN, "登录信息已过期，请重新登录");
        }
        return c;
    }

    /** The logged-in customer, or null for a visitor. */
    JsonObject customerOrNull() {
        return store.customerByToken(token);
    }

    int pageNum() {
        int p = intParam("pageNum", -1);
        if (p < 0) {
            p = intParam("page", 1);
        }
        return Math.max(p, 1);
    }

    int pageSize() {
        int s = intParam("pageSize", 30);
        return s <= 0 ? 30 : s;
    }

    /** The page of items that pageNum (1-based, or "page") and pageSize select. */
    <T> List<T> page(List<T> items) {
        int size = pageSize();
        int from = (pageNum() - 1) * size;
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static void parseUrlEncoded(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) {
            return;
        }
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String partName = name.find() ? name.group(1) : "";
            if (file.find()) {
                files.add(new Part(partName, file.group(1), contentEnd - contentStart));
            } else {
                ByteArrayOutputStream value = new ByteArrayOutputStream();
                value.write(body, contentStart, contentEnd - contentStart);
                form.computeIfAbsent(partName, x -> new ArrayList<>())
                        .add(new String(value.toByteArray(), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
