package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the replacement backend ({@link StubServer}), as its handlers read it: the
 * parameters of the query, of a form body and of a JSON object body, the headers, the raw body,
 * and the signed-in user.
 */
public final class Call {

    public final StubServer server;
    public final String method;
    public final String path;
    private final HttpExchange exchange;
    private final byte[] body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private JsonElement json;

    Call(StubServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getPath();
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(bodyText());
        } else if (body.length > 0 && (type == null || type.contains("json") || type.startsWith("text"))) {
            try {
                json = JsonParser.parseString(bodyText());
            } catch (RuntimeException notJson) {
                json = null;
            }
        }
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.putIfAbsent(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A query or form parameter, else a field of a JSON object body; null when absent. */
    public String param(String name) {
        String value = params.get(name);
        if (value == null && json != null && json.isJsonObject()) {
            JsonElement field = json.getAsJsonObject().get(name);
            if (field != null && !field.isJsonNull()) {
                value = field.isJsonPrimitive() ? field.getAsString() : field.toString();
            }
        }
        return value;
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** All query and form parameters and the fields of a JSON object body, as one object. */
    public JsonObject params() {
        JsonObject all = json != null && json.isJsonObject() ? json.getAsJsonObject().deepCopy() : new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            all.addProperty(entry.getKey(), entry.getValue());
        }
        return all;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body parsed as JSON, or null when it is none. */
    public JsonElement bodyJson() {
        return json;
    }

    /** The sign-in token: header Authorization (an optional "Bearer " dropped) or token, or parameter token. */
    public String token() {
        String token = header("Authorization");
        if (token != null && token.startsWith("Bearer ")) {
            token = token.substring("Bearer ".length());
        }
        if (token == null || token.isEmpty()) {
            token = header("token");
        }
        return token == null || token.isEmpty() ? param("token") : token;
    }

    /** The signed-in user (an object of the kept list "users"), or null. */
    public JsonObject user() throws IOException {
        return server.userOfToken(token());
    }

    /** The kept list {@code name} (see {@link StubServer#kept}). */
    public JsonArray kept(String name) throws IOException {
        return server.kept(name);
    }
}
