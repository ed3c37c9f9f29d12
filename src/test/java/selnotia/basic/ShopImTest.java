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
    }

    @Test
    public void theShopsReplyIsPushedIntoTheOpenChat() {
        System.setProperty("stubserver.push_port", RuntimeEnvironment.getApplication().getString(R.string.udp_service_port));
        server = AppTestSupport.startServer();
        AppTestSupport.register("13800000042", "小吴", "pw");
        HttpImActivity chat = openChat();
        AppTestSupport.startPushService();
        chat.msgEditText.setText("在吗");
        chat.findViewById(R.id.sendMsg).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shown(chat).contains("在吗"), 10000));

        server.shopSay("1", chat.phoneUid, "在的，请问要点什么");
        assertTrue(AppTestSupport.idleUntil(() -> shown(chat).contains("在的，请问要点什么"), 15000));
        assertEquals(List.of("在吗", "在的，请问要点什么"), shown(chat));
    }
}
