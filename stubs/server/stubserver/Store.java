package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Part of the stand-in backend (see StubServer): the in-memory state, one request's fields,
 * and the helpers the handlers share (rows, users, paging, sorting, distance, feeds).
 */
abstract class Store {
    /** One request: its form and query fields, its first file part, the caller. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        String fileName, host, me = "";
        byte[] file;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        int i(String k, int d) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return d; }
        }

        double d(String k) {
            try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; }
        }

        boolean has(String k) { return !s(k).isEmpty(); }

        /** The first given field of these, else "". */
        String any(String... ks) {
            for (String k : ks) if (has(k)) return s(k);
            return "";
        }
    }

    interface H { Object run(Req q) throws Exception; }

    final Map<String, H> handlers = new HashMap<>();
    final Map<String, List<Map<String, Object>>> db = new HashMap<>();
    final Map<String, byte[]> blobs = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    private int seq = 1000;

    void on(String names, H h) {
        for (String n : names.split(",")) handlers.put(n.trim(), h);
    }

    int next() { return ++seq; }

    static long now() { return System.currentTimeMillis() / 1000; }

    // ---- rows

    List<Map<String, Object>> t(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    Map<String, Object> add(String table, Object... kv) {
        Map<String, Object> r = row(kv);
        t(table).add(r);
        return r;
    }

    Map<String, Object> one(String table, String k, Object v) {
        for (Map<String, Object> r : t(table)) if (eq(r.get(k), v)) return r;
        return null;
    }

    List<Map<String, Object>> all(String table, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : t(table)) if (p.test(r)) out.add(r);
        return out;
    }

    static boolean eq(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static double dn(Map<String, Object> m, String k) {
        try { return Double.parseDouble(s(m, k)); } catch (NumberFormatException e) { return 0; }
    }

    static int n(Map<String, Object> m, String k) { return (int) dn(m, k); }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> r = row("ret", true, "msg", "ok");
        r.putAll(row(kv));
        return r;
    }

    static Map<String, Object> fail(String msg, Object... kv) {
        Map<String, Object> r = row("ret", false, "msg", msg);
        r.putAll(row(kv));
        return r;
    }

    static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, src.containsKey(k) ? src.get(k) : "");
        return m;
    }

    /** A copy of these fields of the row, with more key-values after. */
    static Map<String, Object> with(Map<String, Object> r, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.putAll(row(kv));
        return m;
    }

    static Comparator<Map<String, Object>> by(String k) {
        return Comparator.comparingDouble(r -> dn(r, k));
    }

    static Comparator<Map<String, Object>> newest(String k) { return by(k).reversed(); }

    /** The page the request asks for (begin, plen|len|num), each row shown through f. */
    static Map<String, Object> page(List<Map<String, Object>> rows, Req q, int defLen,
                                    Function<Map<String, Object>, Object> f) {
        int b = Math.max(0, q.i("begin", 0));
        int len = q.i("plen", q.i("len", q.i("num", defLen)));
        if (len <= 0) len = defLen;
        List<Object> out = new ArrayList<>();
        for (int i = b; i < rows.size() && i < b + len; i++) out.add(f.apply(rows.get(i)));
        if (out.isEmpty() && b > 0) return fail("没有更多了", "not_have", true, "list", out);
        return ok("list", out, "not_have", b + len >= rows.size(), "total", rows.size());
    }

    static List<Object> map(List<Map<String, Object>> rows, int max, Function<Map<String, Object>, Object> f) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> r : rows) if (out.size() < max) out.add(f.apply(r));
        return out;
    }

    // ---- position

    static boolean fix(double lng, double lat) { return Math.abs(lng) + Math.abs(lat) >= 0.1; }

    /** Meters between two points (lng, lat). */
    static int meters(double lng1, double lat1, double lng2, double lat2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        double h = a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b;
        return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** Distance from the request's position (else its caller's last one) to the row's lng/lat. */
    int dist(Req q, Map<String, Object> r) {
        double lng = q.d("gps_lng"), lat = q.d("gps_lat");
        if (!fix(lng, lat)) {
            Map<String, Object> u = user(q.me);
            lng = dn(u, "lng");
            lat = dn(u, "lat");
        }
        if (!fix(lng, lat) || !fix(dn(r, "lng"), dn(r, "lat"))) return 0;
        return meters(lng, lat, dn(r, "lng"), dn(r, "lat"));
    }

    List<Map<String, Object>> nearest(List<Map<String, Object>> rows, Req q) {
        rows.sort(Comparator.comparingInt(r -> {
            int d = dist(q, r);
            return fix(dn(r, "lng"), dn(r, "lat")) ? d : Integer.MAX_VALUE;
        }));
        return rows;
    }

    // ---- users

    Map<String, Object> user(String uid) { return uid == null || uid.isEmpty() ? null : one("user", "uid", uid); }

    String name(Object uid) {
        String n = s(user(String.valueOf(uid)), "name");
        return n.isEmpty() ? "用户" + uid : n;
    }

    /** The public face of a user: uid, name, user_name, tx_id, distance, card fields. */
    Map<String, Object> face(Object uid, Req q) {
        Map<String, Object> u = user(String.valueOf(uid));
        Map<String, Object> m = row("uid", String.valueOf(uid), "name", name(uid), "user_name", name(uid),
                "tx_id", u == null ? "0" : s(u, "tx_id"), "distance", u == null ? 0 : dist(q, u),
                "update_time", u == null ? 0L : u.getOrDefault("update_time", 0L));
        return m;
    }

    /** The user's saved card (shared with friends and circle members): name and CARD fields. */
    Map<String, Object> card(Object uid, Req q) {
        Map<String, Object> u = user(String.valueOf(uid)), m = face(uid, q);
        for (String k : CARD) m.put(k, s(u, k));
        if (!s(u, "card_name").isEmpty()) m.put("name", s(u, "card_name"));
        return m;
    }

    static final String[] CARD = {"nick", "desc", "home_addr", "email", "phone", "qq", "short_num"};

    /** Who the request comes from: uid / phone_uid / udid fields, else the session's user. */
    String caller(Req q) {
        String sid = q.s("s_id"), su = sessions.get(sid);
        return q.any("uid", "phone_uid", "udid", "s_udid").isEmpty() ? (su == null ? "" : su)
                : q.any("uid", "phone_uid", "udid", "s_udid");
    }

    // ---- feeds (made from what users do)

    Map<String, Object> feed(String uid, Object kindId, String title, String content, String msg, Req q,
                             Object toUid, String kind) {
        Map<String, Object> u = user(uid);
        return add("feed", "feed_id", next(), "uid", uid, "title", title, "content", content, "msg", msg,
                "kind_id", kindId == null ? "0" : String.valueOf(kindId), "kind", kind, "save_time", now(),
                "lng", fix(q.d("gps_lng"), q.d("gps_lat")) ? q.d("gps_lng") : dn(u, "lng"),
                "lat", fix(q.d("gps_lng"), q.d("gps_lat")) ? q.d("gps_lat") : dn(u, "lat"),
                "loc_addr", q.any("addr", "loc_addr", "gps_addr"), "to_uid", toUid == null ? "" : String.valueOf(toUid));
    }

    Map<String, Object> feedJson(Map<String, Object> f, Req q) {
        return with(pick(f, "feed_id", "uid", "title", "content", "loc_addr", "msg", "kind_id", "kind", "save_time", "cs"),
                "user_name", name(f.get("uid")), "tx_id", s(user(s(f, "uid")), "tx_id").isEmpty() ? "0"
                        : s(user(s(f, "uid")), "tx_id"), "distance", dist(q, f));
    }

    Map<String, Object> feeds(List<Map<String, Object>> rows, Req q) {
        rows.sort(newest("feed_id"));
        return page(rows, q, 10, f -> feedJson(f, q));
    }
}
