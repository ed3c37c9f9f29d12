package selnotia.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnotia.AppTestSupport;
import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import selnotia.util.SharedPrefsUtil;
import stubserver.StubServer;

/** The saved service path: requests go to it, the address lookup (run by the main screens) keeps or drops it. */
@RunWith(RobolectricTestRunner.class)
public class ServicePathTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theAddressLookupKeepsTheServersAnswerAndFallsBackToTheBuiltInHostWhenItFails() {
        Application app = RuntimeEnvironment.getApplication();
        HttpUtil util = new HttpUtil(app);
        assertEquals(app.getString(R.string.shop_service_host), util.getServerHost());
        server = AppTestSupport.startServer();
        String saved = "127.0.0.1:" + server.port();
        assertEquals("http://" + saved + "/phone_user_udid", util.buildUrl(R.string.phone_user_udid_url));

        SelnotiaDbHelper db = new SelnotiaDbHelper(app);
        db.saveSystemInfo("session_id", "s1", "");
        SharedPrefsUtil store = new SharedPrefsUtil(app, app.getString(R.string.remote_host_server_path_sec));
        store.putString(app.getString(R.string.remote_service_path), "localhost:" + server.port());
        util.updateServerPath();
        AppTestSupport.idleUntil(() -> !util.dnsUpdater.isRunning(), 10000);
        assertEquals("localhost:" + server.port(), util.getServerHost());
        assertEquals("the same address: no new login", "s1", db.getSystemInfoValue("session_id"));

        server.stop();
        util.updateServerPath();
        AppTestSupport.idleUntil(() -> !util.dnsUpdater.isRunning(), 10000);
        assertEquals(app.getString(R.string.shop_service_host), util.getServerHost());
    }
}
