package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see StubServer): user pages, friends and friend requests
 * (flag 1 net friend, 2 friend), private and system messages, feeds, nearby users and circles
 * (member flag 0 creator, 1 admin, 2 member; joins wait for a check).
 */
abstract class Sns extends Bbs {
    abstract Map<String, Object> shopOf(Map<String, Object> u);

    abstract Map<String, Object> saveImage(Req q);

    static String me(Req q) { return q.any("uid", "phone_uid").isEmpty() ? q.me : q.any("uid", "phone_uid"); }

    Map<String, Object> friend(String uid, String to) {
        for (Map<String, Object> f : t("friend")) if (eq(f.get("uid"), uid) && eq(f.get("to_uid"), to)) return f;
        return null;
    }

    int flag(String uid, String to) {
        Map<String, Object> f = friend(uid, to);
        return f == null ? 0 : n(f, "flag");
    }

    List<Map<String, Object>> friends(String uid, int flag) {
        List<Map<String, Object>> l = all("friend", f -> eq(f.get("uid"), uid) && (flag == 0 || n(f, "flag") == flag));
        l.sort(newest("time"));
        return l;
    }

    boolean hasCard(String uid) { return !s(user(uid), "card_name").isEmpty(); }

    int unread(String uid) { return all("msg", m -> eq(m.get("to_uid"), uid) && !Boolean.TRUE.equals(m.get("read"))).size(); }

    int pendingReqs(String uid) { return all("mkf", r -> eq(r.get("to_uid"), uid) && n(r, "state") == 0).size(); }

    /** Feeds a user follows: the user's own, friends', and those in channels the user is in. */
    List<Map<String, Object>> followedFeeds(String uid) {
        Set<String> ks = followed(uid);
        return all("feed", f -> eq(f.get("uid"), uid) || friend(uid, s(f, "uid")) != null || ks.contains(s(f, "kind_id")) || eq(f.get("to_uid"), uid));
    }

    Map<String, Object> feedPage(List<Map<String, Object>> l, Req q) {
        long last = (long) q.d("last"), news = (long) q.d("news");
        if (q.s("kind").equals("news") && news > 0) l.removeIf(f -> dn(f, "feed_id") <= news);
        if (q.s("kind").equals("last") && last > 0) l.removeIf(f -> dn(f, "feed_id") >= last);
        Map<String, Object> r = feeds(l, q);
        r.put("kind", q.s("kind"));
        return r;
    }

    Map<String, Object> cmem(Object cid, Object uid) {
        for (Map<String, Object> m : t("cmem")) if (eq(m.get("cid"), cid) && eq(m.get("uid"), uid)) return m;
        return null;
    }

    /** The user's flag in the circle (0 creator, 1 admin, 2 member, 3 waiting for a check), -1 none. */
    int cflag(Object cid, Object uid) {
        Map<String, Object> m = cmem(cid, uid);
        return m == null ? -1 : Boolean.TRUE.equals(m.get("checked")) ? n(m, "flag") : 3;
    }

    boolean cadmin(Object cid, Object uid) { int f = cflag(cid, uid); return f == 0 || f == 1; }

    List<Map<String, Object>> cmembers(Object cid, boolean checked) {
        List<Map<String, Object>> l = all("cmem", m -> eq(m.get("cid"), cid) && checked == Boolean.TRUE.equals(m.get("checked")));
        l.sort(by("flag").thenComparing(by("time")));
        return l;
    }

    Map<String, Object> circleJson(Map<String, Object> c, Req q) {
        Map<String, Object> u = face(c.get("create_uid"), q);
        return row("cid", c.get("cid"), "name", c.get("name"), "kind", c.get("kind"), "desc", c.get("desc"), "gps_lng", dn(c, "lng"),
                "gps_lat", dn(c, "lat"), "create_uid", c.get("create_uid"), "uid", c.get("create_uid"), "create_time", c.get("create_time"),
                "user_name", u.get("name"), "tx_id", u.get("tx_id"), "img_id", s(c, "img_id").isEmpty() ? "0" : c.get("img_id"),
                "num", cmembers(c.get("cid"), true).size(), "distance", dist(q, c));
    }

