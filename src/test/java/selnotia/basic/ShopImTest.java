package selnotia.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnotia.AppTestSupport;
import selnotia.adapter.MsgItem;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** IM with a shop: the last messages and the older history, sending a message, the shop's reply pushed into the open chat. */
@RunWith(RobolectricTestRunner.class)
public class ShopImTest {
    private StubServer server;

    @After
    public void stop() {
        System.clearProperty("stubserver.push_port");
        if (server != null) server.stop();
    }

    /** The chat as a shop's service page opens it. */
    private static HttpImActivity openChat() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HttpImActivity.class);
        i.putExtra("shop_id", "1");
        i.putExtra("shop_name", "老王家常菜");
        i.putExtra("notice", "本周新菜八折");
        i.putExtra("img_id", "0");
        HttpImActivity chat = Robolectric.buildActivity(HttpImActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> chat.msgAdapter != null, 10000));
        return chat;
    }

    private static List<String> shown(HttpImActivity chat) {
        List<String> out = new ArrayList<>();
        for (Object m : chat.msgs) out.add(((MsgItem) m).getMessage());
        return out;
    }

    @Test
    public void showsLastMessagesThenOlderOnesAndSends() {
        server = AppTestSupport.startServer();
        String uid = AppTestSupport.register("13800000041", "小周", "pw");
        for (int n = 1; n <= 25; n++) server.shopSay("1", uid, "消息" + n);

        HttpImActivity chat = openChat();
        List<String> first = shown(chat);
        assertEquals(20, first.size());
        assertEquals("消息6", first.get(0));
        assertEquals("消息25", first.get(19));

        ListView lv = chat.findViewById(R.id.list);
        chat.onScroll(lv, 0, 5, 20);
        assertTrue(AppTestSupport.idleUntil(() -> chat.msgs.size() == 25, 10000));
        assertEquals("消息1", shown(chat).get(0));
        assertEquals("消息25", shown(chat).get(24));

        chat.msgEditText.setText("晚上六点送一份宫保鸡丁");
        chat.findViewById(R.id.sendMsg).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shown(chat).contains("晚上六点送一份宫保鸡丁"), 10000));
        List<Map<String, Object>> inbox = server.shopInbox("1");
        assertEquals("晚上六点送一份宫保鸡丁", inbox.get(inbox.size() - 1).get("msg"));
        assertEquals(uid, String.valueOf(inbox.get(inbox.size() - 1).get("phone_uid")));

        // the shops I talk with, each with its last message, reopen the chat
        MsgShopActivity talks = Robolectric.buildActivity(MsgShopActivity.class).setup().get();
        ListView shops = talks.findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> shops.getAdapter() != null, 10000));
        assertEquals(1, shops.getAdapter().getCount());
        List<String> row = AppTestSupport.visibleTexts(shops.getAdapter().getView(0, null, shops));
        assertTrue(row.toString(), row.contains("老王家常菜") && row.contains("晚上六点送一份宫保鸡丁"));
        shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
        HttpImActivity again = AppTestSupport.startNext(HttpImActivity.class);
        assertEquals("1", again.shopId);
    }

    @Test
    public void theShopsReplyIsPushedIntoTheOpenChat() {
        System.setProperty("stubserver.push_port", RuntimeEnvironment.getApplication().getString(R.string.udp_service_port));
        server = AppTestSupport.startServer();
        String uid = AppTestSupport.register("13800000042", "小吴", "pw");
        server.shopSay("1", uid, "欢迎光临");
        HttpImActivity chat = openChat();
        assertEquals(List.of("欢迎光临"), shown(chat));
        AppTestSupport.startPushService();

        server.shopSay("1", uid, "在的，请问要点什么");
        assertTrue(AppTestSupport.idleUntil(() -> shown(chat).contains("在的，请问要点什么"), 15000));
        assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getSelectedItemPosition()); // the reply is scrolled to
        chat.msgEditText.setText("一份水煮鱼");
        chat.findViewById(R.id.sendMsg).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shown(chat).contains("一份水煮鱼"), 10000));
        AppTestSupport.idleUntil(() -> false, 3000); // the chat's poll runs again: nothing shows twice
        assertEquals(List.of("欢迎光临", "在的，请问要点什么", "一份水煮鱼"), shown(chat));
    }
    @Test
    public void aReplyToAClosedChatIsNotifiedAndAnsweredOverThePushSocket() {
        System.setProperty("stubserver.push_port", RuntimeEnvironment.getApplication().getString(R.string.udp_service_port));
        server = AppTestSupport.startServer();
        String uid = AppTestSupport.register("13800000043", "小何", "pw");
        Robolectric.buildActivity(MsgShopActivity.class).setup();
        android.app.Service push = AppTestSupport.startPushService();

        server.shopSay("3", uid, "水已送到楼下");
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertTrue(AppTestSupport.idleUntil(() -> !org.robolectric.Shadows.shadowOf(nm).getAllNotifications().isEmpty(), 10000));
        Intent open = org.robolectric.Shadows.shadowOf(org.robolectric.Shadows.shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ImActivity im = Robolectric.buildActivity(ImActivity.class, open).setup().get();
        assertTrue(org.robolectric.Shadows.shadowOf(im.webView).getLastLoadDataWithBaseURL().data.contains("水已送到楼下"));

        im.messageInput.setText("谢谢");
        im.findViewById(R.id.sendMsg).performClick();
        for (Intent asked; (asked = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            push.onStartCommand(asked, 0, 2); // the host hands each start to the running service
        assertTrue(AppTestSupport.idleUntil(() -> server.shopInbox("3").size() == 1, 10000));
        assertEquals("谢谢", server.shopInbox("3").get(0).get("msg"));
        assertEquals(uid, String.valueOf(server.shopInbox("3").get(0).get("phone_uid")));
    }

    @Test
    public void theUdpChatLetsGoOfItsSocketWhenClosed() throws Exception {
        org.robolectric.android.controller.ActivityController<UdpImActivity> screen = Robolectric.buildActivity(UdpImActivity.class).setup();
        UdpImActivity chat = screen.get();
        assertTrue(chat.receiveThread.isAlive());
        screen.destroy();
        chat.receiveThread.join(3000);
        assertTrue(chat.socket.isClosed() && !chat.receiveThread.isAlive());
    }
}
