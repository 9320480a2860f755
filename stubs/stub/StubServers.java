// Stand-in servers on this machine for the tests and the example (see README, "Stand-ins"):
// - the user-center (HTTPS on 443, reached as api-test.example / api-release.example through the
//   hosts file stubs/hosts): xnusercenter/getTouristId and xnusercenter/getWeChatUserInfo;
// - the IP lookup (HTTP on 80, reached as ip.taobao.com): service/getIpInfo.php;
// - a statistics collector (HTTP on 80, /collect/<name>): keeps each body it receives;
// - a file server (HTTP on 80, /files/<name>) for downloads, with byte ranges.
// Binding 80 and 443 needs root, as CI and the developers' machines run.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {

    /** Bodies the collector received, by name (the last part of /collect/<name>). */
    public static final Map<String, List<String>> RECEIVED = new ConcurrentHashMap<>();
    /** The "code" the collector answers with. */
    public static volatile String sCollectorCode = "200";
    /** The HTTP status the collector answers with. */
    public static volatile int sCollectorStatus = 200;
    /** How many IP lookups still fail with HTTP 503 before the service answers again. */
    public static volatile int sIpFailures;

    private static final Map<String, File> FILES = new ConcurrentHashMap<>();
    private static boolean sStarted;

    /** Starts the stand-ins once for this JVM. */
    public static synchronized void start() throws Exception {
        if (sStarted) {
            return;
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/xnusercenter/", StubServers::userCenter);
        https.setExecutor(Executors.newCachedThreadPool(StubServers::daemon));
        https.start();

        HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
        http.createContext("/service/getIpInfo.php", StubServers::ipLookup);
        http.createContext("/collect/", StubServers::collector);
        http.createContext("/files/", StubServers::files);
        http.setExecutor(Executors.newCachedThreadPool(StubServers::daemon));
        http.start();
        sStarted = true;
    }

    /** The collector's URL for one kind of upload: event, business, error or heartbeat. */
    public static String collectorUrl(String name) {
        return "http://localhost/collect/" + name;
    }

    /** Serves the file at the returned URL. */
    public static String serveFile(File file) {
        FILES.put(file.getName(), file);
        return "http://localhost/files/" + file.getName();
    }

    public static List<String> received(String name) {
        return RECEIVED.computeIfAbsent(name, key -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "stub-server");
        thread.setDaemon(true);
        return thread;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.tls"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** POST xnusercenter/getTouristId and xnusercenter/getWeChatUserInfo, answered in an envelope {code, message, data}. */
    private static void userCenter(HttpExchange exchange) throws IOException {
        JSONObject envelope = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String appId = request.optString("appId");
            String path = exchange.getRequestURI().getPath();
            JSONObject data = null;
            String missing = null;
            if (path.endsWith("/getTouristId")) {
                String uniqueId = request.optString("uniqueId");
                if (uniqueId.isEmpty()) {
                    missing = "uniqueId";
                } else if (!appId.isEmpty()) {
                    // no app, no tourist id: the reply has no data part
                    data = new JSONObject().put("touristId", "T" + hash(uniqueId + "|" + appId).substring(0, 16));
                }
            } else if (path.endsWith("/getWeChatUserInfo")) {
                String code = request.optString("code");
                if (code.isEmpty()) {
                    missing = "code";
                } else {
                    data = weChatProfile(code, appId);
                }
            } else {
                missing = "a known path";
            }
            if (missing != null) {
                envelope.put("code", 400).put("message", "missing " + missing);
            } else {
                envelope.put("code", 200).put("message", "success").put("data", data);
            }
            reply(exchange, 200, envelope.toString());
        } catch (Exception e) {
            reply(exchange, 200, "{\"code\":500,\"message\":\"bad request\"}");
        }
    }

    private static JSONObject weChatProfile(String code, String appId) throws Exception {
        String hash = hash(code + "|" + appId);
        String[][] places = {{"广东", "深圳"}, {"浙江", "杭州"}, {"四川", "成都"}, {"北京", "北京"}};
        String[] place = places[Character.digit(hash.charAt(0), 16) % places.length];
        String openId = "o" + hash.substring(0, 27);
        return new JSONObject()
                .put("openId", openId)
                .put("loginTicket", hash(openId + "|ticket").substring(0, 32))
                .put("nickName", "wx_" + code)
                .put("headImgUrl", "https://api-test.example/head/" + openId + ".png")
                .put("sex", Character.digit(hash.charAt(1), 16) % 2 == 0 ? "1" : "2")
                .put("province", place[0])
                .put("city", place[1])
                .put("country", "中国");
    }

    /** GET service/getIpInfo.php: code 0 with the caller's address and its region. */
    private static void ipLookup(HttpExchange exchange) throws IOException {
        if (sIpFailures > 0) {
            sIpFailures--;
            reply(exchange, 503, "{}");
            return;
        }
        InetAddress address = exchange.getRemoteAddress().getAddress();
        boolean local = address.isLoopbackAddress() || address.isSiteLocalAddress();
        JSONObject data = new JSONObject();
        try {
            data.put("ip", address.getHostAddress())
                    .put("country", local ? "局域网" : "XX")
                    .put("region", local ? "局域网" : "XX")
                    .put("city", local ? "内网IP" : "XX")
                    .put("region_id", local ? "local" : "xx")
                    .put("city_id", local ? "local" : "xx");
            reply(exchange, 200, new JSONObject().put("code", 0).put("data", data).toString());
        } catch (Exception e) {
            reply(exchange, 500, "{}");
        }
    }

    private static void collector(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        received(path.substring(path.lastIndexOf('/') + 1)).add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        reply(exchange, sCollectorStatus, "{\"code\":\"" + sCollectorCode + "\",\"message\":\"\"}");
    }

    private static void files(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = FILES.get(path.substring(path.lastIndexOf('/') + 1));
        if (file == null) {
            reply(exchange, 404, "not found");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        int from = 0;
        int to = bytes.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int status = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", -1);
            from = Integer.parseInt(parts[0]);
            if (!parts[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(parts[1]));
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : to - from + 1);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes, from, to - from + 1);
            }
        }
        exchange.close();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static String hash(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
