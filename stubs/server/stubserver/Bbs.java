package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see StubServer): channels (boards), their members, managers,
 * linked channels and visitors; posts, replies and comments on replies; the square, nearby and
 * community lists. Roles in table "jia": 1 owner, 2 manager, 0 member; a viewer's "pm" is
 * 0 owner, 2 manager, -1 none.
 */
abstract class Bbs extends Store {
    static final long DAY = 86400;

    Map<String, Object> kind(Object id) { return one("kind", "id", id); }

    Map<String, Object> jia(Object kindId, Object uid) {
        for (Map<String, Object> j : t("jia")) if (eq(j.get("kind_id"), kindId) && eq(j.get("uid"), uid)) return j;
        return null;
    }

    int viewerPm(Object kindId, String uid) {
        Map<String, Object> k = kind(kindId), j = jia(kindId, uid);
        if (k != null && eq(k.get("uid"), uid) || j != null && n(j, "pm") == 1) return 0;
        return j != null && n(j, "pm") == 2 ? 2 : -1;
    }

    void join(Object kindId, String uid, int pm) {
        Map<String, Object> j = jia(kindId, uid);
        if (j == null) add("jia", "kind_id", String.valueOf(kindId), "uid", uid, "pm", pm, "jia_time", now());
        else if (pm > 0) j.put("pm", pm);
    }

    /** Records (or refreshes) the caller's visit to a channel, post or user home. */
    void visit(String on, Object target, Req q) {
        if (q.me.isEmpty() || eq(q.me, "0")) return;
        Map<String, Object> u = user(q.me);
        t("visit").removeIf(v -> eq(v.get("on"), on) && eq(v.get("target"), target) && eq(v.get("uid"), q.me));
        add("visit", "on", on, "target", String.valueOf(target), "uid", q.me, "save_time", now(), "lng", dn(u, "lng"), "lat", dn(u, "lat"));
    }

    List<Map<String, Object>> visitors(String on, Object target) {
        List<Map<String, Object>> l = all("visit", v -> eq(v.get("on"), on) && eq(v.get("target"), target));
        l.sort(newest("save_time"));
        return l;
    }

    Map<String, Object> visitorJson(Map<String, Object> v, Req q) {
        return with(face(v.get("uid"), q), "save_time", v.get("save_time"));
    }

    List<Map<String, Object>> posts(Object kindId) {
        return all("post", p -> kindId == null || eq(p.get("kind_id"), kindId));
    }

    Map<String, Object> kindJson(Map<String, Object> k, Req q) {
        Object id = k.get("id");
        List<Map<String, Object>> ps = posts(id);
        int replies = 0;
        for (Map<String, Object> p : ps) replies += n(p, "reply_num") + n(p, "subr_num");
        int users = all("jia", j -> eq(j.get("kind_id"), id)).size();
        return row("id", id, "kind_id", id, "kind", k.get("kind"), "title", k.get("kind"), "img_id", s(k, "img_id").isEmpty() ? "0" : k.get("img_id"),
                "desc", s(k, "desc"), "addr", s(k, "addr"), "tips", s(k, "desc"), "distance", dist(q, k), "user_num", users, "join_num", users,
                "audio_id", n(k, "audio_id"), "audio_len", n(k, "audio_len"), "k_status", n(k, "k_status"), "create_time", k.get("create_time"),
                "post_num", ps.size(), "reply_num", replies, "net_pd_num", all("netpd", x -> eq(x.get("kind_id"), id)).size(),
                "lng", dn(k, "lng"), "lat", dn(k, "lat"), "keyword", s(k, "keyword"));
    }

    /** Channel info as a header, with the viewer's role. */
    Map<String, Object> kindInfo(Map<String, Object> k, Req q) {
        Map<String, Object> m = kindJson(k, q);
        int pm = viewerPm(k.get("id"), q.me);
        m.put("pm", pm);
        m.put("creator", pm == 0);
        return m;
    }

    Map<String, Object> postJson(Map<String, Object> p, Req q) {
        boolean nm = eq(p.get("nm"), "yes");
        Map<String, Object> k = kind(p.get("kind_id"));
        String content = s(p, "content"), xid = s(p, "xid");
        return row("post_id", p.get("post_id"), "uid", p.get("uid"), "user_name", nm ? "匿名用户" : name(p.get("uid")),
                "tx_id", nm ? "0" : face(p.get("uid"), q).get("tx_id"), "subject", p.get("subject"), "content", content,
                "simple", content.length() > 60 ? content.substring(0, 60) : content, "create_time", p.get("create_time"),
                "edit_time", p.get("edit_time"), "img_id", s(p, "img_id").isEmpty() ? "0" : p.get("img_id"),
                "img", !s(p, "img_id").isEmpty() && !eq(p.get("img_id"), "0"), "reply_num", n(p, "reply_num"),
                "subr_num", n(p, "subr_num"), "distance", dist(q, p), "kind_id", s(p, "kind_id"), "kind", s(k, "kind"),
                "bbs_kind", s(k, "kind"), "audio_id", xid.matches("\\d+") ? Integer.parseInt(xid) : 0, "audio_len", n(p, "xlen"),
                "xid", xid, "xlen", (long) dn(p, "xlen"), "xkind", s(p, "xkind"), "loc_addr", s(p, "loc_addr"), "label", 0);
    }

