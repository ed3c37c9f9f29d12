package selnotia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnotia.AppTestSupport;
import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** The network layer: a form POST to the saved server host, reported start -> P -> F, P and F on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private StubServer server;
    private SelnotiaDbHelper db;

    /** Records the calls in order, with the thread each ran on. */
    static final class Recorder implements RequestCallback {
        final List<String> calls = new ArrayList<>();
        JSONObject parsed, ended;
        boolean done;

        public void onRequestStart() { calls.add("start" + (main() ? "@main" : "")); }
        public boolean onResponse(JSONObject json) { parsed = json; calls.add("P" + (main() ? "@main" : "")); return true; }
        public boolean onRequestEnd(JSONObject json) { ended = json; done = true; calls.add("F" + (main() ? "@main" : "")); return true; }
        static boolean main() { return Looper.myLooper() == Looper.getMainLooper(); }
    }

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
        db = new SelnotiaDbHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    private Recorder send(Object res, Object... kvs) {
        HttpRequester requester = new HttpRequester(RuntimeEnvironment.getApplication());
        Recorder r = new Recorder();
        requester.setCallback(r);
        if (res instanceof Integer) requester.request((Integer) res, kvs);
        else requester.request((String) res, kvs);
        assertTrue(requester.isRunning());
        assertTrue("the reply came", AppTestSupport.idleUntil(() -> r.done, 10000));
        assertFalse(requester.isRunning());
        return r;
    }

    @Test
    public void postsToTheSavedHostAndReportsStartThenParseThenFollowUpOnTheMainThread() throws Exception {
        Recorder r = send(R.string.phone_user_udid_url, "imei", "860000000000001");
        assertEquals(List.of("start@main", "P@main", "F@main"), r.calls);
        assertTrue(r.parsed.getBoolean("ret"));
        assertNotNull(r.parsed.getString("udid"));
        assertEquals(r.parsed, r.ended);

        // a reply that is no 200 (an unknown path) gives null to both reply methods
        Recorder missing = send("/no_such_path");
        assertEquals(List.of("start@main", "P@main", "F@main"), missing.calls);
        assertNull(missing.parsed);
        assertNull(missing.ended);

        // no server: the caller is told it cannot reach the network, not left waiting
        server.stop();
        Recorder down = send(R.string.phone_user_udid_url);
        assertFalse(down.parsed.getBoolean("ret"));
        assertEquals("无法联网", down.parsed.getString("msg"));
    }

    @Test
    public void aSessionErrorLogsInAgainAndStoresTheNewSession() throws Exception {
        JSONObject device = send(R.string.phone_user_udid_url).parsed;
        db.saveSystemInfo("ibg_udid", device.getString("udid"), "");
        db.saveSystemInfo("safe_md5", device.getString("safe_md5"), "");
        db.saveSystemInfo("session_id", "stale", "");

        Recorder r = send(R.string.get_user_msg_url, "phone_uid", device.getString("udid"));
        assertFalse(r.parsed.getBoolean("ret"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.session_refresh), r.parsed.getString("msg"));
        String session = db.getSystemInfoValue("session_id");
        assertNotEquals("stale", session);
        assertNotNull(session);
        // the retried request goes through with the stored session
        assertTrue(send(R.string.get_user_msg_url, "phone_uid", device.getString("udid")).parsed.getBoolean("ret"));

        // a device the server does not know: the session times out and the stored identity is dropped
        db.saveSystemInfo("safe_md5", "wrong", "");
        db.saveSystemInfo("session_id", "stale", "");
        db.saveSystemInfo("login_phone", "13800000000", "");
        Recorder timeout = send(R.string.get_user_msg_url);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.session_timeout), timeout.parsed.getString("msg"));
        assertNull(db.getSystemInfoValue("session_id"));
        assertNull(db.getSystemInfoValue("ibg_udid"));
        assertNull(db.getSystemInfoValue("login_phone"));
    }
}
