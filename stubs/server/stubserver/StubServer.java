package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own backend, which cannot be had: the HTTP service that the app's URL
 * strings name (each path is the string's name less "_url", e.g. comm_user_login_url ->
 * /comm_user_login), its TCP push socket and its UDP IM port. A small real server on the JDK
 * alone (com.sun.net.httpserver, sockets), its data kept in memory: devices, accounts, sessions,
 * images, audio, channels, posts, replies, feeds, circles, friends, messages, shops, orders,
 * addresses and shop IM. Shops, their services, seed channels and communities are made by other
 * parties (shop owners, the operator): they load from shops.txt beside this file; orders and shop
 * replies come through the shop side's Java API below (makeOrder, answerOrder, shopSay).
 * Wire: form POSTs (or GET queries) in UTF-8, replies JSON {ret, msg, ...},
 * {"ret":false,"msg":"session_error"} for an unknown s_id. Push packets are the JSON text in
 * UTF-8, gzip'd, one message per write (the client's selnotia.codec.StringCodec).
 * Start: StubServer.start() (free 127.0.0.1 port), port(), stop(); or `java stubserver.StubServer [httpPort [pushPort]]`.
 */
public final class StubServer extends Sns {
    private HttpServer http;
    private ServerSocket push;
    private DatagramSocket udp;
    private final Map<String, Socket> conns = new HashMap<>();
    private final Map<String, SocketAddress> udpPeers = new HashMap<>();
    private final ExecutorService outbox = Executors.newSingleThreadExecutor(r -> daemon(r, "stub-push-out"));
    private volatile boolean closed;
    private static final Set<String> OPEN = Set.of("phone_user_udid", "get_sessionid", "comm_user_login",
            "phone_user_login", "remote_service_dns");

    public static StubServer start() {
        return start(0, Integer.getInteger("stubserver.push_port", 0));
    }

