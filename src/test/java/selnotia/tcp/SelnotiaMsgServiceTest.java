package selnotia.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Vector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnotia.AppTestSupport;
import selnotia.basic.ImActivity;
import selnotia.basic.MsgShopActivity;
import selnotia.basic.MyOrderInfoActivity;
import selnotia.codec.StringCodec;
import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.huashuo.R;
import selnotia.util.ObjectStore;
import stubserver.StubServer;

/** The IM push socket: the user's line goes to the shop, the server's pushes come back through StringCodec. */
@RunWith(RobolectricTestRunner.class)
public class SelnotiaMsgServiceTest {
    private StubServer server;
    private SelnotiaMsgService service;

    @After
    public void stop() throws Exception {
        // a service left running keeps its threads: keep them from reconnecting to a later test's server
        if (service != null) {
            service.timer.cancel();
            service.connected = true;
            if (service.socket != null) service.socket.close();
        }
        System.clearProperty("stubserver.push_port");
        if (server != null) server.stop();
    }

    private void startServer(Application app) throws InterruptedException {
        // the push port the app names (udp_service_port); another run may hold it for a moment
        System.setProperty("stubserver.push_port", app.getString(R.string.udp_service_port));
        long end = System.currentTimeMillis() + 20000;
        while (server == null) {
            try {
                server = AppTestSupport.startServer();
            } catch (RuntimeException busy) {
                if (System.currentTimeMillis() > end) throw busy;
                Thread.sleep(200);
            }
        }
    }