    Map<String, Object> circle(Req q) { return one("circle", "cid", q.s("cid")); }

    /** A system message to the user about what happened on the server (tip_id: its subject). */
    void sysmsg(Object uid, String tip, String msg) {
        add("sysmsg", "id", next(), "uid", String.valueOf(uid), "tip_id", tip, "msg", msg, "readed", false, "save_time", now());
    }

    void sns() {
        // ---- user pages
        on("sns_get_user_info", q -> {
            String to = q.s("to_uid"), uid = q.any("uid", "phone_uid");
            Map<String, Object> u = user(to);
            if (u == null) return fail("用户不存在", "flag", 0);
            if (!eq(to, uid)) visit("home", to, q);
            int flag = flag(uid, to);
            Map<String, Object> r = ok("flag", flag, "name", name(to), "tx_id", face(to, q).get("tx_id"), "last_time", u.get("update_time"));
            if (flag == 2 || eq(to, uid)) r.putAll(with(card(to, q), "name", name(to)));
            r.putAll(shopOf(u));
            List<Map<String, Object>> ps = all("post", p -> eq(p.get("uid"), to) && !eq(p.get("nm"), "yes"));
            ps.sort(newest("post_id"));
            r.put("plist", map(ps, 5, p -> postJson(p, q)));
            List<Map<String, Object>> fs = all("feed", f -> eq(f.get("uid"), to));
            fs.sort(newest("feed_id"));
            r.put("flist", map(fs, 5, f -> feedJson(f, q)));
            r.put("visitorlist", map(visitors("home", to), 8, v -> visitorJson(v, q)));
            List<Map<String, Object>> ks = new ArrayList<>();
            for (String id : followed(to)) if (kind(id) != null) ks.add(kind(id));
            r.put("pdlist", map(ks, 8, k -> kindJson(k, q)));
            r.put("shequn_list", map(all("shequn", c -> eq(c.get("kind"), u.get("app_kind"))), 4, c -> shequnJson(c, q)));
            return r;
        });
        on("sns_get_friend_info", q -> {
            String to = q.s("to_uid"), uid = q.any("uid", "phone_uid");
            Map<String, Object> u = user(to);
            if (u == null) return fail("用户不存在", "flag", 0);
            Map<String, Object> f = friend(uid, to);
            int flag = f == null ? 0 : n(f, "flag");
            Map<String, Object> r = ok("flag", flag, "time", f == null ? 0 : f.get("time"), "name", name(to), "tx_id", face(to, q).get("tx_id"),
                    "not_friend", f == null);
            if (flag == 2) r.putAll(with(card(to, q), "name", name(to)));
            r.putAll(shopOf(u));
            List<Object> pl = new ArrayList<>();
            for (String id : followed(to)) if (kind(id) != null) pl.add(pick(kindJson(kind(id), q), "title", "id", "img_id", "desc"));
            r.put("plist", pl);
            return r;
        });
        on("sns_user_home_visitors", q -> page(visitors("home", q.any("uid", "to_uid")), q, 100, v -> visitorJson(v, q)));
        on("sns_search_user", q -> {
            String key = q.s("key");
            List<Map<String, Object>> l = all("user", u -> !key.isEmpty() && (s(u, "name").contains(key) || eq(u.get("uid"), key) || eq(u.get("phone"), key)));
            if (l.isEmpty()) return fail("没有找到该用户", "not_have", true);
            return page(l, q, 10, u -> face(u.get("uid"), q));
        });
        on("nearby_users", q -> {
            String uid = me(q);
            return page(nearest(all("user", u -> !eq(u.get("uid"), uid) && fix(dn(u, "lng"), dn(u, "lat"))), q), q, 40,
                    u -> with(face(u.get("uid"), q), "save_time", u.get("update_time")));
        });
        on("sns_user_status", q -> {
            String uid = me(q);
            Map<String, Object> u = user(uid);
            int gfNew = all("friend", f -> eq(f.get("uid"), uid) && n(f, "flag") == 2 && dn(f, "time") > dn(u, "seen_gf")).size();
            int nfNew = all("friend", f -> eq(f.get("uid"), uid) && n(f, "flag") == 1 && dn(f, "time") > dn(u, "seen_nf")).size();
            int check = 0;
            for (Map<String, Object> m : all("cmem", m -> eq(m.get("uid"), uid))) if (cadmin(m.get("cid"), uid)) check += cmembers(m.get("cid"), false).size();
            return ok("gf_new", gfNew, "nf_new", nfNew, "umsg_new", unread(uid), "gf_cnt", friends(uid, 2).size(),
                    "nf_cnt", friends(uid, 1).size(), "uf_cnt", unknown(uid).size(), "freq_cnt", pendingReqs(uid), "circle_cnt", check,
                    "app_ver", all("app", r -> s(r, "kind").equals(q.any("app", "s_ibg_kind")) || s(r, "kind").equals("*")).stream().mapToInt(r -> n(r, "ver")).max().orElse(0));
        });
        on("user_status_all", q -> {
            String uid = me(q);
            Map<String, Object> u = user(uid);
            return ok("umsg_new", unread(uid), "freq_cnt", pendingReqs(uid),
                    "feed_cnt", all("feed", f -> eq(f.get("to_uid"), uid) && dn(f, "save_time") > dn(u, "seen_feed")).size());
        });

        // ---- friends
        on("sns_make_friend", q -> {
            String uid = q.any("uid", "phone_uid"), to = q.s("to_uid");
            int flag = q.i("flag", 1) == 1 ? 1 : 2;
            if (user(uid) == null || user(to) == null || eq(uid, to)) return fail("用户不存在", "have_no_card", false);
            if (flag == 2 && !hasCard(uid)) return fail("请先填写名片", "have_no_card", true);
            if (flag(uid, to) >= flag) return fail("已经是好友了", "have_no_card", false);
            t("mkf").removeIf(r -> eq(r.get("uid"), uid) && eq(r.get("to_uid"), to) && n(r, "state") == 0);
            add("mkf", "mf_id", next(), "uid", uid, "to_uid", to, "flag", flag, "time", now(), "state", 0);
            return ok("have_no_card", false);
        });
        on("sns_get_mf_reqs", q -> {
            String uid = me(q);
            List<Map<String, Object>> l = all("mkf", r -> eq(r.get("to_uid"), uid) && n(r, "state") == 0);
            l.sort(newest("time"));
            return page(l, q, 10, r -> with(face(r.get("uid"), q), "mf_id", r.get("mf_id"), "time", r.get("time"), "flag", r.get("flag")));
        });
        on("sns_rsp_mkf", q -> {
            String uid = me(q);
            Map<String, Object> r = one("mkf", "mf_id", q.s("mf_id"));
            if (r == null || !eq(r.get("to_uid"), uid) || n(r, "state") != 0) return fail("请求不存在", "have_no_card", false);
            String as = n(r, "flag") == 2 ? "朋友" : "网友";
            if (q.i("check", 1) != 1) {
                r.put("state", 2);
                sysmsg(r.get("uid"), "好友请求", name(uid) + "拒绝了您加为" + as + "的请求");
                return ok("have_no_card", false);
            }
            if (n(r, "flag") == 2 && !hasCard(uid)) return fail("请先填写名片", "have_no_card", true);
            r.put("state", 1);
            for (String[] p : new String[][]{{s(r, "uid"), uid}, {uid, s(r, "uid")}}) {
                Map<String, Object> f = friend(p[0], p[1]);
                if (f == null) add("friend", "uid", p[0], "to_uid", p[1], "flag", n(r, "flag"), "time", now());
                else { f.put("flag", Math.max(n(f, "flag"), n(r, "flag"))); f.put("time", now()); }
            }
            feed(uid, null, "和" + name(r.get("uid")) + "成为了" + as, "", "", q, r.get("uid"), "friend");
            sysmsg(r.get("uid"), "好友请求", name(uid) + "接受了您的请求，你们已成为" + as);
            return ok("have_no_card", false);
        });
        on("sns_del_friend", q -> {
            String uid = q.any("uid", "phone_uid"), to = q.s("to_uid");
            if (!t("friend").removeIf(f -> eq(f.get("uid"), uid) && eq(f.get("to_uid"), to) || eq(f.get("uid"), to) && eq(f.get("to_uid"), uid)))
                return fail("不是好友");
            sysmsg(to, "好友", name(uid) + "解除了和您的好友关系");
            return ok();
        });
        on("sns_good_friends", q -> {
            String uid = me(q);
            Map<String, Object> u = user(uid);
            double seen = dn(u, "seen_gf");
            if (u != null) u.put("seen_gf", now());
            return page(friends(uid, 2), q, 10, f -> with(card(f.get("to_uid"), q), "nick", name(f.get("to_uid")), "time", f.get("time"),
                    "gf_new", dn(f, "time") > seen ? 1 : 0));
        });
        on("sns_net_friends", q -> {
            String uid = me(q);
            Map<String, Object> u = user(uid);
            double seen = dn(u, "seen_nf");
            if (u != null) u.put("seen_nf", now());
            return page(friends(uid, 1), q, 300, f -> with(face(f.get("to_uid"), q), "time", f.get("time"), "nf_new", dn(f, "time") > seen ? 1 : 0));
        });
        on("sns_unkown_friends", q -> page(unknown(me(q)), q, 300, m -> with(face(m.get("uid"), q), "time", m.get("time"))));
        on("sns_search_friends", q -> {
            String key = q.s("key");
            List<Map<String, Object>> l = all("friend", f -> eq(f.get("uid"), me(q)) && (key.isEmpty() || key.equals("*")
                    || name(f.get("to_uid")).contains(key) || eq(f.get("to_uid"), key)));
            if (l.isEmpty()) return fail("没有找到该好友", "not_have", true);
            return page(l, q, 10, f -> with(face(f.get("to_uid"), q), "flag", f.get("flag")));
        });

        on("sns_sys_msgs", q -> {
            List<Map<String, Object>> l = all("sysmsg", m -> eq(m.get("uid"), me(q)));
            l.sort(newest("id"));
            return page(l, q, 20, m -> {
                Map<String, Object> r = pick(m, "tip_id", "msg", "readed", "save_time");
                m.put("readed", true);
                return r;
            });
        });

        // ---- private messages
        on("sns_send_msg", q -> {
            String uid = q.any("uid", "phone_uid"), to = q.s("to_uid");
            if (user(uid) == null || user(to) == null) return fail("用户不存在");
            if (!q.has("msg") && !q.has("xid")) return fail("请填写内容");
            int id = next();
            add("msg", "msg_id", id, "uid", uid, "to_uid", to, "msg", q.s("msg"), "xid", q.s("xid"), "xlen", (long) q.d("xlen"), "xkind", q.s("xkind"),
                    "time", now(), "read", false);
            return ok("msg_id", id);
        });
        on("sns_get_msgs", q -> {
            String uid = me(q), to = q.s("to_uid");
            List<Map<String, Object>> l = all("msg", m -> eq(m.get("uid"), uid) && eq(m.get("to_uid"), to) || eq(m.get("uid"), to) && eq(m.get("to_uid"), uid));
            for (Map<String, Object> m : l) if (eq(m.get("to_uid"), uid)) m.put("read", true);
            l.sort(newest("msg_id"));
            return page(l, q, 10, m -> pick(m, "msg", "time", "uid", "msg_id", "xid", "xkind", "xlen"));
        });
        on("sns_msg_user_list", q -> {
            String uid = me(q);
            Map<String, Map<String, Object>> last = new LinkedHashMap<>();
            for (Map<String, Object> m : all("msg", m -> eq(m.get("uid"), uid) || eq(m.get("to_uid"), uid)))
                last.put(eq(m.get("uid"), uid) ? s(m, "to_uid") : s(m, "uid"), m);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : last.entrySet()) l.add(with(e.getValue(), "other", e.getKey()));
            l.sort(newest("msg_id"));
            return page(l, q, 10, m -> {
                Map<String, Object> f = face(m.get("other"), q);
                return with(pick(m, "msg", "time", "msg_id", "xid", "xkind", "xlen"), "uid", m.get("other"), "from_uid", m.get("uid"),
                        "name", f.get("name"), "tx_id", f.get("tx_id"), "msg_new", all("msg", x -> eq(x.get("uid"), m.get("other"))
                                && eq(x.get("to_uid"), uid) && !Boolean.TRUE.equals(x.get("read"))).size());
            });
        });

