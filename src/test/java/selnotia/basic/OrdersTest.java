package selnotia.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** Orders: my order list, one order's details, the shop's answer pushed to the phone and opened from its notice. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private StubServer server;

    @After
    public void stop() {
        System.clearProperty("stubserver.push_port");
        if (server != null) server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyOrdersNewestFirstAndShowsOne() {
        server = AppTestSupport.startServer();
        String uid = AppTestSupport.register("13800000031", "小钱", "pw");
        int first = server.makeOrder(uid, "1", "小钱", "13800000031", "海淀区苏州街5号", "101", 2, "103", 2);
        int second = server.makeOrder(uid, "2", "小钱", "13800000031", "海淀区苏州街5号", "201", 1);
        server.answerOrder(second, true);

        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("user_start", true);
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, i).setup().get();
        ListView lv = list.findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> lv.getAdapter() != null, 10000));
        assertEquals(2, lv.getAdapter().getCount());
        View top = lv.getAdapter().getView(0, null, lv);
        assertEquals("快洁洗衣店(￥15.00)", text(top, R.id.name));
        assertEquals("[已拒绝]", text(top, R.id.status));
        assertEquals("刚刚", text(top, R.id.save_time));
        assertEquals("[未处理]", text(lv.getAdapter().getView(1, null, lv), R.id.status));

        server.answerOrder(first, false); // the shop accepts while the list is open
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        MyOrderInfoActivity info = Robolectric.buildActivity(MyOrderInfoActivity.class, asked.intent).setup().get();
        assertEquals(String.valueOf(first), info.orderId);
        assertTrue(AppTestSupport.idleUntil(() -> info.itemList.getAdapter() != null, 10000));
        assertEquals("￥60.00", info.moneyText.getText().toString());
        assertEquals("[已接受]", info.statusText.getText().toString());
        assertEquals(2, info.itemList.getAdapter().getCount());
        assertTrue(AppTestSupport.visibleTexts(info.itemList.getAdapter().getView(0, null, info.itemList)).toString().contains("宫保鸡丁"));
        info.finish();
        shadowOf(list).receiveResult(asked.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("[已接受]", text(lv.getAdapter().getView(1, null, lv), R.id.status));
    }

    @Test
    public void anOrderNoticeReloadsMyOpenOrderList() {
        server = AppTestSupport.startServer();
        String uid = AppTestSupport.register("13800000033", "小周", "pw");
        server.makeOrder(uid, "1", "小周", "13800000033", "海淀区苏州街5号", "101", 1);
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("user_start", true)).setup().get();
        ListView lv = list.findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, 10000));
        server.makeOrder(uid, "2", "小周", "13800000033", "海淀区苏州街5号", "201", 1);
        list.sendBroadcast(new Intent("android.intent.action.shop-client-order-notice"));
        assertTrue(AppTestSupport.idleUntil(() -> lv.getAdapter().getCount() == 2, 10000));
        AppTestSupport.idleUntil(() -> false, 500);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("快洁洗衣店(￥15.00)", text(lv.getAdapter().getView(0, null, lv), R.id.name));
    }

    @Test
    public void theShopsAnswerIsPushedAndItsNoticeOpensTheOrder() {
        System.setProperty("stubserver.push_port", getString(R.string.udp_service_port));
        server = AppTestSupport.startServer();
        String uid = AppTestSupport.register("13800000032", "小孙", "pw");
        int order = server.makeOrder(uid, "4", "小孙", "13800000032", "朝阳区建国路1号", "403", 1);
        Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("user_start", true)).setup();
        AppTestSupport.startPushService();

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        server.answerOrder(order, false);
        assertTrue(AppTestSupport.idleUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 10000));
        List<Notification> all = shadowOf(nm).getAllNotifications();
        Notification notice = all.get(all.size() - 1);
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        MyOrderInfoActivity info = Robolectric.buildActivity(MyOrderInfoActivity.class, open).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> info.itemList.getAdapter() != null, 10000));
        assertEquals("[已接受]", info.statusText.getText().toString());
        assertEquals("￥128.00", info.moneyText.getText().toString());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
