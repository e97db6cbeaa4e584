/*
 * Stand-in for the two servers that the upload screens talk to and that can't be had here: the
 * app's own server (GET /uptoken hands out an upload token, POST /upload stores text files) and
 * Qiniu's upload host (a form POST to "/", reached through the JVM's http.proxyHost and
 * http.proxyPort set to this server). JDK only, so it also runs on its own:
 *     java stubs/standin/StandInServer.java 8090
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer {
    private static final String ACCESS_KEY = "standin";

    private final byte[] secretKey = new byte[20];
    private final Path dir;
    private final HttpServer server;

    public StandInServer(int port, Path dir) throws IOException {
        // A new random key for each instance, so a token passes qiniuUpload only on the instance
        // that signed it; Qiniu instead checks the signature against the secret key tied to the
        // access key.
        new SecureRandom().nextBytes(secretKey);
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/uptoken", this::uptoken);
        server.createContext("/upload", this::upload);
        server.createContext("/", this::qiniuUpload);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StandInServer server = new StandInServer(port, Files.createTempDirectory("standin"));
        System.out.println("stand-in server on http://127.0.0.1:" + server.port() + ", files in " + server.dir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The app server's token endpoint: accessKey:signature:policy, as Qiniu's SDK parses it. */
    private void uptoken(HttpExchange exchange) throws IOException {
        String policy = "{\"scope\":\"culturalhome\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encodedPolicy = base64(policy.getBytes(StandardCharsets.UTF_8));
        reply(exchange, 200, "{\"uptoken\":\"" + ACCESS_KEY + ":" + sign(encodedPolicy) + ":" + encodedPolicy + "\"}");
    }

    /** The app server's file upload: stores each "file" part and answers with the id it made. */
    private void upload(HttpExchange exchange) throws IOException {
        String fileName = null;
        String fileId = null;
        for (Part part : parts(exchange)) {
            if ("file".equals(part.name)) {
                fileName = part.fileName;
                fileId = UUID.randomUUID().toString();
                Files.write(dir.resolve(fileId), part.data);
            }
        }
        if (fileId == null) {
            reply(exchange, 400, "{\"ok\":false}");
        } else {
            reply(exchange, 200, "{\"ok\":true,\"fileName\":" + quote(fileName) + ",\"fileId\":\"" + fileId + "\"}");
        }
    }

    /** Qiniu's form upload: the token must be one this server signed; the file is stored under its hash. */
    private void qiniuUpload(HttpExchange exchange) throws IOException {
        String token = null;
        byte[] file = null;
        for (Part part : parts(exchange)) {
            if ("token".equals(part.name)) token = new String(part.data, StandardCharsets.UTF_8);
            if ("file".equals(part.name)) file = part.data;
        }
        String[] split = token == null ? new String[0] : token.split(":");
        if (split.length != 3 || !MessageDigest.isEqual(sign(split[2]).getBytes(StandardCharsets.UTF_8),
                split[1].getBytes(StandardCharsets.UTF_8))) {
            reply(exchange, 401, "{\"error\":\"bad token\"}");
            return;
        }
        if (file == null) {
            reply(exchange, 400, "{\"error\":\"file is empty\"}");
            return;
        }
        String hash;
        try {
            hash = base64(MessageDigest.getInstance("SHA-1").digest(file));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        Files.write(dir.resolve(hash), file);
        reply(exchange, 200, "{\"key\":\"" + hash + "\",\"hash\":\"" + hash + "\",\"avinfo\":{\"size\":" + file.length + "}}");
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class Part {
        String name;
        String fileName;
        byte[] data;
    }

    /** The parts of a multipart/form-data body; none when the body is not multipart. */
    private static List<Part> parts(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        List<Part> parts = new ArrayList<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String header : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                if (header.toLowerCase().startsWith("content-disposition:")) {
                    part.name = attribute(header, "name");
                    part.fileName = attribute(header, "filename");
                }
            }
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2;
            part.data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, part.data, 0, part.data.length);
            parts.add(part);
            start = next;
        }
        return parts;
    }

    private static String attribute(String header, String key) {
        int at = header.indexOf("; " + key + "=\"");
        if (at < 0) return null;
        int from = at + key.length() + 4;
        return header.substring(from, header.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