        // ---- feeds
        on("userfeeds_filter", q -> feedPage(all("feed", f -> true), q));
        on("userfeeds_sec", q -> feedPage(followedFeeds(me(q)), q));
        on("userfeeds_friend_sec", q -> feedPage(all("feed", f -> friend(me(q), s(f, "uid")) != null), q));
        on("friends_posts", q -> postList(q, all("post", p -> friend(me(q), s(p, "uid")) != null && !eq(p.get("nm"), "yes")), "new"));
        on("userfeeds_atme_sec", q -> {
            Map<String, Object> u = user(me(q));
            if (u != null) u.put("seen_feed", now());
            return feedPage(all("feed", f -> eq(f.get("to_uid"), me(q))), q);
        });
        on("bbs_user_feeds", q -> {
            Object l = Json.parse(q.s("list"));
            Set<String> ids = new LinkedHashSet<>();
            if (l instanceof List) for (Object o : (List<?>) l) ids.add(String.valueOf(o instanceof Map ? ((Map<?, ?>) o).get("id") : o));
            else ids.addAll(followed(me(q)));
            return feedPage(all("feed", f -> ids.contains(s(f, "kind_id"))), q);
        });
        on("userfeeds_unread_cnt3", q -> {
            String uid = me(q), k = q.s("kind");
            List<Map<String, Object>> l = k.equals("me") ? all("feed", f -> eq(f.get("to_uid"), uid))
                    : k.equals("friend") ? all("feed", f -> friend(uid, s(f, "uid")) != null) : followedFeeds(uid);
            double newest = q.d("feed_id");
            return ok("cnt", (int) l.stream().filter(f -> dn(f, "feed_id") > newest && !eq(f.get("uid"), uid)).count());
        });