    /** The id of a post's first picture, its content's first [img:N], or "0" when it has none. */
    static String firstImg(String content) {
        java.util.regex.Matcher img = java.util.regex.Pattern.compile("\\[img:(\\d+)\\]").matcher(content);
        return img.find() ? img.group(1) : "0";
    }

    static final Comparator<Map<String, Object>> HOT =
            Comparator.<Map<String, Object>>comparingInt(p -> n(p, "reply_num") + n(p, "subr_num") + n(p, "visits")).reversed()
                    .thenComparing(newest("post_id"));

    /** A page of posts in the given order, with the channel header when the request names a channel. */
    Map<String, Object> postList(Req q, List<Map<String, Object>> l, String order) {
        switch (order) {
            case "new": l.sort(newest("post_id")); break;
            case "act": l.sort(newest("act_seq")); break; // the order of the last posts, replies and comments
            case "hot": l.sort(HOT); break;
            default: nearest(l, q);
        }
        Map<String, Object> r = page(l, q, 10, p -> postJson(p, q));
        Map<String, Object> k = kind(q.any("id", "kind_id"));
        if (k != null) {
            Map<String, Object> info = kindInfo(k, q);
            info.keySet().removeAll(r.keySet());
            r.putAll(info);
        } else {
            r.put("pm", -1);
        }
        return r;
    }

    Map<String, Object> replyJson(Map<String, Object> r, Req q) {
        List<Map<String, Object>> subs = all("sub", x -> eq(x.get("reply_id"), r.get("reply_id")));
        return row("reply_id", r.get("reply_id"), "uid", r.get("uid"), "user_name", name(r.get("uid")), "content", r.get("content"),
                "reply_time", r.get("reply_time"), "edit_time", r.get("edit_time"), "layer", r.get("layer"),
                "tx_id", face(r.get("uid"), q).get("tx_id"), "xid", s(r, "xid"), "xlen", (long) dn(r, "xlen"), "xkind", s(r, "xkind"),
                "sub_list", map(subs, 1000, x -> with(pick(x, "sub_id", "uid", "content", "reply_time"), "user_name", name(x.get("uid")),
                        "tx_id", face(x.get("uid"), q).get("tx_id"))));
    }

    Map<String, Object> replies(Req q, boolean newestFirst) {
        List<Map<String, Object>> l = all("reply", r -> eq(r.get("post_id"), q.s("post_id")));
        l.sort(newestFirst ? newest("reply_id") : by("reply_id"));
        return page(l, q, 10, r -> replyJson(r, q));
    }

    /** Whether uid may change the post or reply: its author, or an owner or manager of its channel. */
    boolean mayEdit(Map<String, Object> x, String uid) {
        Map<String, Object> p = x.containsKey("kind_id") ? x : one("post", "post_id", x.get("post_id"));
        return eq(x.get("uid"), uid) || p != null && viewerPm(p.get("kind_id"), uid) >= 0;
    }

    Map<String, Object> member(Map<String, Object> j, Req q) {
        Map<String, Object> m = with(face(j.get("uid"), q), "jia_time", j.get("jia_time"), "create_time", j.get("jia_time"),
                "creator", n(j, "pm") == 1);
        if (n(j, "pm") > 0) m.put("pm", n(j, "pm"));
        return m;
    }

    List<Map<String, Object>> members(Object kindId) {
        List<Map<String, Object>> l = all("jia", j -> eq(j.get("kind_id"), kindId));
        l.sort(Comparator.<Map<String, Object>>comparingInt(j -> n(j, "pm") == 0 ? 9 : n(j, "pm")).thenComparing(by("jia_time")));
        return l;
    }

    List<Map<String, Object>> kinds(Req q, String order) {
        String app = q.s("app_kind");
        List<Map<String, Object>> l = all("kind", k -> app.isEmpty() || eq(k.get("app_kind"), app));
        int day = q.i("day", 0);
        switch (order) {
            case "hot": l.sort(Comparator.<Map<String, Object>>comparingInt(k -> activity(k.get("id"), day)).reversed()
                    .thenComparing(Comparator.<Map<String, Object>>comparingInt(k -> n(kindJson(k, q), "user_num")).reversed())); break;
            case "new": l.sort(newest("create_time")); break;
            case "tj": l.removeIf(k -> !eq(k.get("tj"), "1")); l.sort(newest("tj_time")); break;
            default: nearest(l, q);
        }
        return l;
    }

