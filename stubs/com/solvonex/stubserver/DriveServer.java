// Stand-in for Google's Drive v3 REST server (www.googleapis.com/drive/v3): files.list/create/get/delete, resumable and multipart uploads, kept in a local folder.
package com.solvonex.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Local Drive v3 server on 127.0.0.1. Each entry is meta/&lt;id&gt;.json (the file resource) plus content/&lt;id&gt;
 * (its bytes) under the folder given to {@link #start(File)}. Requests are served one at a time.
 */
public class DriveServer {
    public static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    /** Id of the "My Drive" folder; the alias 'root' stands for it in q and parents. */
    public static final String ROOT_ID = "0AStubDriveRootFolderUk9PVA";
    private static final int DEFAULT_PAGE_SIZE = 100;
    private static final DateTimeFormatter RFC3339 =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> uploads = new HashMap<>();
    private HttpServer server;
    private File metaDir;
    private File contentDir;
    private File uploadDir;
    private String rootUrl;

    /** Starts serving the entries kept in folder (created if missing) and returns the root URL, e.g. "http://127.0.0.1:PORT/". */
    public String start(File folder) throws IOException {
        metaDir = new File(folder, "meta");
        contentDir = new File(folder, "content");
        uploadDir = new File(folder, "uploads");
        metaDir.mkdirs();
        contentDir.mkdirs();
        uploadDir.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        rootUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return rootUrl;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.equals("/drive/v3/files")) {
                if (method.equals("GET")) {
                    list(ex, query);
                    return;
                }
                if (method.equals("POST")) {
                    JsonObject meta = parseJson(readBody(ex));
                    sendJson(ex, 200, store(meta, (File) null, null));
                    return;
                }
            } else if (path.equals("/upload/drive/v3/files")) {
                String type = query.get("uploadType");
                if (method.equals("POST") && "resumable".equals(type)) {
                    startResumable(ex);
                    return;
                }
                if (method.equals("PUT") && "resumable".equals(type) && query.containsKey("upload_id")) {
                    putChunk(ex, query.get("upload_id"));
                    return;
                }
                if (method.equals("POST") && "multipart".equals(type)) {
                    multipart(ex);
                    return;
                }
            } else if (path.startsWith("/drive/v3/files/")) {
                String id = decode(path.substring(path.lastIndexOf('/') + 1));
                JsonObject file = load(id);
                if (file == null) {
                    sendError(ex, 404, "notFound", "File not found: " + id + ".");
                    return;
                }
                if (method.equals("GET") && "media".equals(query.get("alt"))) {
                    sendMedia(ex, id, file);
                    return;
                }
                if (method.equals("GET")) {
                    sendJson(ex, 200, file);
                    return;
                }
                if (method.equals("DELETE")) {
                    delete(id);
                    ex.sendResponseHeaders(204, -1);
                    return;
                }
            } else if ((path.startsWith("/thumbnail/") || path.equals("/uc")) && method.equals("GET")) {
                String id = path.equals("/uc") ? query.get("id") : decode(path.substring("/thumbnail/".length()));
                JsonObject file = id == null ? null : load(id);
                if (file == null) {
                    sendError(ex, 404, "notFound", "File not found: " + id + ".");
                    return;
                }
                sendMedia(ex, id, file);
                return;
            }
            sendError(ex, 404, "notFound", "Not Found");
        } catch (QueryException e) {
            sendError(ex, 400, "invalid", "Invalid Value: " + e.getMessage());
        } catch (RuntimeException e) {
            sendError(ex, 500, "backendError", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- files.list

    private void list(HttpExchange ex, Map<String, String> query) throws IOException {
        Cond cond = query.containsKey("q") ? new QueryParser(query.get("q")).parse() : f -> true;
        List<JsonObject> all = new ArrayList<>();
        File[] metas = metaDir.listFiles((d, n) -> n.endsWith(".json"));
        if (metas != null) {
            for (File m : metas) {
                JsonObject f = parseJson(Files.readAllBytes(m.toPath()));
                if (cond.test(f)) {
                    all.add(f);
                }
            }
        }
        all.sort(Comparator.comparing((JsonObject f) -> f.get("createdTime").getAsString())
                .thenComparing(f -> f.get("id").getAsString()));
        int pageSize = query.containsKey("pageSize") ? Math.max(1, Integer.parseInt(query.get("pageSize"))) : DEFAULT_PAGE_SIZE;
        int start = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        int end = Math.min(all.size(), start + pageSize);
        JsonObject result = new JsonObject();
        result.addProperty("kind", "drive#fileList");
        result.addProperty("incompleteSearch", false);
        if (end < all.size()) {
            result.addProperty("nextPageToken", String.valueOf(end));
        }
        JsonArray files = new JsonArray();
        for (int i = start; i < end; i++) {
            files.add(all.get(i));
        }
        result.add("files", files);
        sendJson(ex, 200, result);
    }

    // ---- files.create

    private JsonObject store(JsonObject meta, byte[] data, String mediaType) throws IOException {
        return store(meta, data == null ? null : writeTemp(data), mediaType);
    }

    private JsonObject store(JsonObject meta, File media, String mediaType) throws IOException {
        String id = "1" + UUID.randomUUID().toString().replace("-", "");
        JsonObject f = meta.deepCopy();
        f.addProperty("kind", "drive#file");
        f.addProperty("id", id);
        if (!f.has("name")) {
            f.addProperty("name", "Untitled");
        }
        if (!f.has("mimeType")) {
            f.addProperty("mimeType", mediaType != null ? mediaType : "application/octet-stream");
        }
        JsonArray parents = new JsonArray();
        if (f.has("parents") && f.getAsJsonArray("parents").size() > 0) {
            for (JsonElement p : f.getAsJsonArray("parents")) {
                parents.add(resolve(p.getAsString()));
            }
        } else {
            parents.add(ROOT_ID);
        }
        f.add("parents", parents);
        f.addProperty("trashed", false);
        String now = RFC3339.format(Instant.now());
        f.addProperty("createdTime", now);
        f.addProperty("modifiedTime", now);
        if (!FOLDER_MIME.equals(f.get("mimeType").getAsString())) {
            File content = new File(contentDir, id);
            if (media != null) {
                Files.move(media.toPath(), content.toPath());
            } else {
                content.createNewFile();
            }
            f.addProperty("size", String.valueOf(content.length()));
            f.addProperty("webContentLink", rootUrl + "uc?id=" + id + "&export=download");
            if (f.get("mimeType").getAsString().startsWith("image/")) {
                f.addProperty("thumbnailLink", rootUrl + "thumbnail/" + id);
            }
        }
        Files.write(new File(metaDir, id + ".json").toPath(), gson.toJson(f).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private void startResumable(HttpExchange ex) throws IOException {
        byte[] body = readBody(ex);
        JsonObject session = new JsonObject();
        session.add("meta", body.length == 0 ? new JsonObject() : parseJson(body));
        String type = ex.getRequestHeaders().getFirst("X-Upload-Content-Type");
        if (type != null) {
            session.addProperty("type", type);
        }
        String uploadId = UUID.randomUUID().toString().replace("-", "");
        uploads.put(uploadId, session);
        new File(uploadDir, uploadId).createNewFile();
        ex.getResponseHeaders().set("Location", rootUrl + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId);
        ex.sendResponseHeaders(200, -1);
    }

    /** Takes one chunk, "Content-Range: bytes a-b/total" (total may be "*"), or a status query "bytes * /total". */
    private void putChunk(HttpExchange ex, String uploadId) throws IOException {
        JsonObject session = uploads.get(uploadId);
        File part = new File(uploadDir, uploadId);
        if (session == null) {
            sendError(ex, 404, "notFound", "No upload session " + uploadId + ".");
            return;
        }
        byte[] chunk = readBody(ex);
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        long total = -1;
        if (range != null) {
            String spec = range.trim().substring("bytes ".length());
            String totalText = spec.substring(spec.indexOf('/') + 1);
            total = totalText.equals("*") ? -1 : Long.parseLong(totalText);
            if (!spec.startsWith("*")) {
                long first = Long.parseLong(spec.substring(0, spec.indexOf('-')));
                try (RandomAccessFile out = new RandomAccessFile(part, "rw")) {
                    out.setLength(first);
                    out.seek(first);
                    out.write(chunk);
                }
            }
        } else {
            Files.write(part.toPath(), chunk);
            total = chunk.length;
        }
        long have = part.length();
        if (total >= 0 && have >= total) {
            uploads.remove(uploadId);
            String type = session.has("type") ? session.get("type").getAsString() : null;
            sendJson(ex, 200, store(session.getAsJsonObject("meta"), part, type));
            return;
        }
        if (have > 0) {
            ex.getResponseHeaders().set("Range", "bytes=0-" + (have - 1));
        }
        ex.sendResponseHeaders(308, -1);
    }

    private void multipart(HttpExchange ex) throws IOException {
        String ct = contentType(ex);
        String boundary = ct.substring(ct.indexOf("boundary=") + "boundary=".length()).trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.indexOf('"', 1));
        } else if (boundary.contains(";")) {
            boundary = boundary.substring(0, boundary.indexOf(';'));
        }
        byte[] body = readBody(ex);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        JsonObject meta = null;
        byte[] media = null;
        String mediaType = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int partStart = pos + delim.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
            String partType = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                    partType = line.substring("content-type:".length()).trim();
                }
            }
            if (meta == null && partType != null && partType.startsWith("application/json")) {
                meta = parseJson(content);
            } else {
                media = content;
                mediaType = partType;
            }
            pos = next + 2;
        }
        sendJson(ex, 200, store(meta == null ? new JsonObject() : meta, media == null ? new byte[0] : media, mediaType));
    }

    // ---- files.get alt=media, files.delete

    /** Sends the bytes, honouring "Range: bytes=a-b" (206) as MediaHttpDownloader asks for its chunks. */
    private void sendMedia(HttpExchange ex, String id, JsonObject file) throws IOException {
        File content = new File(contentDir, id);
        if (FOLDER_MIME.equals(file.get("mimeType").getAsString()) || !content.isFile()) {
            sendError(ex, 403, "fileNotDownloadable", "Only files with binary content can be downloaded.");
            return;
        }
        long total = content.length();
        String type = file.get("mimeType").getAsString();
        ex.getResponseHeaders().set("Content-Type", type);
        String range = ex.getRequestHeaders().getFirst("Range");
        long first = 0;
        long last = total - 1;
        int status = 200;
        if (range != null && range.startsWith("bytes=") && total > 0) {
            String spec = range.substring("bytes=".length());
            first = Long.parseLong(spec.substring(0, spec.indexOf('-')));
            String end = spec.substring(spec.indexOf('-') + 1);
            if (!end.isEmpty()) {
                last = Math.min(last, Long.parseLong(end));
            }
            if (first >= total) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + total);
        }
        long length = last - first + 1;
        ex.sendResponseHeaders(status, length == 0 ? -1 : length);
        if (length > 0) {
            try (RandomAccessFile in = new RandomAccessFile(content, "r"); OutputStream out = ex.getResponseBody()) {
                in.seek(first);
                byte[] buf = new byte[65536];
                long left = length;
                while (left > 0) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                    if (n < 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                    left -= n;
                }
            }
        }
    }

    /** Deletes the entry and, for a folder, everything under it, as Drive does for the owner's files. */
    private void delete(String id) throws IOException {
        File[] metas = metaDir.listFiles((d, n) -> n.endsWith(".json"));
        if (metas != null) {
            for (File m : metas) {
                JsonObject f = parseJson(Files.readAllBytes(m.toPath()));
                if (f.has("parents") && f.getAsJsonArray("parents").contains(new JsonPrimitive(id))) {
                    delete(f.get("id").getAsString());
                }
            }
        }
        new File(metaDir, id + ".json").delete();
        new File(contentDir, id).delete();
    }

    // ---- q expressions

    interface Cond {
        boolean test(JsonObject f);
    }

    static class QueryException extends RuntimeException {
        QueryException(String message) {
            super(message);
        }
    }

    /**
     * Parses the q forms the app builds: terms joined by and/or and parentheses; a term is
     * name or mimeType (=, !=, contains) 'text', trashed (=, !=) true|false, 'id' in parents, or
     * appProperties has { key='k' and value='v' }.
     */
    private class QueryParser {
        private final List<String> tokens = new ArrayList<>();
        private int pos;

        QueryParser(String q) {
            int i = 0;
            while (i < q.length()) {
                char c = q.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'') {
                    StringBuilder sb = new StringBuilder("'");
                    i++;
                    while (i < q.length() && q.charAt(i) != '\'') {
                        if (q.charAt(i) == '\\' && i + 1 < q.length()) {
                            i++;
                        }
                        sb.append(q.charAt(i++));
                    }
                    if (i >= q.length()) {
                        throw new QueryException(q);
                    }
                    i++;
                    tokens.add(sb.toString());
                } else if (c == '!' && i + 1 < q.length() && q.charAt(i + 1) == '=') {
                    tokens.add("!=");
                    i += 2;
                } else if ("=(){}".indexOf(c) >= 0) {
                    tokens.add(String.valueOf(c));
                    i++;
                } else {
                    int s = i;
                    while (i < q.length() && !Character.isWhitespace(q.charAt(i)) && "'!=(){}".indexOf(q.charAt(i)) < 0) {
                        i++;
                    }
                    tokens.add(q.substring(s, i));
                }
            }
        }

        Cond parse() {
            Cond c = or();
            if (pos != tokens.size()) {
                throw new QueryException("unexpected " + tokens.get(pos));
            }
            return c;
        }

        private String peek() {
            return pos < tokens.size() ? tokens.get(pos) : null;
        }

        private String next() {
            if (pos >= tokens.size()) {
                throw new QueryException("unexpected end of query");
            }
            return tokens.get(pos++);
        }

        private boolean accept(String word) {
            String t = peek();
            if (t != null && t.equalsIgnoreCase(word)) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(String word) {
            if (!accept(word)) {
                throw new QueryException("expected " + word + " at " + peek());
            }
        }

        private Cond or() {
            Cond left = and();
            while (accept("or")) {
                Cond l = left;
                Cond r = and();
                left = f -> l.test(f) || r.test(f);
            }
            return left;
        }

        private Cond and() {
            Cond left = unary();
            while (accept("and")) {
                Cond l = left;
                Cond r = unary();
                left = f -> l.test(f) && r.test(f);
            }
            return left;
        }

        private Cond unary() {
            if (accept("(")) {
                Cond c = or();
                expect(")");
                return c;
            }
            return term();
        }

        private Cond term() {
            String first = next();
            if (first.startsWith("'")) {
                String value = first.substring(1);
                expect("in");
                String field = next();
                if (!field.equals("parents")) {
                    throw new QueryException("in " + field);
                }
                String id = resolve(value);
                return f -> f.has("parents") && f.getAsJsonArray("parents").contains(new JsonPrimitive(id));
            }
            String field = first;
            if (accept("has")) {
                expect("{");
                expect("key");
                expect("=");
                String key = string(next());
                expect("and");
                expect("value");
                expect("=");
                String value = string(next());
                expect("}");
                return f -> f.has(field) && f.get(field).isJsonObject() && f.getAsJsonObject(field).has(key)
                        && value.equals(f.getAsJsonObject(field).get(key).getAsString());
            }
            String op = next().toLowerCase(Locale.ROOT);
            String raw = next();
            if (field.equals("name") || field.equals("mimeType")) {
                String value = string(raw);
                if (op.equals("contains")) {
                    return f -> f.get(field).getAsString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
                }
                boolean equal = equalsOp(op, field);
                return f -> f.get(field).getAsString().equals(value) == equal;
            }
            if (field.equals("trashed")) {
                if (!raw.equalsIgnoreCase("true") && !raw.equalsIgnoreCase("false")) {
                    throw new QueryException(field + " " + raw);
                }
                boolean value = Boolean.parseBoolean(raw);
                boolean equal = equalsOp(op, field);
                return f -> (f.has(field) && f.get(field).getAsBoolean()) == value == equal;
            }
            throw new QueryException("field " + field);
        }

        private boolean equalsOp(String op, String field) {
            if (op.equals("=")) {
                return true;
            }
            if (op.equals("!=")) {
                return false;
            }
            throw new QueryException(field + " " + op);
        }

        private String string(String token) {
            if (!token.startsWith("'")) {
                throw new QueryException("expected a quoted value at " + token);
            }
            return token.substring(1);
        }

    }

    // ---- helpers

    private String resolve(String id) {
        return id.equals("root") ? ROOT_ID : id;
    }

    private JsonObject load(String id) throws IOException {
        File m = new File(metaDir, id + ".json");
        if (id.contains("/") || id.contains("\\") || !m.isFile()) {
            return null;
        }
        return parseJson(Files.readAllBytes(m.toPath()));
    }

    private File writeTemp(byte[] data) throws IOException {
        File tmp = new File(uploadDir, UUID.randomUUID().toString().replace("-", ""));
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        }
        return tmp;
    }

    private static JsonObject parseJson(byte[] data) {
        if (data.length == 0) {
            return new JsonObject();
        }
        return new JsonParser().parse(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String contentType(HttpExchange ex) {
        return ex.getRequestHeaders().getFirst("Content-Type");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] data = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private void sendError(HttpExchange ex, int status, String reason, String message) throws IOException {
        JsonObject item = new JsonObject();
        item.addProperty("domain", "global");
        item.addProperty("reason", reason);
        item.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(item);
        JsonObject error = new JsonObject();
        error.add("errors", errors);
        error.addProperty("code", status);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        sendJson(ex, status, body);
    }
}