    @Test
    public void sendsAChatLineAndTurnsServerPushesIntoABroadcastOrNotifications() throws Exception {
        SelnotiaApplication app = (SelnotiaApplication) RuntimeEnvironment.getApplication();
        startServer(app);
        SelnotiaDbHelper db = new SelnotiaDbHelper(app);
        db.saveSystemInfo("ibg_udid", "4242", "");
        service = Robolectric.buildService(SelnotiaMsgService.class).create().get();

        // the user's line (as ImActivity sends it) reaches the shop over the socket
        JSONObject line = new JSONObject().put("msg", "有外卖吗").put("shop_id", "1").put("phone_uid", "4242").put("kind", "shop_im");
        service.onStart(new Intent(app, SelnotiaMsgService.class).putExtra("op", "shop_im_send").putExtra("json", line.toString()), 1);
        assertTrue("the shop got the line", AppTestSupport.idleUntil(() -> server.shopInbox("1").size() == 1, 10000));
        assertEquals("有外卖吗", server.shopInbox("1").get(0).get("msg"));

        // the IM screen is open: the shop's answer is stored and broadcast to it
        app.setAttribute("shop_im:4242", "yes");
        server.shopSay("1", "4242", "有，半小时送到");
        assertTrue("broadcast", AppTestSupport.idleUntil(() -> !shadowOf(app).getBroadcastIntents().isEmpty(), 10000));
        Intent b = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.selnotia.user.shop_im_msg", b.getAction());
        assertEquals("1", b.getStringExtra("shop_id"));
        assertEquals("4242", b.getStringExtra("phone_uid"));
        assertEquals("有，半小时送到", b.getStringExtra("msg"));
        Vector<?> stored = db.queryImMessages("1", "4242", 10);
        assertEquals("有，半小时送到", ((ObjectStore) stored.get(stored.size() - 1)).getString("msg"));
        assertEquals("shop", ((ObjectStore) stored.get(stored.size() - 1)).getString("from"));

        // the screen is closed: a notification that opens the IM screen; an order answer opens the order
        app.setAttribute("shop_im:4242", null);
        server.shopSay("1", "4242", "到了");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("a notification", AppTestSupport.idleUntil(() -> shadowOf(nm).size() == 1, 10000));
        // (the service reuses one Notification object, which the device copies on notify: look at each as it comes)
        Notification im = shadowOf(nm).getNotification(1);
        assertEquals(ImActivity.class.getName(), shadowOf(im.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        int order = server.makeOrder("4242", "1", "张三", "13800000000", "中关村大街1号", 101, 2);
        server.answerOrder(order, true);
        assertTrue("the order notice", AppTestSupport.idleUntil(() -> shadowOf(nm).size() == 2, 10000));
        Notification orderNote = shadowOf(nm).getNotification(2);
        Intent open = shadowOf(orderNote.contentIntent).getSavedIntent();
        assertEquals(MyOrderInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(order), open.getStringExtra("order_id"));

        // a second order's notice: each notice still opens its own order
        android.app.PendingIntent firstOpen = orderNote.contentIntent;
        int second = server.makeOrder("4242", "1", "张三", "13800000000", "中关村大街1号", 102, 1);
        server.answerOrder(second, false);
        assertTrue("the second order notice", AppTestSupport.idleUntil(() -> shadowOf(nm).size() == 3, 10000));
        assertEquals(String.valueOf(second), shadowOf(shadowOf(nm).getNotification(3).contentIntent).getSavedIntent().getStringExtra("order_id"));
        assertEquals(String.valueOf(order), shadowOf(firstOpen).getSavedIntent().getStringExtra("order_id"));
    }

    @Test
    public void afterAnotherUserLogsInTheSocketIsHisWithHisSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startServer(app);
        String a = AppTestSupport.register("13800000051", "小甲", "pw");
        Robolectric.buildActivity(MsgShopActivity.class).setup();
        service = (SelnotiaMsgService) AppTestSupport.startPushService();
        java.net.Socket first = service.socket;

        // B logs in; the next screen starts the service with B's uid
        String b = AppTestSupport.register("13800000052", "小乙", "pw");
        Robolectric.buildActivity(MsgShopActivity.class).setup();
        for (Intent asked; (asked = shadowOf(app).getNextStartedService()) != null; ) service.onStartCommand(asked, 0, 2);
        assertTrue("B's socket", AppTestSupport.idleUntil(() -> service.connected && service.socket != first, 10000));
        SelnotiaDbHelper db = new SelnotiaDbHelper(app);
        assertEquals(db.getSystemInfoValue("session_id"), service.sessionId);
        AppTestSupport.idleUntil(() -> false, 300);

        server.shopSay("1", a, "给小甲");
        server.shopSay("1", b, "给小乙");
        assertTrue("B's message", AppTestSupport.idleUntil(() -> db.queryImMessages("1", b, 10) != null, 10000));
        Vector<?> got = db.queryImMessages("1", b, 10);
        assertEquals(1, got.size());
        assertEquals("给小乙", ((ObjectStore) got.get(0)).getString("msg"));

        // the host destroys the service: its socket is closed and its threads end
        service.onDestroy();
        assertTrue(service.socket.isClosed());
        service.connectThread.join(3000);
        service.recvThread.join(3000);
        assertFalse(service.connectThread.isAlive() || service.recvThread.isAlive());
    }

    @Test
    public void eachPacketIsHandledHoweverTheStreamSplitsOrJoinsThem() throws Exception {
        SelnotiaApplication app = (SelnotiaApplication) RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(SelnotiaMsgService.class).get();
        service.phoneUid = "4242";
        app.setAttribute("shop_im:4242", "yes");
        java.io.ByteArrayOutputStream both = new java.io.ByteArrayOutputStream();
        for (String msg : new String[]{"第一条", "第二条"})
            both.write(StringCodec.encode(new JSONObject().put("kind", "shop_im").put("shop_id", "1").put("msg", msg).toString()));
        // two packets back to back in the stream, which hands over 16 bytes a read
        service.input = new java.io.ByteArrayInputStream(both.toByteArray()) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 16));
            }
        };
        service.handlePkg();
        service.handlePkg();
        java.util.List<String> got = new java.util.ArrayList<>();
        for (Intent b : shadowOf(app).getBroadcastIntents()) got.add(b.getStringExtra("msg"));
        assertEquals(java.util.List.of("第一条", "第二条"), got);
    }
}