    /** Posts and replies in the channel within the last `day` days (0: all time). */
    int activity(Object kindId, int day) {
        long since = day <= 0 ? 0 : now() - day * DAY;
        int c = 0;
        for (Map<String, Object> p : posts(kindId)) {
            if (dn(p, "create_time") >= since) c++;
            for (Map<String, Object> r : all("reply", r -> eq(r.get("post_id"), p.get("post_id")))) if (dn(r, "reply_time") >= since) c++;
        }
        return c;
    }

    /** The channel ids a user follows: the channels in the list the user saved, and those the user is in. */
    Set<String> followed(String uid) {
        Set<String> ids = new LinkedHashSet<>();
        for (Map<String, Object> j : all("jia", j -> eq(j.get("uid"), uid))) ids.add(s(j, "kind_id"));
        return ids;
    }

    @SuppressWarnings("unchecked")
    void bbs() {
        // ---- channels
        on("pindao_huashuo_create", q -> {
            String uid = q.any("uid", "phone_uid");
            if (user(uid) == null) return fail("请先登录");
            if (!q.has("name")) return fail("请填写频道名称");
            if (one("kind", "kind", q.s("name")) != null) return fail("该频道已存在");
            int id = next();
            add("kind", "id", String.valueOf(id), "kind", q.s("name"), "desc", q.s("desc"), "img_id", q.s("img_id"),
                    "audio_id", q.s("audio_id"), "audio_len", q.s("audio_len"), "k_status", q.s("k_status"), "uid", uid,
                    "lng", q.d("gps_lng"), "lat", q.d("gps_lat"), "addr", q.any("loc_addr", "addr"), "create_time", now(),
                    "app_kind", q.s("s_ibg_kind"));
            join(id, uid, 1);
            feed(uid, id, "创建了频道", q.s("name"), q.s("desc"), q, null, "pindao");
            return ok("id", String.valueOf(id));
        });
        on("bbs_info", q -> {
            Map<String, Object> k = kind(q.any("id", "kind_id", ""));
            return k == null ? fail("频道不存在") : with(ok(), "id", k.get("id"), "kind", k.get("kind"), "desc", s(k, "desc"),
                    "img_id", kindJson(k, q).get("img_id"), "audio_id", n(k, "audio_id"), "audio_len", n(k, "audio_len"), "k_status", n(k, "k_status"));
        });
        on("bbs_info_edit", q -> {
            Map<String, Object> k = kind(q.s("id"));
            if (k == null) return fail("频道不存在");
            if (viewerPm(k.get("id"), q.any("uid", "phone_uid")) < 0) return fail("没有权限");
            if (q.has("name")) {
                Map<String, Object> other = one("kind", "kind", q.s("name"));
                if (other != null && other != k) return fail("该频道已存在");
                k.put("kind", q.s("name"));
            }
            for (String f : new String[]{"desc", "img_id", "audio_id", "audio_len", "k_status"}) if (q.p.containsKey(f)) k.put(f, q.s(f));
            if (q.s("gps_edit").equals("true") && fix(q.d("gps_lng"), q.d("gps_lat"))) {
                k.put("lng", q.d("gps_lng"));
                k.put("lat", q.d("gps_lat"));
                k.put("addr", q.s("addr"));
            }
            return ok();
        });
        on("tj_bbs_kind", q -> {
            Map<String, Object> k = kind(q.s("id"));
            if (k == null || viewerPm(k.get("id"), q.any("uid", "phone_uid")) < 0) return fail("没有权限");
            k.put("tj", "1");
            k.put("tj_time", now());
            return ok();
        });
        on("bbs_preview", q -> {
            Map<String, Object> k = kind(q.s("id"));
            return k == null ? fail("频道不存在") : with(kindInfo(k, q), "ret", true, "msg", "ok");
        });
        on("bbs_index", q -> {
            Map<String, Object> k = kind(q.any("id", "kind_id"));
            if (k == null) return fail("频道不存在");
            visit("kind", k.get("id"), q);
            Map<String, Object> r = with(ok(), "addr", s(k, "addr"));
            r.putAll(kindInfo(k, q));
            List<Map<String, Object>> ps = posts(k.get("id"));
            ps.sort(newest("post_id"));
            r.put("plist", map(ps, 5, p -> postJson(p, q)));
            List<Map<String, Object>> fs = all("feed", f -> eq(f.get("kind_id"), k.get("id")));
            fs.sort(newest("feed_id"));
            r.put("flist", map(fs, 5, f -> feedJson(f, q)));
            r.put("visitorlist", map(visitors("kind", k.get("id")), 8, v -> visitorJson(v, q)));
            List<Map<String, Object>> ms = members(k.get("id"));
            r.put("mlist", map(all("jia", j -> eq(j.get("kind_id"), k.get("id")) && n(j, "pm") > 0), 20, j -> member(j, q)));
            r.put("memlist", map(ms, 8, j -> member(j, q)));
            r.put("pdlist", map(all("netpd", x -> eq(x.get("kind_id"), k.get("id"))), 20, this::netJson));
            return r;
        });
        on("bbs_index_visitor", q -> page(visitors("kind", q.any("id", "kind_id")), q, 100, v -> visitorJson(v, q)));
        on("bbs_index_mems", q -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> j : members(q.any("id", "kind_id"))) {
                Map<String, Object> u = user(s(j, "uid"));
                l.add(with(j, "lng", dn(u, "lng"), "lat", dn(u, "lat")));
            }
            return page(nearest(l, q), q, 40, j -> member(j, q));
        });
        on("pindao_mem_list", q -> page(members(q.any("id", "kind_id")), q, 20, j -> member(j, q)));
        on("pindao_manager_set", q -> manager(q, true));
        on("pindao_manager_del", q -> manager(q, false));
        on("bbs_net_pd", q -> ok("list", map(all("netpd", x -> eq(x.get("kind_id"), q.s("kind_id"))), 1000, this::netJson), "not_have", true));
        on("bbs_net_pd_add", q -> {
            if (kind(q.s("kind_id")) == null) return fail("频道不存在");
            if (viewerPm(q.s("kind_id"), q.me) < 0) return fail("没有权限");
            Object l = Json.parse(q.s("list"));
            if (!(l instanceof List)) return fail("list");
            for (Object o : (List<Object>) l) {
                if (!(o instanceof Map)) continue;
                Map<String, Object> m = (Map<String, Object>) o;
                if (eq(m.get("id"), q.s("kind_id")) || !all("netpd", x -> eq(x.get("kind_id"), q.s("kind_id")) && eq(x.get("net_id"), m.get("id"))).isEmpty())
                    continue;
                Map<String, Object> k = kind(m.get("id"));
                add("netpd", "kind_id", q.s("kind_id"), "net_id", s(m, "id"), "net_kind", s(m, "kind").isEmpty() ? "huashuo_pd" : s(m, "kind"),
                        "title", k != null ? s(k, "kind") : s(m, "title"), "img_id", k != null ? s(k, "img_id") : s(m, "img_id"),
                        "desc", s(k, "desc"));
            }
            return ok();
        });
        on("bbs_net_pd_del", q -> {
            if (viewerPm(q.s("kind_id"), q.me) < 0) return fail("没有权限");
            return t("netpd").removeIf(x -> eq(x.get("kind_id"), q.s("kind_id")) && eq(x.get("net_id"), q.s("net_id"))) ? ok() : fail("没有该链接");
        });
        on("bbs_user_news", q -> {
            Object l = Json.parse(q.s("list"));
            List<Object> out = new ArrayList<>();
            if (l instanceof List) for (Object id : (List<Object>) l) {
                Map<String, Object> k = kind(id instanceof Map ? ((Map<String, Object>) id).get("id") : id);
                if (k == null) continue;
                List<Map<String, Object>> fresh = news(k.get("id"), q.me);
                Map<String, Object> m = row("id", k.get("id"), "kind", k.get("kind"), "img_id", kindJson(k, q).get("img_id"), "cnt", fresh.size());
                if (!fresh.isEmpty()) m.put("title", fresh.get(0).get("subject"));
                out.add(m);
            }
            return ok("list", out, "not_have", true);
        });
        on("pindao_news", q -> {
            String uid = q.any("uid", "phone_uid");
            List<Object> out = new ArrayList<>();
            for (String id : followed(uid)) {
                Map<String, Object> k = kind(id);
                if (k == null) continue;
                List<Map<String, Object>> fresh = news(id, uid);
                Map<String, Object> v = lastVisit(id, uid);
                out.add(row("kind_id", id, "cnt", fresh.size(), "fcnt", all("feed", f -> eq(f.get("kind_id"), id)
                                && dn(f, "save_time") > dn(v, "save_time") && !eq(f.get("uid"), uid)).size(),
                        "title", s(k, "kind"), "img_id", kindJson(k, q).get("img_id"),
                        "lng", dn(k, "lng"), "lat", dn(k, "lat"), "kind", k.get("kind")));
            }
            return ok("list", out);
        });
        on("pindao_get_user_list", q -> {
            Map<String, Object> l = one("plist", "uid", q.any("uid", "phone_uid"));
            if (l == null) return fail("没有云备份", "ver", 0);
            return n(l, "ver") <= q.i("ver", 0) ? fail("已是最新", "ver", n(l, "ver")) : ok("ver", n(l, "ver"), "list", l.get("list"));
        });
        on("pindao_save_user_pindaolist", q -> {
            String uid = q.any("uid", "phone_uid");
            Object j = Json.parse(q.s("list"));
            if (user(uid) == null || !(j instanceof Map)) return fail("列表无效");
            Map<String, Object> l = one("plist", "uid", uid);
            if (l == null) l = add("plist", "uid", uid, "ver", 0);
            l.put("ver", n(l, "ver") + 1);
            l.put("list", q.s("list"));
            // the user is in the channels of the list, and leaves those taken out of it
            Set<String> now = new LinkedHashSet<>();
            Object items = ((Map<String, Object>) j).get("list");
            if (items instanceof List) for (Object o : (List<Object>) items)
                if (o instanceof Map && "huashuo_pd".equals(s((Map<String, Object>) o, "kind"))) now.add(s((Map<String, Object>) o, "id"));
            t("jia").removeIf(x -> eq(x.get("uid"), uid) && n(x, "pm") != 1 && !now.contains(s(x, "kind_id")) && kind(x.get("kind_id")) != null);
            for (String id : now) if (kind(id) != null) join(id, uid, 0);
            return ok("ver", n(l, "ver"));
        });
        on("pindao_init_tj", q -> ok("list", map(kinds(q, "tj"), 100, k -> pick(kindJson(k, q), "id", "img_id", "kind", "title", "desc"))));
        on("zbt_app_tjpd_cnt", q -> {
            List<Map<String, Object>> l = kinds(q, "tj");
            l.removeIf(k -> followed(q.any("uid", "phone_uid")).contains(s(k, "id")));
            return ok("cnt", l.size());
        });
        on("zbt_app_tjpd", q -> page(kinds(q, "tj"), q, 10, k -> kindJson(k, q)));
        on("bbs_hot_kinds,bbs_hot_kinds2", q -> page(kinds(q, "hot"), q, 10, k -> kindJson(k, q)));
        on("bbs_kinds_nearby", q -> page(kinds(q, "near"), q, 10, k -> kindJson(k, q)));
        on("bbs_kinds_new", q -> page(kinds(q, "new"), q, 10, k -> kindJson(k, q)));
        on("bbs_kinds_query", q -> {
            String key = q.s("key");
            List<Map<String, Object>> l = all("kind", k -> key.isEmpty() || (s(k, "kind") + " " + s(k, "desc")).contains(key));
            if (l.isEmpty()) return fail("没有找到相关频道", "not_have", true);
            l.sort(newest("create_time"));
            return page(l, q, 10, k -> kindJson(k, q));
        });
        on("shop_pindaos", q -> ok("list", map(t("lifepd"), 100, p -> with(pick(p, "id", "title", "img_id", "keyword"),
                "user_num", all("plist", l -> s(l, "list").contains("\"" + s(p, "title") + "\"")).size()))));
        on("bbs_feeds", q -> feeds(all("feed", f -> eq(f.get("kind_id"), q.any("kind_id", "id"))), q));

        // ---- posts
        on("new_post_plus", q -> {
            String uid = q.any("uid", "phone_uid");
            if (user(uid) == null) return fail("请先登录");
            if (kind(q.s("kind_id")) == null) return fail("频道不存在");
            if (!q.has("subject") && !q.has("content")) return fail("请填写内容");
            int id = next();
            add("post", "post_id", id, "kind_id", q.s("kind_id"), "uid", uid, "subject", q.s("subject"), "content", q.s("content"),
                    "img_id", q.has("img_id") && !eq(q.s("img_id"), "0") ? q.s("img_id") : firstImg(q.s("content")), "xid", q.s("xid"), "xlen", (long) q.d("xlen"), "xkind", q.s("xkind"),
                    "nm", q.s("nm_post"), "lng", q.d("gps_lng"), "lat", q.d("gps_lat"), "loc_addr", q.s("addr"),
                    "create_time", now(), "edit_time", now(), "act_time", now(), "act_seq", id, "reply_num", 0, "subr_num", 0, "visits", 0);
            if (!eq(q.s("nm_post"), "yes")) feed(uid, q.s("kind_id"), "发表了话题", q.s("subject"), q.s("content"), q, null, "post").put("cs", postLink(id, q.s("subject")));
            return ok("post_id", id);
        });
        on("edit_post_plus", q -> {
            Map<String, Object> p = one("post", "post_id", q.s("post_id"));
            if (p == null) return fail("话题不存在");
            if (!mayEdit(p, q.any("uid", "phone_uid"))) return fail("没有权限");
            for (String f : new String[]{"subject", "content", "xid", "xkind"}) if (q.p.containsKey(f)) p.put(f, q.s(f));
            if (q.p.containsKey("xlen")) p.put("xlen", (long) q.d("xlen"));
            if (q.p.containsKey("content")) p.put("img_id", firstImg(q.s("content"))); // its first picture, as a new post's
            p.put("edit_time", now());
            return ok();
        });
        on("del_post", q -> {
            Map<String, Object> p = one("post", "post_id", q.s("post_id"));
            if (p == null) return fail("话题不存在");
            if (!mayEdit(p, q.any("uid", "phone_uid")) && !mayEdit(p, q.me)) return fail("没有权限");
            t("post").remove(p);
            t("reply").removeIf(r -> eq(r.get("post_id"), p.get("post_id")));
            t("sub").removeIf(r -> eq(r.get("post_id"), p.get("post_id")));
            return ok();
        });
        on("post_info2", q -> {
            Map<String, Object> p = one("post", "post_id", q.s("post_id"));
            if (p == null) return fail("话题不存在", "not_have", true);
            visit("post", p.get("post_id"), q);
            p.put("visits", n(p, "visits") + 1);
            Map<String, Object> k = kind(p.get("kind_id"));
            Map<String, Object> r = replies(q, false);
            r.putAll(postJson(p, q));
            r.put("ret", true);
            r.put("k_desc", s(k, "desc"));
            r.put("k_imgid", k == null ? "0" : kindJson(k, q).get("img_id"));
            r.put("addr", s(p, "loc_addr"));
            r.put("pm", viewerPm(p.get("kind_id"), q.any("uid", "phone_uid")));
            r.put("visitorlist", map(visitors("post", p.get("post_id")), 8, v -> visitorJson(v, q)));
            return r;
        });
        on("post_info_preview", q -> {
            Map<String, Object> p = one("post", "post_id", q.s("post_id"));
            return p == null ? fail("话题不存在") : with(postJson(p, q), "ret", true, "msg", "ok");
        });
        on("post_replys", q -> replies(q, false));
        on("post_last_replys", q -> replies(q, true));
        on("post_visitors", q -> page(visitors("post", q.s("post_id")), q, 100, v -> visitorJson(v, q)));
        on("new_reply_plus", q -> {
            Map<String, Object> p = one("post", "post_id", q.s("post_id"));
            String uid = q.any("uid", "phone_uid");
            if (p == null) return fail("话题不存在");
            if (user(uid) == null) return fail("请先登录");
            if (!q.has("content") && !q.has("xid")) return fail("请填写内容");
            int id = next(), layer = all("reply", r -> eq(r.get("post_id"), p.get("post_id"))).size() + 1;
            add("reply", "reply_id", id, "post_id", p.get("post_id"), "uid", uid, "content", q.s("content"), "xid", q.s("xid"),
                    "xlen", (long) q.d("xlen"), "xkind", q.s("xkind"), "reply_time", now(), "edit_time", now(), "layer", layer,
                    "lng", q.d("gps_lng"), "lat", q.d("gps_lat"));
            p.put("reply_num", n(p, "reply_num") + 1);
            p.put("act_time", now());
            p.put("act_seq", id);
            feed(uid, p.get("kind_id"), "回复了话题", s(p, "subject"), q.s("content"), q, eq(p.get("uid"), uid) ? null : p.get("uid"), "reply")
                    .put("cs", postLink(p.get("post_id"), s(p, "subject")));
            return ok("reply_id", id);
        });
        on("post_sub_reply", q -> {
            Map<String, Object> r = one("reply", "reply_id", q.s("reply_id"));
            String uid = q.any("uid", "phone_uid");
            if (r == null) return fail("回复不存在");
            if (user(uid) == null) return fail("请先登录");
            if (!q.has("content")) return fail("请填写内容");
            Map<String, Object> p = one("post", "post_id", r.get("post_id"));
            int id = next();
            add("sub", "sub_id", id, "reply_id", r.get("reply_id"), "post_id", r.get("post_id"), "uid", uid, "content", q.s("content"),
                    "reply_time", now());
            p.put("subr_num", n(p, "subr_num") + 1);
            p.put("act_time", now());
            p.put("act_seq", id);
            feed(uid, p.get("kind_id"), "评论了回复", s(p, "subject"), q.s("content"), q, eq(r.get("uid"), uid) ? null : r.get("uid"), "reply");
            return ok("sub_id", id);
        });
        on("edit_post_reply_plus", q -> {
            Map<String, Object> r = one("reply", "reply_id", q.s("reply_id"));
            if (r == null) return fail("回复不存在");
            if (!eq(r.get("uid"), q.any("uid", "phone_uid"))) return fail("没有权限");
            for (String f : new String[]{"content", "xid", "xkind"}) if (q.p.containsKey(f)) r.put(f, q.s(f));
            if (q.p.containsKey("xlen")) r.put("xlen", (long) q.d("xlen"));
            r.put("edit_time", now());
            return ok();
        });
        on("del_post_reply", q -> {
            Map<String, Object> r = one("reply", "reply_id", q.s("reply_id"));
            if (r == null) return fail("回复不存在");
            if (!mayEdit(r, q.any("uid", "phone_uid"))) return fail("没有权限");
            Map<String, Object> p = one("post", "post_id", r.get("post_id"));
            int subs = all("sub", x -> eq(x.get("reply_id"), r.get("reply_id"))).size();
            t("reply").remove(r);
            t("sub").removeIf(x -> eq(x.get("reply_id"), r.get("reply_id")));
            p.put("reply_num", n(p, "reply_num") - 1);
            p.put("subr_num", n(p, "subr_num") - subs);
            return ok();
        });
        on("del_sub_reply", q -> {
            Map<String, Object> x = one("sub", "sub_id", q.s("sub_id"));
            if (x == null) return fail("评论不存在");
            if (!mayEdit(x, q.any("uid", "phone_uid").isEmpty() ? q.me : q.any("uid", "phone_uid"))) return fail("没有权限");
            t("sub").remove(x);
            Map<String, Object> p = one("post", "post_id", x.get("post_id"));
            p.put("subr_num", n(p, "subr_num") - 1);
            return ok();
        });
        on("new_bbs_posts", q -> postList(q, posts(kindOrAll(q)), "act")); // the app's 最新互动
        on("new_bbs_posts2", q -> postList(q, posts(kindOrAll(q)), "new")); // the app's 最新话题
        on("hot_bbs_posts,hot_bbs_posts2", q -> postList(q, posts(kindOrAll(q)), "hot"));
        on("huashuo_main_tj_post", q -> postList(q, all("post", p -> !s(p, "img_id").isEmpty() && !eq(p.get("img_id"), "0")), "hot")); // the 首页 carousels: posts with a picture
        on("nearby_posts,nearby_all_posts", q -> postList(q, posts(kindOrAll(q)), "near"));
        on("new_posts_action2", q -> {
            long since = q.i("day", 0) <= 0 ? 0 : now() - q.i("day", 0) * DAY;
            String app = q.s("app_kind");
            Map<String, Object> r = postList(q, all("post", p -> dn(p, "act_time") >= since
                    && (app.isEmpty() || eq(s(user(s(p, "uid")), "app_kind"), app))), "act");
            r.put("pm", r.get("total"));
            return r;
        });
        on("user_posts", q -> postList(q, all("post", p -> eq(p.get("uid"), q.s("uid"))), "new"));
        on("reply2posts", q -> postList(q, all("post", p -> !all("reply", r -> eq(r.get("post_id"), p.get("post_id"))
                && eq(r.get("uid"), q.s("uid"))).isEmpty()), "act"));
        on("hot_visitors", q -> {
            long since = q.i("day", 0) <= 0 ? 0 : now() - q.i("day", 0) * DAY;
            String app = q.s("app_kind");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> u : all("user", u -> app.isEmpty() || eq(u.get("app_kind"), app))) {
                int c = all("post", p -> eq(p.get("uid"), u.get("uid")) && dn(p, "create_time") >= since).size()
                        + all("reply", r -> eq(r.get("uid"), u.get("uid")) && dn(r, "reply_time") >= since).size();
                if (c > 0) l.add(with(u, "score", c));
            }
            l.sort(newest("score"));
            return page(l, q, 40, u -> with(face(u.get("uid"), q), "save_time", u.get("update_time"), "cnt", u.get("score")));
        });
        on("userfeeds_src", q -> feeds(all("feed", f -> eq(f.get("uid"), q.s("uid"))), q));

        // ---- square, nearby, communities
        on("huashuo_main", q -> {
            List<Map<String, Object>> hs = posts(null);
            hs.sort(HOT);
            return ok("hs_list", map(hs, q.i("hs_num", 1), p -> postJson(p, q)),
                    "hotp_list", map(kinds(q, "hot"), q.i("hotp_num", 6), k -> kindJson(k, q)),
                    "tjp_list", map(kinds(q, "tj"), q.i("tjp_num", 3), k -> kindJson(k, q)),
                    "last_list", map(kinds(q, "new"), q.i("last_num", 3), k -> kindJson(k, q)),
                    "nearby_list", map(kinds(q, "near"), q.i("nearby_num", 6), k -> kindJson(k, q)));
        });
        on("huashuo_nearby_infos2", q -> ok("plist", map(nearest(posts(null), q), 6, p -> postJson(p, q)),
                "flist", map(nearest(all("feed", f -> true), q), 6, f -> feedJson(f, q)),
                "user_list", map(nearest(all("user", u -> !eq(u.get("uid"), q.me) && fix(dn(u, "lng"), dn(u, "lat"))), q), 8, u -> face(u.get("uid"), q)),
                "pdlist", map(kinds(q, "near"), 6, k -> kindJson(k, q)),
                "lifepd_list", map(t("lifepd"), 8, p -> pick(p, "id", "img_id", "title", "keyword")),
                "shequn_list", map(nearest(all("shequn", x -> true), q), 6, x -> shequnJson(x, q))));
        on("huashuo_nearby_feeds", q -> page(nearest(all("feed", f -> true), q), q, 10, f -> feedJson(f, q)));
        on("shequn_nearby", q -> page(nearest(all("shequn", x -> true), q), q, 10, x -> shequnJson(x, q)));
        on("shequn_index", q -> {
            Map<String, Object> c = one("shequn", "kind", q.s("app_kind"));
            if (c == null) return fail("社群不存在");
            List<Map<String, Object>> ps = all("post", p -> eq(s(user(s(p, "uid")), "app_kind"), c.get("kind")));
            List<Map<String, Object>> hot = new ArrayList<>(ps);
            hot.sort(HOT);
            ps.sort(newest("act_time"));
            List<Map<String, Object>> mem = all("user", u -> eq(u.get("app_kind"), c.get("kind")));
            mem.sort(newest("update_time"));
            return ok("name", c.get("name"), "desc", c.get("desc"), "user_num", mem.size(), "logo", s(c, "logo"), "addr", c.get("addr"),
                    "app_url", c.get("app_url"), "hotp_list", map(hot, 6, p -> postJson(p, q)), "actp_list", map(ps, 6, p -> postJson(p, q)),
                    "mem_list", map(mem, 12, u -> with(face(u.get("uid"), q), "create_time", u.get("create_time"), "save_time", u.get("update_time"))),
                    "pd_list", map(all("kind", k -> eq(k.get("app_kind"), c.get("kind"))), 8, k -> kindJson(k, q)));
        });
    }

    private Map<String, Object> manager(Req q, boolean set) {
        String kid = q.s("kind_id");
        if (kind(kid) == null || viewerPm(kid, q.s("phone_uid")) != 0) return fail("没有权限");
        Map<String, Object> j = jia(kid, q.s("uid"));
        if (j == null || n(j, "pm") == 1) return fail("该用户不是频道成员");
        j.put("pm", set ? 2 : 0);
        return ok();
    }

    /** The portal link to a post that its feeds carry ("cs", the client's cs://label.id/text// form). */
    static String postLink(Object postId, String subject) { return "cs://话说." + postId + "/" + subject.replace("/", "./.") + "//"; }

    private Object kindOrAll(Req q) { return q.has("id") || q.has("kind_id") ? q.any("id", "kind_id") : null; }

    Map<String, Object> lastVisit(Object kindId, String uid) {
        List<Map<String, Object>> v = all("visit", x -> eq(x.get("on"), "kind") && eq(x.get("target"), kindId) && eq(x.get("uid"), uid));
        if (!v.isEmpty()) return v.get(0);
        Map<String, Object> j = jia(kindId, uid);
        return row("save_time", j == null ? 0 : j.get("jia_time"));
    }

    /** Posts by others in the channel since the user last opened it, newest first. */
    List<Map<String, Object>> news(Object kindId, String uid) {
        double since = dn(lastVisit(kindId, uid), "save_time");
        List<Map<String, Object>> l = all("post", p -> eq(p.get("kind_id"), kindId) && !eq(p.get("uid"), uid) && dn(p, "create_time") > since);
        l.sort(newest("post_id"));
        return l;
    }

    Map<String, Object> netJson(Map<String, Object> x) {
        Map<String, Object> k = kind(x.get("net_id"));
        return row("id", x.get("net_id"), "kind", k != null ? k.get("kind") : x.get("title"), "title", k != null ? k.get("kind") : x.get("title"),
                "img_id", k != null && !s(k, "img_id").isEmpty() ? k.get("img_id") : s(x, "img_id"), "desc", k != null ? s(k, "desc") : s(x, "desc"),
                "net_kind", x.get("net_kind"));
    }

    Map<String, Object> shequnJson(Map<String, Object> c, Req q) {
        return row("id", c.get("id"), "name", c.get("name"), "logo", s(c, "logo"), "distance", dist(q, c), "kind", c.get("kind"),
                "desc", c.get("desc"));
    }
}
