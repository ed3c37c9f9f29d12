package selnotia.lbbs;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import stubserver.StubServer;

/** Board test data: requests another client (another user's phone) sends to the stub server, and what the server holds. */
public final class Board {
    private Board() {
    }

    /** POSTs the form (key, value ...) to the server's path and returns its JSON reply. */
    public static JSONObject ask(StubServer server, String path, Object... kv) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2)
                form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), StandardCharsets.UTF_8));
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** A channel made by uid (as the channel creator screen makes it); returns its id. */
    static String channel(StubServer server, String uid, String name, String desc) {
        return ask(server, "/pindao_huashuo_create", "uid", uid, "name", name, "desc", desc, "img_id", "0",
                "gps_lng", 116.31, "gps_lat", 39.98, "loc_addr", "北京市海淀区").optString("id");
    }

    /** A post by uid in the channel; returns its id. */
    static String post(StubServer server, String uid, String kindId, String subject, String content) {
        return ask(server, "/new_post_plus", "uid", uid, "kind_id", kindId, "subject", subject, "content", content,
                "gps_lng", 116.31, "gps_lat", 39.98, "addr", "北京市海淀区").optString("post_id");
    }
}
