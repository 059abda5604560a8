// Stand-in for the forum's picture upload service, part of ForumServer: "client.jgw.forum.upload.apply"
// gives each file the SDK announces (Base64 JSON array "uploadInfos") an id and a url on this
// server; a PUT to that url is kept when its length and SHA-256 match the announcement, and a GET
// of it gives the file back. The forum's pages show each picture at its announced size.
package stubs.forum;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ForumUploads {
    private static final Map<HttpServer, ForumUploads> BY_SERVER = new ConcurrentHashMap<>();

    private static final String PATH = "/forum/upload/";

    private final AtomicLong nextId = new AtomicLong(1);

    private final Map<Long, JsonObject> announced = new ConcurrentHashMap<>();

    /** Files received, by file id. */
    private final Map<Long, byte[]> files = new ConcurrentHashMap<>();

    private ForumUploads(HttpServer server) {
        server.createContext(PATH, this::put);
    }

    /** The upload service of a server, which starts taking PUTs on first use. */
    public static ForumUploads on(HttpServer server) {
        return BY_SERVER.computeIfAbsent(server, ForumUploads::new);
    }

    /** The file received under the id, or null. */
    public byte[] file(long fileId) {
        return files.get(fileId);
    }

    /** Where a file is put, and then fetched. */
    static String url(String baseUrl, long fileId) {
        return baseUrl + PATH + fileId;
    }

    /** A picture as the cards' image info: its url, and the size its upload announced ("W_H"). */
    JsonObject imageInfo(String baseUrl, long fileId) {
        JsonObject image = new JsonObject();
        image.addProperty("id", fileId);
        image.addProperty("url", url(baseUrl, fileId));
        image.addProperty("originalUrl", url(baseUrl, fileId));
        JsonObject info = announced.get(fileId);
        String[] size = info != null && info.has("fileWidthHeight")
            ? info.get("fileWidthHeight").getAsString().split("_") : new String[0];
        if (size.length == 2) {
            image.addProperty("width", number(size[0]));
            image.addProperty("height", number(size[1]));
        }
        return image;
    }

    /** Answers an apply request; null when the method is not one. */
    JsonObject handle(String method, Map<String, String> form, String baseUrl) {
        if (!"client.jgw.forum.upload.apply".equals(method)) {
            return null;
        }
        JsonArray infos;
        try {
            byte[] json = Base64.getDecoder().decode(String.valueOf(form.get("uploadInfos")));
            infos = JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (RuntimeException e) {
            return ForumServer.rtn(400);
        }
        JsonArray results = new JsonArray();
        for (JsonElement info : infos) {
            if (!info.isJsonObject() || !info.getAsJsonObject().has("fileSha256")) {
                return ForumServer.rtn(400);
            }
            long fileId = nextId.getAndIncrement();
            announced.put(fileId, info.getAsJsonObject());
            JsonObject header = new JsonObject();
            header.addProperty("name", "Content-Type");
            header.addProperty("value", "application/octet-stream");
            JsonArray headers = new JsonArray();
            headers.add(header);
            JsonObject result = new JsonObject();
            result.addProperty("fileId", fileId);
            result.addProperty("uploadUrl", url(baseUrl, fileId));
            result.add("uploadHeader", headers);
            results.add(result);
        }
        JsonObject answer = ForumServer.rtn(0);
        answer.add("uploadResultList", results);
        return answer;
    }

    private void put(HttpExchange exchange) throws IOException {
        long fileId = number(exchange.getRequestURI().getPath().substring(PATH.length()));
        if ("GET".equals(exchange.getRequestMethod())) {
            byte[] kept = files.get(fileId);
            exchange.sendResponseHeaders(kept == null ? 404 : 200, kept == null ? -1 : kept.length);
            exchange.getResponseBody().write(kept == null ? new byte[0] : kept);
            exchange.close();
            return;
        }
        JsonObject info = announced.get(fileId);
        byte[] body = exchange.getRequestBody().readAllBytes();
        boolean matches = info != null && "PUT".equals(exchange.getRequestMethod())
            && body.length == info.get("fileLength").getAsLong()
            && sha256(body).equalsIgnoreCase(info.get("fileSha256").getAsString());
        if (matches) {
            files.put(fileId, body);
        }
        exchange.sendResponseHeaders(matches ? 200 : info == null ? 404 : 400, -1);
        exchange.close();
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
