// Stand-in for the app's server (which can't be had): the table of handlers by path.
package com.bridarel.dandelions.stub.backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** POST handlers keyed by normalised path (URL-decoded and trimmed, as ApiService writes some with a trailing space). */
public final class Routes {
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    /** Registers (or replaces) the handler of a path such as "/pgy/f/lt/postsList". */
    public Routes post(String path, Handler handler) {
        handlers.put(normalise(path), handler);
        return this;
    }

    public Handler handler(String path) {
        return handlers.get(normalise(path));
    }

    public static String normalise(String path) {
        if (path == null) {
            return "";
        }
        String p = URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8).trim();
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1).trim();
        }
        return p.startsWith("/") ? p : "/" + p;
    }
}
