/*
 * Part of the stand-in for the app's backend (BackendServer), for tests and the start command:
 * maps a method and a path such as "/packs/{packId}/new" to the handler that computes the data
 * of the answer. A literal segment wins over a {variable} one when several routes match.
 */
package com.mitanor.qiye.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Router {

    interface Handler {
        /** The envelope's data for the request; throw ApiError for a business error. */
        JsonElement handle(Request r);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }
    }

    /** A matched route with the values of its {variables}. */
    static final class Match {
        final Handler handler;
        final Map<String, String> vars;

        Match(Handler handler, Map<String, String> vars) {
            this.handler = handler;
            this.vars = vars;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void get(String pattern, Handler h) {
        add("GET", pattern, h);
    }

    void post(String pattern, Handler h) {
        add("POST", pattern, h);
    }

    void put(String pattern, Handler h) {
        add("PUT", pattern, h);
    }

    /** Any method. */
    void any(String pattern, Handler h) {
        add("*", pattern, h);
    }

    void add(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h));
    }

    Match find(String method, String path) {
        String[] parts = split(path);
        Match best = null;
        int bestScore = -1;
        for (Route route : routes) {
            if (!route.method.equals("*") && !route.method.equals(method)) {
                continue;
            }
            if (route.segments.length != parts.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            int score = 0;
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                String seg = route.segments[i];
                if (seg.startsWith("{") && seg.endsWith("}")) {
                    vars.put(seg.substring(1, seg.length() - 1), parts[i]);
                } else if (seg.equals(parts[i])) {
                    score += 2;
                } else {
                    ok = false;
                }
            }
            if (ok && route.method.equals(method)) {
                score++;
            }
            if (ok && score > bestScore) {
                best = new Match(route.handler, vars);
                bestScore = score;
            }
        }
        return best;
    }

    private static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out.toArray(new String[0]);
    }
}