        // ---- circles
        on("new_circle", q -> {
            String uid = q.any("uid", "phone_uid");
            if (user(uid) == null) return fail("请先登录");
            if (!q.has("name")) return fail("请填写圈子名称");
            if (one("circle", "name", q.s("name")) != null) return fail("该圈子已存在");
            int cid = next();
            add("circle", "cid", String.valueOf(cid), "name", q.s("name"), "kind", q.s("kind"), "desc", q.s("desc"), "lng", q.d("gps_lng"),
                    "lat", q.d("gps_lat"), "create_uid", uid, "create_time", now(), "img_id", "0");
            add("cmem", "cid", String.valueOf(cid), "uid", uid, "flag", 0, "checked", true, "time", now());
            return ok("cid", cid);
        });
        on("mod_circle", q -> {
            Map<String, Object> c = circle(q);
            if (c == null) return fail("圈子不存在");
            if (!cadmin(c.get("cid"), q.any("uid", "phone_uid"))) return fail("没有权限");
            for (String f : new String[]{"name", "kind", "desc"}) if (q.has(f)) c.put(f, q.s(f));
            if (fix(q.d("gps_lng"), q.d("gps_lat"))) { c.put("lng", q.d("gps_lng")); c.put("lat", q.d("gps_lat")); }
            return ok();
        });
        on("save_circle_img", q -> {
            Map<String, Object> c = circle(q);
            if (c == null || q.file == null) return fail("圈子不存在");
            if (!q.me.isEmpty() && !cadmin(c.get("cid"), q.me)) return fail("没有权限"); // the upload carries no session
            Object img = saveImage(q).get("img_id");
            c.put("img_id", img);
            return ok("img_id", img);
        });
        on("circle_info,circle_info_flag", q -> {
            Map<String, Object> c = circle(q);
            if (c == null) return fail("圈子不存在");
            return with(circleJson(c, q), "ret", true, "msg", "ok", "flag", cflag(c.get("cid"), me(q)));
        });
        on("join_circle", q -> {
            Map<String, Object> c = circle(q);
            String uid = q.any("uid", "phone_uid");
            if (c == null || user(uid) == null) return fail("圈子不存在", "not_have_card", false);
            if (!hasCard(uid)) return fail("请先填写名片", "not_have_card", true);
            if (cmem(c.get("cid"), uid) != null) return fail("已经申请或加入了该圈子", "not_have_card", false);
            add("cmem", "cid", c.get("cid"), "uid", uid, "flag", 2, "checked", false, "time", now());
            for (Map<String, Object> m : cmembers(c.get("cid"), true))
                if (cadmin(c.get("cid"), m.get("uid"))) sysmsg(m.get("uid"), "圈子", name(uid) + "申请加入圈子“" + c.get("name") + "”");
            return ok("not_have_card", false);
        });
        on("quit_circle", q -> {
            Map<String, Object> c = circle(q), m = c == null ? null : cmem(c.get("cid"), q.any("uid", "phone_uid"));
            if (m == null) return fail("不是圈子成员");
            if (n(m, "flag") == 0) return fail("创建者不能退出圈子");
            t("cmem").remove(m);
            return ok();
        });
        on("circle_users", q -> page(cmembers(q.s("cid"), true), q, 1000, m -> with(card(m.get("uid"), q), "flag", m.get("flag"))));
        on("unchecked_user", q -> cadmin(q.s("cid"), me(q)) ? page(cmembers(q.s("cid"), false), q, 1000,
                m -> with(card(m.get("uid"), q), "flag", m.get("flag"))) : fail("没有权限"));
        on("check_user", q -> {
            String cid = q.s("cid"), mid = q.any("mid", "phone_uid").isEmpty() ? q.me : q.any("mid", "phone_uid");
            Map<String, Object> m = cmem(cid, q.s("uid"));
            if (m == null) return fail("不是圈子成员");
            int target = q.i("flag", 2);
            boolean adminChange = target == 1 || n(m, "flag") == 1;
            if (!cadmin(cid, mid) || adminChange && cflag(cid, mid) != 0 || n(m, "flag") == 0) return fail("没有权限");
            String c = "圈子“" + s(circle(cid), "name") + "”";
            boolean was = Boolean.TRUE.equals(m.get("checked"));
            if (q.i("check", 1) == 2) {
                t("cmem").remove(m);
                sysmsg(m.get("uid"), "圈子", was ? "您已被移出" + c : "您加入" + c + "的申请未通过");
            } else {
                m.put("checked", true);
                m.put("flag", target);
                sysmsg(m.get("uid"), "圈子", !was ? "您加入" + c + "的申请已通过" : target == 1 ? "您已成为" + c + "的管理员" : "您已不再是" + c + "的管理员");
            }
            return ok();
        });
        on("search_circles", q -> circles(q, false));
        on("notjoin_circles", q -> circles(q, true));
        on("user_circles2", q -> {
            String uid = me(q);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> m : all("cmem", m -> eq(m.get("uid"), uid) && Boolean.TRUE.equals(m.get("checked")))) l.add(circle(m.get("cid")));
            int total = l.size();
            return page(l, q, 200, c -> {
                Object cid = c.get("cid");
                return with(circleJson(c, q), "flag", cflag(cid, uid), "mem_cnt", cmembers(cid, true).size(),
                        "msg_cnt", all("cmsg", x -> eq(x.get("cid"), cid)).size(), "nfy_cnt", all("notice", x -> eq(x.get("cid"), cid)).size(),
                        "check_cnt", cadmin(cid, uid) ? cmembers(cid, false).size() : 0, "circle_cnt", total);
            });
        });
        on("get_circle_msgs", q -> {
            List<Map<String, Object>> l = all("cmsg", x -> eq(x.get("cid"), q.s("cid")));
            l.sort(newest("msg_id"));
            return page(l, q, 15, x -> with(card(x.get("uid"), q), "msg_id", x.get("msg_id"), "send_time", x.get("send_time"), "msg", x.get("msg"),
                    "xid", s(x, "xid"), "xlen", (long) dn(x, "xlen"), "xkind", s(x, "xkind")));
        });
        on("send_circle_msg", q -> {
            String uid = q.any("uid", "phone_uid");
            int f = cflag(q.s("cid"), uid);
            if (f < 0 || f > 2) return fail("不是圈子成员");
            if (!q.has("msg") && !q.has("xid")) return fail("请填写内容");
            int id = next();
            add("cmsg", "msg_id", id, "cid", q.s("cid"), "uid", uid, "msg", q.s("msg"), "xid", q.s("xid"), "xlen", (long) q.d("xlen"),
                    "xkind", q.s("xkind"), "send_time", now());
            return ok("msg_id", id);
        });
        on("get_circle_notices", q -> {
            List<Map<String, Object>> l = all("notice", x -> eq(x.get("cid"), q.s("cid")));
            l.sort(newest("nid"));
            return page(l, q, 20, x -> with(card(x.get("uid"), q), "nid", x.get("nid"), "create_time", x.get("create_time"),
                    "notice", x.get("notice"), "xid", s(x, "xid"), "xlen", (long) dn(x, "xlen"), "xkind", s(x, "xkind")));
        });
        on("set_circle_notice", q -> {
            String uid = q.any("uid", "phone_uid");
            if (!cadmin(q.s("cid"), uid)) return fail("没有权限");
            if (!q.has("notice") && !q.has("xid")) return fail("请填写内容");
            int id = next();
            add("notice", "nid", id, "cid", q.s("cid"), "uid", uid, "notice", q.s("notice"), "xid", q.s("xid"), "xlen", (long) q.d("xlen"),
                    "xkind", q.s("xkind"), "create_time", now());
            return ok("nid", id);
        });
        on("del_circle_notice", q -> {
            Map<String, Object> x = one("notice", "nid", q.s("nid"));
            String uid = q.any("uid", "phone_uid");
            if (x == null || !eq(x.get("cid"), q.s("cid"))) return fail("公告不存在");
            if (!eq(x.get("uid"), uid) && !cadmin(q.s("cid"), uid)) return fail("没有权限");
            t("notice").remove(x);
            return ok();
        });
    }

    Map<String, Object> circle(Object cid) { return one("circle", "cid", cid); }

    /** Circles matching the key (all for "*" or none), nearest first; notJoin leaves out the caller's. */
    Map<String, Object> circles(Req q, boolean notJoin) {
        String key = q.s("key"), uid = me(q);
        List<Map<String, Object>> l = all("circle", c -> (key.isEmpty() || key.equals("*") || (s(c, "name") + s(c, "kind") + s(c, "desc")).contains(key))
                && !(notJoin && cmem(c.get("cid"), uid) != null));
        return page(nearest(l, q), q, 10, c -> circleJson(c, q));
    }

    /** Users who wrote to uid and are not among uid's friends, latest first. */
    List<Map<String, Object>> unknown(String uid) {
        Map<String, Map<String, Object>> by = new LinkedHashMap<>();
        for (Map<String, Object> m : all("msg", m -> eq(m.get("to_uid"), uid) && friend(uid, s(m, "uid")) == null)) by.put(s(m, "uid"), m);
        List<Map<String, Object>> l = new ArrayList<>(by.values());
        l.sort(newest("msg_id"));
        return l;
    }
}
