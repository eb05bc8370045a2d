// Stand-in for the Alibaba OSS object store: path-style PUT of /bucket/key, objects kept in memory.
package com.zenreren.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class OssServer {
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final HttpServer server;

    private OssServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static OssServer start(int port) throws IOException { return new OssServer(port); }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** The stored object's bytes, or null. */
    public byte[] object(String bucket, String key) { return objects.get(bucket + "/" + key); }

    /** Every stored object as "bucket/key". */
    public Set<String> names() { return new TreeSet<>(objects.keySet()); }

    private void handle(HttpExchange ex) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").substring(1);
        byte[] body = read(ex.getRequestBody());
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        // Only a PUT of a path-style bucket/key is stored. Any other method, GET included, gets
        // 405 here, whereas OSS returns a stored object on GET. The Authorization header is never
        // checked, unlike OSS, which rejects requests with a bad signature.
        if (ex.getRequestMethod().equals("PUT") && name.indexOf('/') > 0 && !name.endsWith("/")) {
            objects.put(name, body);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            ex.sendResponseHeaders(200, -1);
        } else {
            byte[] err = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>MethodNotAllowed</Code></Error>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml");
            ex.sendResponseHeaders(405, err.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(err); }
        }
        ex.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String md5(byte[] b) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
