package selnotia.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import selnotia.AppTestSupport;
import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** Consignee addresses: save new ones, list them (the chosen one checked), select one, delete one. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private StubServer server;
    private SelnotiaDbHelper db;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
        db = new SelnotiaDbHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static UserAddrListActivity openList() {
        UserAddrListActivity list = Robolectric.buildActivity(UserAddrListActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> list.getListView().getAdapter() != null, 10000));
        return list;
    }

    private static void save(UserAddrInfoActivity info, String address) {
        ((TextView) info.findViewById(R.id.address)).setText(address);
        info.findViewById(R.id.mod).performClick();
    }

    @Test
    public void savesListsSelectsAndDeletesAddresses() throws Exception {
        UserAddrListActivity guest = Robolectric.buildActivity(UserAddrListActivity.class).setup().get();
        assertEquals("您未登录帐户", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        String uid = AppTestSupport.register("13800000021", "小赵", "pw");
        UserAddrListActivity list = openList();
        assertEquals(0, list.getListView().getAdapter().getCount());
        list.findViewById(R.id.add_new_address).performClick();
        UserAddrInfoActivity first = AppTestSupport.startNext(UserAddrInfoActivity.class);
        assertEquals("小赵", ((TextView) first.findViewById(R.id.chenghu)).getText().toString());
        save(first, "号");
        assertFalse(first.isFinishing());
        save(first, "海淀区苏州街5号");
        assertTrue(AppTestSupport.idleUntil(first::isFinishing, 10000));

        UserAddrInfoActivity second = Robolectric.buildActivity(UserAddrInfoActivity.class).setup().get();
        save(second, "朝阳区建国路1号");
        assertTrue(AppTestSupport.idleUntil(second::isFinishing, 10000));
        String secondId = db.getSystemInfoValue("p-user-addrid");

        list = openList();
        ListView lv = list.getListView();
        assertEquals(2, lv.getAdapter().getCount());
        assertFalse(((RadioButton) lv.getAdapter().getView(0, null, lv).findViewById(R.id.select_btn)).isChecked());
        assertTrue(((RadioButton) lv.getAdapter().getView(1, null, lv).findViewById(R.id.select_btn)).isChecked());

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals("海淀区苏州街5号", db.getSystemInfoValue("p-user-address"));
        assertTrue(list.isFinishing());

        list = openList();
        lv = list.getListView();
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.del_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("朝阳区建国路1号"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> false, 200);
        assertEquals(1, lv.getAdapter().getCount());

        ListView again = openList().getListView();
        assertEquals(1, again.getAdapter().getCount());
        assertEquals("海淀区苏州街5号", ((TextView) again.getAdapter().getView(0, null, again).findViewById(R.id.address)).getText().toString());
        assertFalse(AppTestSupport.rowTexts(again.getAdapter(), again).toString().contains("朝阳区建国路1号"));
        String left = new String(new java.net.URL("http://127.0.0.1:" + server.port() + "/get_user_addrs?phone_uid=" + uid).openStream().readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8);
        org.json.JSONArray list2 = new org.json.JSONObject(left).getJSONArray("list");
        assertEquals(1, list2.length());
        assertFalse(secondId.equals(list2.getJSONObject(0).getString("addr_id")));
    }
}
