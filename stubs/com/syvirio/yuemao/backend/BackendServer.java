/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on the loopback
 * address at a free port, started in-process by the tests and by the start. It keeps what it is
 * sent and answers from that. Endpoints, one handler per path (later ones are added with handle):
 * - /api/service/service_info: the app's own service-info table (learned at the first request
 *   from the bundled copy the app stored under ServiceInfo.HOST_CACHE_KEY before asking, then
 *   kept) with every URL pointed at this server; a request carrying the current md5 gets no
 *   server list, as nothing changed;
 * - /upload/<kind>: keeps the posted file and answers its path, which the app prefixes with the
 *   image or voice base URL;
 * - /: serves the kept files, honouring a "Range: bytes=N-" request;
 * - the users' and home endpoints (one class per path; UserStore holds the users, their blocks,
 *   heartbeats, push ids, locations and message records), whose data a server already holds
 *   (other users, banners) comes from home.json, with placeholder images;
 * - the skill, order and payment endpoints (one class per path; SkillStore holds the skill
 *   catalogue of home.json, the users' services and order-taking settings, orders and payments);
 * - the call endpoints (one class per path; CallStore keeps the calls by channel and invites the
 *   callee through the chat SDK stand-in's relay).
 * Starting it sets the system property that the app reads its bootstrap service-info URL from.
 */
package com.syvirio.yuemao.backend;

import com.quavatro.ingkee.base.utils.config.ConfigStore;
import com.quavatro.ingkee.base.utils.digest.DigestUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syvirio.yuemao.mechanism.serviceinfo.constant.ServiceUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class BackendServer {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static BackendServer instance;

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger fileCount = new AtomicInteger();
    private JSONObject table;
    private String tableMd5;
    private final UserStore users;
    private final SkillStore skills;
    private final CallStore calls;

    public static synchronized BackendServer start() throws IOException {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        return instance;
    }

    public UserStore users() {
        return users;
    }

    public SkillStore skills() {
        return skills;
    }

    public CallStore calls() {
        return calls;
    }

    private BackendServer() throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        handle("/api/service/service_info", new Endpoint() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                serviceInfo(exchange);
            }
        });
        handle("/upload/", new Endpoint() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                upload(exchange);
            }
        });
        handle("/", new Endpoint() {
            @Override
            public void handle(HttpExchange exchange) throws Exception {
                download(exchange);
            }
        });
        JSONObject home = new JSONObject(new String(readAll(BackendServer.class.getResourceAsStream("home.json")), UTF_8));
        users = new UserStore(this, home.getJSONArray("users"));
        skills = new SkillStore(this, home, users);
        handle("/api/user/phone_code", new PhoneCodeEndpoint(users));
        handle("/api/user/phone_login", new PhoneLoginEndpoint(users));
        handle("/api/user/user_profile_update", new ProfileUpdateEndpoint(users));
        handle("/api/home/my/info", new MyInfoEndpoint(users, skills));
        handle("/api/home/index/list", new HomeListEndpoint(skills));
        handle("/api/service/banner/list", new BannerEndpoint(this, home.getJSONArray("banners")));
        handle("/imageproxy2/dimgm/scaleImage", new ImageScaleEndpoint(this));
        handle("/api/home/user/info", new UserHomeEndpoint(users, skills));
        handle("/api/user/user_shield", new UserShieldEndpoint(users));
        handle("/api/user/cancel_user_shield", new CancelShieldEndpoint(users));
        handle("/api/user/get_user_shield", new GetShieldEndpoint(users));
        handle("/api/user/logout", new LogoutEndpoint(users));
        handle("/api/user/bind_phone/is_bind", new PhoneBindStatusEndpoint(users));
        handle("/api/service/upload_heartbeat", new HeartbeatEndpoint(users));
        handle("/api/service/upload_user_location", new UserLocationEndpoint(users));
        handle("/api/user/chat/chat_msg_send", new ChatMessageEndpoint(users));
        handle("/api/home/skill_config/info", new SkillConfigEndpoint(users, skills));
        handle("/api/skill/user/service_create", new SkillServiceCreateEndpoint(users, skills));
        handle("/api/skill/user/service_update", new SkillServiceUpdateEndpoint(users, skills));
        handle("/api/skill/service_config/save", new ServiceConfigSaveEndpoint(users, skills));
        handle("/api/order/create", new OrderCreateEndpoint(users, skills));
        handle("/api/order/list", new OrderListEndpoint(users, skills));
        handle("/api/order/consumer_status", new OrderConsumerStatusEndpoint(users, skills));
        handle("/api/order/inka_status", new OrderInkaStatusEndpoint(users, skills));
        handle("/api/order/im_order", new ChatOrderEndpoint(users, skills));
        handle("/api/pay/create", new PayCreateEndpoint(users, skills));
        handle("/api/pay/alipay/report", new AlipayReportEndpoint(users, skills));
        handle("/api/pay/weixin/report", new WeixinReportEndpoint(users, skills));
        calls = new CallStore(users);
        handle("/api/skill/call/request", new CallRequestEndpoint(users, calls));
        handle("/api/skill/call/cancel_request", new CallCancelEndpoint(users, calls));
        handle("/api/skill/call/ack_request", new CallAckEndpoint(users, calls));
        handle("/api/skill/call/finish_request", new CallFinishEndpoint(users, calls));
        handle("/api/skill/call/get_status", new CallStatusEndpoint(users, calls));
        server.start();
        System.setProperty(ServiceUrls.SERVICE_INFO_URL_PROPERTY, url("/api/service/service_info"));
    }

    public String url(String path) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    /**
     * Serves the path and every path below it that no longer registered path covers; an
     * endpoint's exception is answered with status 500.
     */
    public void handle(String path, final Endpoint endpoint) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    endpoint.handle(exchange);
                } catch (Exception e) {
                    reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
                }
            }
        });
    }

    public interface Endpoint {
        void handle(HttpExchange exchange) throws Exception;
    }

    /**
     * Keeps the bytes as a file of the given kind and returns the path it is served under.
     */
    public String store(String kind, byte[] data) {
        String path = "files/" + kind + "/" + fileCount.incrementAndGet();
        files.put(path, data);
        return path;
    }

    public byte[] file(String path) {
        return files.get(path);
    }

    /** Keeps a solid image of the colour ("#RRGGBB") and returns the path it is served under. */
    public String storePlaceholder(String color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(color));
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return store("image", out.toByteArray());
    }

    private synchronized void serviceInfo(HttpExchange exchange) throws Exception {
        if (table == null) {
            table = new JSONObject(ConfigStore.create("ServiceInfo.HOST_CACHE_KEY", "").get());
            JSONArray servers = table.getJSONArray("server");
            for (int i = 0; i < servers.length(); i++) {
                JSONObject server = servers.getJSONObject(i);
                String url = server.optString("url");
                if (!url.isEmpty()) {
                    URI uri = URI.create(url);
                    server.put("url", url(uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())));
                }
            }
            tableMd5 = DigestUtil.hash(servers.toString() + table.optJSONArray("config") + table.optJSONArray("switch"));
        }
        JSONObject answer = new JSONObject().put("dm_error", 0).put("error_msg", "").put("md5", tableMd5)
                .put("config", table.optJSONArray("config")).put("switch", table.optJSONArray("switch"));
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null || !Arrays.asList(query.split("&")).contains("md5=" + tableMd5)) {
            answer.put("server", table.getJSONArray("server"));
        }
        replyJson(exchange, answer);
    }

    private void upload(HttpExchange exchange) throws Exception {
        String kind = exchange.getRequestURI().getPath().substring("/upload/".length());
        String path = store(kind, readBody(exchange));
        replyJson(exchange, new JSONObject().put("dm_error", 0).put("error_msg", "").put("url", path));
    }

    private void download(HttpExchange exchange) throws IOException {
        byte[] data = files.get(exchange.getRequestURI().getPath().substring(1));
        if (data == null) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            int from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            reply(exchange, 206, "application/octet-stream", Arrays.copyOfRange(data, from, data.length));
        } else {
            reply(exchange, 200, "application/octet-stream", data);
        }
    }

    /**
     * The request's parameters: those of its query string and the fields of a JSON body; a JSON
     * array body is the parameter "body".
     */
    public static JSONObject request(HttpExchange exchange) throws IOException, JSONException {
        String body = new String(readBody(exchange), UTF_8).trim();
        JSONObject request = body.startsWith("{") ? new JSONObject(body)
                : new JSONObject().put("body", body.startsWith("[") ? new JSONArray(body) : null);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            request.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        return request;
    }

    /** A reply with the server's error convention, to which the payload fields are added. */
    public static JSONObject answer(int error, String message) throws JSONException {
        return new JSONObject().put("dm_error", error).put("error_msg", message);
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        return readAll(exchange.getRequestBody());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void replyJson(HttpExchange exchange, JSONObject json) throws IOException {
        reply(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(UTF_8));
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