    public static StubServer start(int port, int pushPort) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.http.createContext("/", s::serve);
            s.http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r, "stub-http")));
            s.http.start();
            s.push = new ServerSocket(pushPort, 50, InetAddress.getLoopbackAddress());
            s.udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), s.push.getLocalPort()));
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        }
        daemon(s::acceptLoop, "stub-push-accept").start();
        daemon(s::udpLoop, "stub-udp").start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /** The TCP push and UDP IM port (both the same number). */
    public int pushPort() { return push.getLocalPort(); }

    public void stop() {
        closed = true;
        if (http != null) http.stop(0);
        try { if (push != null) push.close(); } catch (IOException ignored) { }
        if (udp != null) udp.close();
        outbox.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("stubserver.push_port", 0));
        System.out.println(s.port());
        System.out.println("push " + s.pushPort());
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    StubServer() {
        load();
        account();
        shops();
        bbs();
        sns();
    }

    // ---- HTTP

    private void serve(HttpExchange x) throws IOException {
        try {
            Req q = new Req();
            q.host = x.getRequestHeaders().getFirst("Host");
            form(x.getRequestURI().getRawQuery(), q);
            byte[] body = x.getRequestBody().readAllBytes();
            String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            if (ct.contains("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replaceAll(";.*", "").replace("\"", ""), q);
            else form(new String(body, StandardCharsets.ISO_8859_1), q);
            String name = x.getRequestURI().getPath().replaceAll(".*/", "").replaceAll("\\..*", "");
            H h = handlers.get(name);
            Object out = null;
            if (h != null) synchronized (this) { out = call(name, h, q); }
            if (out == null) {
                x.sendResponseHeaders(404, -1);
            } else {
                byte[] b = out instanceof byte[] ? (byte[]) out : Json.write(out).getBytes(StandardCharsets.UTF_8);
                x.getResponseHeaders().set("Content-Type", !(out instanceof byte[]) ? "application/json; charset=utf-8"
                        : name.contains("audio") ? "audio/amr" : b.length > 0 && b[0] == (byte) 0x89 ? "image/png" : "image/jpeg");
                x.sendResponseHeaders(200, b.length);
                x.getResponseBody().write(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            x.sendResponseHeaders(500, -1);
        } finally {
            x.close();
        }
    }

    @SuppressWarnings("unchecked")
    private Object call(String name, H h, Req q) throws Exception {
        String sid = q.s("s_id");
        if (!sid.isEmpty() && !sessions.containsKey(sid) && !OPEN.contains(name)) return fail("session_error");
        q.me = sessions.containsKey(sid) ? sessions.get(sid) : caller(q);
        // the position is the named user's (the client also sends its stored session, still the last account's while registering)
        Map<String, Object> u = user(q.any("uid", "phone_uid").isEmpty() ? q.me : q.any("uid", "phone_uid"));
        if (u != null && fix(q.d("gps_lng"), q.d("gps_lat"))) {
            u.put("lng", q.d("gps_lng"));
            u.put("lat", q.d("gps_lat"));
            if (q.has("addr") || q.has("loc_addr")) u.put("addr", q.any("addr", "loc_addr"));
            u.put("update_time", now());
        }
        Object out = h.run(q);
        if (out instanceof Map && ((Map<?, ?>) out).containsKey("list")) ((Map<String, Object>) out).putIfAbsent("not_have", true);
        return out;
    }

    private static void form(String text, Req q) {
        if (text == null || text.isEmpty()) return;
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            q.p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become fields; the first part with a file name (or any binary part) is the file. */
    private static void multipart(byte[] body, String boundary, Req q) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2, end = indexOf(body, sep, start);
            if (end < 0) break;
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hEnd < 0 || hEnd > end) break;
            String head = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, end - 2));
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null || head.toLowerCase().contains("application/octet-stream")) {
                if (q.file == null) {
                    q.file = data;
                    q.fileName = file != null ? file : name;
                }
            } else if (name != null) {
                q.p.put(name, new String(data, StandardCharsets.UTF_8));
            }
            at = end;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = head.indexOf('"', i) + 1;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- data file of the other parties (shops, services, seed channels, communities, tips, app versions)

    private void load() {
        try (InputStream in = StubServer.class.getResourceAsStream("shops.txt")) {
            byte[] b = in != null ? in.readAllBytes()
                    : Files.readAllBytes(new File(System.getProperty("stubserver.data", "stubs/server/stubserver/shops.txt")).toPath());
            String table = null;
            String[] cols = null;
            for (String line : new String(b, StandardCharsets.UTF_8).split("\r?\n")) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] f = line.split("\t", -1);
                if (f[0].startsWith("@")) {
                    table = f[0].substring(1);
                    cols = Arrays.copyOfRange(f, 1, f.length);
                    continue;
                }
                Map<String, Object> r = new LinkedHashMap<>();
                for (int i = 0; i < cols.length; i++) r.put(cols[i], i + 1 < f.length ? f[i + 1] : "");
                t(table).add(r);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- device, account, session, images, audio

    private Map<String, Object> session(String uid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, uid);
        return row("session_id", sid);
    }

    private Map<String, Object> byLogin(String who) {
        Map<String, Object> u = one("user", "phone", who);
        return u != null ? u : user(who);
    }

    private void account() {
        on("phone_user_udid", q -> {
            String uid = String.valueOf(next());
            Map<String, Object> u = add("user", "uid", uid, "safe_md5", md5(uid + UUID.randomUUID()), "name", "",
                    "tx_id", "0", "create_time", now(), "update_time", now(), "app_kind", q.any("ibg_kind", "s_ibg_kind"));
            for (String k : new String[]{"imei", "imsi", "serial_num", "mac", "android_id", "ibg_ver", "model", "sdk_ver", "module"})
                u.put(k, q.s(k));
            return ok("udid", uid, "safe_md5", u.get("safe_md5"));
        });
        on("get_sessionid", q -> {
            Map<String, Object> u = user(q.s("udid"));
            if (u == null || !eq(u.get("safe_md5"), q.s("safe_md5"))) return fail("udid-err");
            return with(ok(), "session_id", session(s(u, "uid")).get("session_id"));
        });
        on("phone_user_regist", q -> {
            String uid = q.any("phone_uid", "s_udid");
            Map<String, Object> u = user(uid), other = one("user", "phone", q.s("phone"));
            if (u == null) return fail("设备未登记");
            if (!q.has("phone") || !q.has("pwd")) return fail("请填写手机号和密码");
            if (other != null && other != u) return fail("该手机号已注册");
            u.put("phone", q.s("phone"));
            u.put("name", q.s("name"));
            u.put("pwd", q.s("pwd"));
            return with(ok(), "session_id", session(uid).get("session_id"));
        });
        on("comm_user_login", q -> {
            Map<String, Object> u = byLogin(q.s("user"));
            if (u == null || !eq(u.get("pwd"), q.s("pwd"))) return fail("用户名或密码错误");
            String uid = s(u, "uid");
            return ok("phone", s(u, "phone"), "user_name", name(uid), "session_id", session(uid).get("session_id"),
                    "img_id", s(u, "tx_id"), "phone_uid", uid, "safe_md5", u.get("safe_md5"));
        });
        on("phone_user_login", q -> {
            Map<String, Object> u = one("user", "phone", q.s("phone"));
            return u == null || !eq(u.get("pwd"), q.s("pwd")) ? fail("用户名或密码错误") : ok("phone_uid", u.get("uid"));
        });
        on("mod_user_info", q -> {
            Map<String, Object> u = user(q.any("phone_uid", "uid")), other = one("user", "phone", q.s("phone"));
            if (u == null) return fail("用户不存在");
            if (other != null && other != u) return fail("该手机号已注册");
            if (q.has("phone")) u.put("phone", q.s("phone"));
            if (q.has("name")) u.put("name", q.s("name"));
            return ok();
        });
        on("mod_user_pwd", q -> {
            Map<String, Object> u = user(q.any("phone_uid", "uid"));
            if (u == null || !eq(u.get("pwd"), q.s("pwd"))) return fail("原密码错误");
            u.put("pwd", q.s("new_pwd"));
            return ok();
        });
        on("mod_user_pwd2", q -> {
            Map<String, Object> u = one("user", "phone", q.s("phone"));
            if (u == null || !q.has("pwd")) return fail("该手机号未注册");
            if (!s(u, "imsi").isEmpty() && !eq(u.get("imsi"), q.s("imsi"))) return fail("请在注册时的手机上找回密码");
            u.put("pwd", q.s("pwd"));
            return ok();
        });
        on("get_user_info", q -> {
            Map<String, Object> u = user(q.any("phone_uid", "uid"));
            if (u == null) return fail("用户不存在");
            Map<String, Object> r = ok("name", name(u.get("uid")), "phone", s(u, "phone"), "img_id", s(u, "tx_id"),
                    "sysmsg_cnt", all("sysmsg", m -> eq(m.get("uid"), u.get("uid")) && !Boolean.TRUE.equals(m.get("readed"))).size(),
                    "feed_cnt", all("feed", f -> eq(f.get("to_uid"), u.get("uid"))).size());
            r.putAll(shopOf(u));
            return r;
        });
        on("user_bind_shop", q -> {
            Map<String, Object> u = user(q.any("uid", "phone_uid")), sh = one("shop", "shop_id", q.s("user"));
            if (sh == null) sh = one("shop", "phone", q.s("user"));
            if (u == null || sh == null || !eq(sh.get("pwd"), q.s("pwd"))) return fail("商铺帐号或密码错误");
            u.put("shop_id", sh.get("shop_id"));
            return ok();
        });
        on("user_unbind_shop", q -> {
            Map<String, Object> u = user(q.any("phone_uid", "uid"));
            if (u == null || !eq(u.get("shop_id"), q.s("shop_id"))) return fail("未绑定该商铺");
            u.remove("shop_id");
            return ok();
        });
        on("user_save_tx_imgid,user_save_tx", q -> {
            Map<String, Object> u = user(q.any("uid", "phone_uid"));
            String img = q.file != null ? s(saveImage(q), "img_id") : q.s("img_id");
            if (u == null || !blobs.containsKey("img" + img)) return fail("保存失败");
            u.put("tx_id", img);
            return ok("img_id", img);
        });
        on("query_card_info", q -> {
            Map<String, Object> u = user(q.any("uid", "phone_uid"));
            if (u == null) return fail("用户不存在");
            Map<String, Object> r = with(ok(), "have_card", u.containsKey("card_name"));
            r.putAll(card(u.get("uid"), q));
            return r;
        });
        on("save_card_info", q -> {
            Map<String, Object> u = user(q.any("uid", "phone_uid"));
            if (u == null || !q.has("name")) return fail("请填写姓名");
            u.put("card_name", q.s("name"));
            for (String k : CARD) if (!k.equals("nick")) u.put(k, q.s(k));
            return ok();
        });
        on("remote_service_dns", q -> q.host == null ? fail("no host") : ok("val", q.host, "refresh", false));
        on("remote_hx_tips_,remote_hx_tips", q -> {
            List<Map<String, Object>> l = all("tip", r -> dn(r, "ver") > q.d("ver") && dn(r, "expire_time") > now());
            l.sort(newest("ver"));
            return l.isEmpty() ? fail("没有新提示") : with(ok(), "title", s(l.get(0), "title"), "content", s(l.get(0), "content"),
                    "tip_id", s(l.get(0), "tip_id"), "ver", (long) dn(l.get(0), "ver"), "save_time_i", (long) dn(l.get(0), "save_time"),
                    "expire_time", (long) dn(l.get(0), "expire_time"));
        });
        on("app_update", q -> {
            String kind = q.any("kind", "s_ibg_kind");
            List<Map<String, Object>> l = all("app", r -> s(r, "kind").equals(kind) || s(r, "kind").equals("*"));
            l.sort(newest("ver"));
            if (l.isEmpty()) return fail("没有版本信息");
            Map<String, Object> a = l.get(0);
            return ok("update", dn(a, "ver") > q.d("ver") && !s(a, "url").isEmpty(), "url", s(a, "url"), "ver", n(a, "ver"), "kind", kind,
                    "update_info", s(a, "update_info"));
        });
        on("comm_up_img", q -> q.file == null ? fail("没有图片") : saveImage(q));
        on("comm_up_audio", q -> {
            if (q.file == null) return fail("没有语音");
            String id = String.valueOf(next());
            blobs.put("aud" + id, q.file);
            long len = amrMillis(q.file, q.fileName);
            add("audio", "id", id, "uid", q.me, "len", len, "time", now());
            return ok("audio_id", id, "xlen", len);
        });
        on("shop_show_img,user_tx,user_small_tx,comm_cut_img", this::image);
        on("sns_get_audio", q -> blobs.get("aud" + q.s("id")));
        on("user_imgs", q -> {
            List<Map<String, Object>> l = all("image", r -> eq(r.get("uid"), q.me));
            l.sort(newest("time"));
            return page(l, q, 20, r -> row("id", r.get("img_id"), "img_id", r.get("img_id"), "time", r.get("time")));
        });
        on("user_audios", q -> {
            String uid = q.any("uid", "phone_uid").isEmpty() ? q.me : q.any("uid", "phone_uid");
            List<Map<String, Object>> l = all("audio", r -> eq(r.get("uid"), uid));
            l.sort(newest("time"));
            return page(l, q, 20, r -> pick(r, "id", "len", "time"));
        });
    }

    Map<String, Object> saveImage(Req q) {
        String id = String.valueOf(next());
        blobs.put("img" + id, q.file);
        add("image", "img_id", id, "uid", q.any("uid", "phone_uid").isEmpty() ? q.me : q.any("uid", "phone_uid"), "time", now());
        return ok("img_id", id);
    }

    /** The stored image, centre-cut and scaled to w x h when both are given. */
    private Object image(Req q) throws IOException {
        byte[] b = blobs.get("img" + q.s("id"));
        int w = q.i("w", 0), h = q.i("h", 0);
        if (b == null || w <= 0 || h <= 0) return b;
        String key = "img" + q.s("id") + "_" + w + "x" + h;
        if (blobs.containsKey(key)) return blobs.get(key);
        BufferedImage src = ImageIO.read(new ByteArrayInputStream(b));
        if (src == null) return b;
        double scale = Math.max((double) w / src.getWidth(), (double) h / src.getHeight());
        int cw = (int) Math.round(w / scale), ch = (int) Math.round(h / scale);
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        int sx = (src.getWidth() - cw) / 2, sy = (src.getHeight() - ch) / 2;
        g.drawImage(src, 0, 0, w, h, sx, sy, sx + cw, sy + ch, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(dst, "jpg", out);
        blobs.put(key, out.toByteArray());
        return out.toByteArray();
    }

    /** Length of AMR-NB audio: 20 ms a frame; else the digits the client put in the file name. */
    static long amrMillis(byte[] b, String name) {
        int[] size = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        if (b.length > 6 && new String(b, 0, 6, StandardCharsets.ISO_8859_1).equals("#!AMR\n")) {
            long frames = 0;
            for (int i = 6; i < b.length; i += 1 + size[(b[i] >> 3) & 0x0F]) frames++;
            return frames * 20;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)\\D*$").matcher(name == null ? "" : name);
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    // ---- shops, orders, addresses, shop IM

    Map<String, Object> shopOf(Map<String, Object> u) {
        Map<String, Object> sh = one("shop", "shop_id", s(u, "shop_id"));
        if (sh == null) return row("shop_id", "0");
        return row("shop_id", sh.get("shop_id"), "shop_img_id", s(sh, "img_id"), "shop_name", sh.get("name"),
                "shop_notice", sh.get("notice"), "shop_addr", sh.get("address"), "shop_phone", sh.get("phone"));
    }

    private boolean collected(Req q, Object shopId) {
        String uid = q.any("phone_uid", "udid", "uid").isEmpty() ? q.me : q.any("phone_uid", "udid", "uid");
        return one("collect", "key", uid + ":" + shopId) != null;
    }

    private Map<String, Object> shopItem(Map<String, Object> sh, Req q) {
        return row("distance", dist(q, sh), "shop_id", sh.get("shop_id"), "img_id", s(sh, "img_id"), "name", sh.get("name"),
                "shop_notice", sh.get("notice"), "phone", sh.get("phone"), "address", sh.get("address"),
                "collect", collected(q, sh.get("shop_id")));
    }

    private Map<String, Object> place(Map<String, Object> sh) {
        return row("name", sh.get("name"), "address", sh.get("address"), "phone", sh.get("phone"), "city", sh.get("city"),
                "lat", dn(sh, "lat"), "lng", dn(sh, "lng"));
    }

    private Map<String, Object> orderItem(Map<String, Object> o) {
        return with(pick(o, "order_id", "shop_id", "shop_name", "address", "user", "phone", "money", "save_time", "reply_time",
                "refuse", "reply"), "reply_back", o.get("reply"), "refuse_back", o.get("refuse"));
    }

    @SuppressWarnings("unchecked")
    private void shops() {
        on("shop_nearby", q -> {
            String key = q.s("keywords");
            double max = q.d("max_len") > 0 ? q.d("max_len") : Double.MAX_VALUE;
            List<Map<String, Object>> l = all("shop", sh -> (key.isEmpty() || (s(sh, "name") + s(sh, "notice") + s(sh, "keywords")
                    + s(sh, "service")).contains(key)) && dist(q, sh) <= max);
            return page(nearest(l, q), q, 9, sh -> shopItem(sh, q));
        });
        // the map search stand-in (stubs/lib MKSearch): places are the shops; an address is the nearest shop's
        on("map_poi_nearby", q -> {
            String key = q.s("key");
            List<Map<String, Object>> l = all("shop", sh -> (key.isEmpty() || (s(sh, "name") + s(sh, "keywords") + s(sh, "service")
                    + s(sh, "address")).contains(key)) && meters(q.d("lng"), q.d("lat"), dn(sh, "lng"), dn(sh, "lat")) <= q.d("radius"));
            l.sort(Comparator.comparingInt(sh -> meters(q.d("lng"), q.d("lat"), dn(sh, "lng"), dn(sh, "lat"))));
            int size = Math.max(1, q.i("size", 10));
            q.p.put("begin", String.valueOf(q.i("page", 0) * size));
            q.p.put("plen", String.valueOf(size));
            return with(page(l, q, size, this::place), "pages", (l.size() + size - 1) / size);
        });
        on("map_reverse_geocode", q -> {
            List<Map<String, Object>> l = all("shop", sh -> meters(q.d("lng"), q.d("lat"), dn(sh, "lng"), dn(sh, "lat")) <= 5000);
            l.sort(Comparator.comparingInt(sh -> meters(q.d("lng"), q.d("lat"), dn(sh, "lng"), dn(sh, "lat"))));
            if (l.isEmpty()) return fail("没有该位置的地址");
            return ok("address", l.get(0).get("address"), "business", l.get(0).get("name"), "city", l.get(0).get("city"),
                    "list", map(l, 10, this::place));
        });
        on("phone_user_shop", q -> {
            String uid = q.any("udid", "phone_uid");
            List<Map<String, Object>> l = all("shop", sh -> one("collect", "key", uid + ":" + sh.get("shop_id")) != null
                    || !all("call", c -> eq(c.get("uid"), uid) && eq(c.get("shop_id"), sh.get("shop_id"))).isEmpty());
            nearest(l, q);
            return ok("list", map(l, q.i("max_len", 1000), sh -> shopItem(sh, q)));
        });
        on("shop_info", q -> {
            Map<String, Object> sh = one("shop", "shop_id", q.s("shop_id"));
            if (sh == null) return fail("商铺不存在");
            return with(ok(), "shop_id", sh.get("shop_id"), "name", sh.get("name"), "notice", sh.get("notice"),
                    "address", sh.get("address"), "phone", sh.get("phone"), "img_id", s(sh, "img_id"), "service", sh.get("service"),
                    "desc", sh.get("desc"), "collect", collected(q, sh.get("shop_id")), "gps_lng", dn(sh, "lng"),
                    "gps_lat", dn(sh, "lat"), "city", sh.get("city"));
        });
        on("shop_services", q -> {
            List<Map<String, Object>> l = all("service", r -> eq(r.get("shop_id"), q.s("shop_id")));
            return page(l, q, 10, r -> pick(r, "service_id", "name", "price", "unit", "img_id", "info"));
        });
        on("collect_shop", q -> {
            if (one("shop", "shop_id", q.s("shop_id")) == null) return fail("商铺不存在");
            String key = q.any("phone_uid", "uid") + ":" + q.s("shop_id");
            if (one("collect", "key", key) == null) add("collect", "key", key, "time", now());
            return ok();
        });
        on("cancel_collect_shop", q -> t("collect").remove(one("collect", "key", q.any("phone_uid", "uid") + ":" + q.s("shop_id")))
                ? ok() : fail("未收藏该商铺"));
        on("in_phone_log", q -> {
            add("call", "uid", q.any("phone_uid", "uid"), "shop_id", q.s("shop_id"), "name", q.s("name"), "phone", q.s("phone"),
                    "shop_phone", q.s("shop_phone"), "user_addr", q.s("user_addr"), "gps_addr", q.s("gps_addr"), "time", now());
            return ok();
        });
        on("mod_shop_gps", q -> {
            Map<String, Object> sh = one("shop", "shop_id", q.s("shop_id"));
            if (sh == null || !fix(q.d("new_lng"), q.d("new_lat"))) return fail("位置无效");
            add("shop_gps", "shop_id", q.s("shop_id"), "uid", q.any("phone_uid", "uid"), "old_lng", q.s("old_lng"),
                    "old_lat", q.s("old_lat"), "user_name", q.s("user_name"), "phone", q.s("phone"), "time", now());
            sh.put("lng", q.d("new_lng"));
            sh.put("lat", q.d("new_lat"));
            if (q.has("addr")) sh.put("address", q.s("addr"));
            return ok();
        });
        on("phone_user_order", q -> {
            int min = q.i("min_id", -1);
            List<Map<String, Object>> l = all("order", o -> eq(o.get("uid"), q.any("phone_uid", "uid")) && (min <= 0 || n(o, "order_id") < min));
            l.sort(newest("order_id"));
            return page(l, q, 20, this::orderItem);
        });
        on("phone_user_order_info", q -> {
            Map<String, Object> o = one("order", "order_id", q.s("order_id"));
            if (o == null) return fail("订单不存在");
            Map<String, Object> sh = one("shop", "shop_id", o.get("shop_id"));
            return with(ok(), "order_id", o.get("order_id"), "user", o.get("user"), "phone", o.get("phone"), "address", o.get("address"),
                    "shop_id", o.get("shop_id"), "keywords", s(sh, "keywords"), "shop_phone", s(sh, "phone"), "money", o.get("money"),
                    "reply", o.get("reply"), "refuse", o.get("refuse"), "shop_name", o.get("shop_name"),
                    "save_time", o.get("save_time"), "reply_time", o.get("reply_time"), "list", o.get("items"));
        });
        on("get_last_order", q -> {
            long last = (long) q.d("last_time");
            List<Map<String, Object>> l = all("order", o -> eq(o.get("uid"), q.any("phone_uid", "uid")) && (boolean) o.get("reply")
                    && dn(o, "reply_time") > last);
            l.sort(by("reply_time"));
            return ok("list", map(l, 100, this::orderItem));
        });
        on("get_user_addrs", q -> ok("list", map(all("addr", a -> eq(a.get("uid"), q.any("phone_uid", "uid"))), 1000,
                a -> pick(a, "addr_id", "name", "phone", "address", "gps_lng", "gps_lat"))));
        on("save_user_addr", q -> {
            if (!q.has("address")) return fail("请填写地址");
            Map<String, Object> a = one("addr", "addr_id", q.s("addr_id"));
            if (a == null || !eq(a.get("uid"), q.any("phone_uid", "uid"))) a = add("addr", "addr_id", next(), "uid", q.any("phone_uid", "uid"));
            for (String k : new String[]{"name", "phone", "address", "gps_lng", "gps_lat"}) a.put(k, q.s(k));
            return ok("addr_id", a.get("addr_id"));
        });
        on("del_user_addr", q -> t("addr").removeIf(a -> eq(a.get("addr_id"), q.s("addr_id")) && eq(a.get("uid"), q.any("phone_uid", "uid")))
                ? ok() : fail("地址不存在"));
        on("user_msg_list", q -> {
            int min = q.i("min_msgid", -1);
            List<Map<String, Object>> l = all("im", m -> eq(m.get("shop_id"), q.s("shop_id")) && eq(m.get("phone_uid"), q.s("phone_uid"))
                    && (min <= 0 || n(m, "msg_id") > min));
            l.sort(newest("msg_id"));
            return page(l, q, 20, m -> pick(m, "msg_id", "from", "msg", "save_time"));
        });
        on("history_msg_list", q -> {
            int min = q.i("min_msgid", 0), num = q.i("num", 20);
            List<Map<String, Object>> l = all("im", m -> eq(m.get("shop_id"), q.s("shop_id")) && eq(m.get("phone_uid"), q.s("phone_uid"))
                    && n(m, "msg_id") < min);
            l.sort(by("msg_id"));
            l = l.subList(Math.max(0, l.size() - num), l.size());
            return l.isEmpty() ? fail("没有更早的消息") : ok("list", map(l, num, m -> pick(m, "msg_id", "from", "msg", "save_time")));
        });
        on("save_im_msg", q -> {
            Object j = Json.parse(q.s("json_info"));
            if (!(j instanceof Map)) return fail("json_info");
            Map<String, Object> in = (Map<String, Object>) j;
            if (one("shop", "shop_id", s(in, "shop_id")) == null || s(in, "msg").isEmpty()) return fail("消息无效");
            Map<String, Object> m = imSave(s(in, "shop_id"), s(in, "phone_uid"), s(in, "from").isEmpty() ? "user" : s(in, "from"), s(in, "msg"));
            return ok("msg_id", m.get("msg_id"), "save_time", m.get("save_time"));
        });
        on("user_shop_msg", q -> {
            Map<String, Map<String, Object>> last = new LinkedHashMap<>();
            for (Map<String, Object> m : all("im", m -> eq(m.get("phone_uid"), q.any("phone_uid", "uid")))) last.put(s(m, "shop_id"), m);
            List<Map<String, Object>> l = new ArrayList<>(last.values());
            l.sort(newest("msg_id"));
            return ok("list", map(l, 1000, m -> {
                Map<String, Object> sh = one("shop", "shop_id", m.get("shop_id"));
                return row("shop_id", m.get("shop_id"), "img_id", s(sh, "img_id"), "shop_name", s(sh, "name"), "msg", m.get("msg"),
                        "save_time", m.get("save_time"), "msg_id", m.get("msg_id"));
            }));
        });
        on("get_user_msg", q -> {
            int min = q.i("min_msgid", 0);
            List<Map<String, Object>> l = all("im", m -> eq(m.get("phone_uid"), q.any("phone_uid", "uid")) && eq(m.get("from"), "shop")
                    && n(m, "msg_id") > min);
            return ok("list", map(l, 100, m -> pick(m, "msg_id", "msg", "from", "save_time", "shop_id")));
        });
    }

    private Map<String, Object> imSave(String shopId, String uid, String from, String msg) {
        return add("im", "msg_id", next(), "shop_id", shopId, "phone_uid", uid, "from", from, "msg", msg, "save_time", now());
    }

    // ---- the shop side's API (the shop owners' party: tests call it as that party)

    /** A shop takes an order for the user: service ids and numbers in pairs. Returns the order id. */
    public synchronized int makeOrder(String phoneUid, String shopId, String user, String phone, String address, Object... serviceAndNumber) {
        Map<String, Object> sh = one("shop", "shop_id", shopId);
        if (sh == null) throw new IllegalArgumentException("no shop " + shopId);
        List<Map<String, Object>> items = new ArrayList<>();
        double money = 0;
        for (int i = 0; i + 1 < serviceAndNumber.length; i += 2) {
            Map<String, Object> sv = one("service", "service_id", serviceAndNumber[i]);
            if (sv == null || !eq(sv.get("shop_id"), shopId)) throw new IllegalArgumentException("no service " + serviceAndNumber[i]);
            int num = Integer.parseInt(String.valueOf(serviceAndNumber[i + 1]));
            money += dn(sv, "price") * num;
            items.add(with(pick(sv, "service_id", "name", "price", "unit"), "number", num));
        }
        int id = next();
        add("order", "order_id", id, "uid", phoneUid, "shop_id", shopId, "shop_name", sh.get("name"), "user", user, "phone", phone,
                "address", address, "money", String.format("%.2f", money), "reply", false, "refuse", false, "save_time", now(),
                "reply_time", 0L, "items", items);
        return id;
    }

    /** The shop accepts or refuses an order; the user is told over the push socket. */
    public synchronized void answerOrder(int orderId, boolean refuse) {
        Map<String, Object> o = one("order", "order_id", orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        o.put("reply", true);
        o.put("refuse", refuse);
        o.put("reply_time", now());
        send(s(o, "uid"), row("kind", "shop_order_notice", "refuse", refuse, "shop_id", s(o, "shop_id"), "order_id", s(o, "order_id"),
                "user", o.get("user"), "shop_name", o.get("shop_name"), "money", o.get("money")));
    }

    /** The shop writes to a user: stored, and pushed over TCP (and UDP when the user's IM screen spoke from there). */
    public synchronized int shopSay(String shopId, String phoneUid, String msg) {
        Map<String, Object> m = imSave(shopId, phoneUid, "shop", msg);
        send(phoneUid, row("kind", "shop_im", "shop_id", shopId, "msg", msg));
        return n(m, "msg_id");
    }

    /** What users wrote to the shop (over HTTP, TCP or UDP), oldest first. */
    public synchronized List<Map<String, Object>> shopInbox(String shopId) {
        return all("im", m -> eq(m.get("shop_id"), shopId) && !eq(m.get("from"), "shop"));
    }

    // ---- push socket (TCP) and UDP IM: one gzip'd UTF-8 JSON text a packet (the client's StringCodec)

    static byte[] encode(String json) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    static String decode(byte[] b, int len) {
        try {
            if (len > 2 && b[0] == (byte) 0x1f && b[1] == (byte) 0x8b)
                return new String(new GZIPInputStream(new ByteArrayInputStream(b, 0, len)).readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ignored) { }
        while (len > 0 && b[len - 1] == 0) len--;
        return new String(b, 0, len, StandardCharsets.UTF_8).trim();
    }

    private void send(String uid, Map<String, Object> m) {
        byte[] b = encode(Json.write(m));
        Socket s = conns.get(uid);
        SocketAddress peer = udpPeers.get(uid);
        outbox.submit(() -> {
            try {
                if (s != null && !s.isClosed()) {
                    OutputStream out = s.getOutputStream();
                    out.write(b);
                    out.flush();
                }
                if (peer != null && "shop_im".equals(m.get("kind"))) udp.send(new DatagramPacket(b, b.length, peer));
            } catch (Exception e) {
                synchronized (this) { conns.remove(uid, s); }
            }
        });
    }

    private synchronized void packet(String text, Socket s, SocketAddress from) {
        for (String part : text.split("(?<=\\})\\s*(?=\\{)")) packet(Json.parse(part), s, from);
    }

    private void packet(Object j, Socket s, SocketAddress from) {
        if (!(j instanceof Map)) return;
        @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) j;
        String uid = s(m, "phone_uid");
        if (uid.isEmpty()) return;
        if (s != null) conns.put(uid, s);
        if (from != null) udpPeers.put(uid, from);
        if ("shop_im".equals(s(m, "kind")) && !s(m, "msg").isEmpty()) imSave(s(m, "shop_id"), uid, "user", s(m, "msg"));
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket s = push.accept();
                daemon(() -> {
                    byte[] buf = new byte[65536];
                    try (Socket c = s; InputStream in = c.getInputStream()) {
                        for (int n; (n = in.read(buf)) > 0; ) packet(decode(buf, n), c, null);
                    } catch (IOException ignored) { }
                }, "stub-push-conn").start();
            } catch (IOException e) {
                if (closed) return;
            }
        }
    }

    private void udpLoop() {
        byte[] buf = new byte[65536];
        while (!closed) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                packet(decode(Arrays.copyOf(p.getData(), p.getLength()), p.getLength()), null, p.getSocketAddress());
            } catch (IOException e) {
                if (closed) return;
            }
        }
    }

}
