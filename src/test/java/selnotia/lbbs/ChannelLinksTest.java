package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** The owner's management on the channel home: linked channels (search, link, delete) and managers (search a user, appoint, remove). */
@RunWith(RobolectricTestRunner.class)
public class ChannelLinksTest {
    private StubServer server;
    private String other;
    private String kindId;
    private LbbsMainCardListActivity home;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
        other = AppTestSupport.register("13900000021", "小明同学", "pw1");
        String me = AppTestSupport.register("13900000022", "频道主", "pw2");
        kindId = Board.channel(server, me, "摄影小组", "拍照的朋友们一起交流");
        Board.ask(server, "/pindao_save_user_pindaolist", "uid", other, "list", "{\"list\":[{\"id\":\"" + kindId + "\",\"kind\":\"huashuo_pd\"}]}");
        home = Robolectric.buildActivity(LbbsMainCardListActivity.class, ChannelHomeTest.open(kindId, "摄影小组")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> home.isCreator, 10000));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Hands the closed screen's result back to the channel home, as the host does, and waits for the reload. */
    private void returnTo(android.app.Activity done, Intent started, java.util.function.BooleanSupplier reloaded) {
        assertTrue(done.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        assertTrue(AppTestSupport.idleUntil(reloaded, 10000));
    }

    private static JSONArray list(JSONArray a) {
        return a == null ? new JSONArray() : a;
    }

    @Test
    public void linkedChannelIsSearchedLinkedShownAndDeleted() {
        home.findViewById(R.id.add_net_pd).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        LbbsNetPdAddActivity add = AppTestSupport.startNext(LbbsNetPdAddActivity.class);
        ((TextView) add.findViewById(R.id.key)).setText("读书");
        add.findViewById(R.id.search_btn).performClick();
        ListView rows = (ListView) add.findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> add.adapter != null && add.adapter.getCount() == 1, 10000));
        assertTrue(String.valueOf(AppTestSupport.rowTexts(add.adapter, rows)).contains("读书会"));
        add.adapter.getView(0, null, rows).findViewById(R.id.jia_area).performClick();
        assertTrue(AppTestSupport.idleUntil(add::isFinishing, 10000));
        assertEquals("关联频道成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("14", list(Board.ask(server, "/bbs_net_pd", "kind_id", kindId).optJSONArray("list")).optJSONObject(0).optString("id"));

        returnTo(add, started, () -> home.pdList != null && home.pdList.size() == 1);
        GridView grid = home.pdGridView;
        assertTrue(String.valueOf(AppTestSupport.rowTexts(grid.getAdapter(), grid)).contains("读书会"));
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> list(Board.ask(server, "/bbs_net_pd", "kind_id", kindId).optJSONArray("list")).length() == 0, 10000));
        assertTrue(AppTestSupport.idleUntil(() -> grid.getAdapter().getCount() == 0, 10000));
    }

    private int otherRole() {
        JSONArray l = list(Board.ask(server, "/pindao_mem_list", "kind_id", kindId).optJSONArray("list"));
        for (int i = 0; i < l.length(); i++) if (other.equals(l.optJSONObject(i).optString("uid"))) return l.optJSONObject(i).optInt("pm", 0);
        return -1;
    }

    @Test
    public void managerIsAppointedShownAndRemoved() {
        home.findViewById(R.id.add_manager).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        LbbsMainMemSetManagerActivity set = AppTestSupport.startNext(LbbsMainMemSetManagerActivity.class);
        ((TextView) set.findViewById(R.id.key)).setText("小明");
        set.findViewById(R.id.search_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> set.memberAdapter != null && set.memberAdapter.getCount() == 1, 10000));
        ListView rows = (ListView) set.findViewById(R.id.list);
        assertTrue(String.valueOf(AppTestSupport.rowTexts(set.memberAdapter, rows)).contains("小明同学"));
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(set::isFinishing, 10000));
        assertEquals("设置管理员成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, otherRole());

        returnTo(set, started, () -> home.memberList != null && home.memberList.size() == 2);
        GridView grid = home.memberGridView;
        int at = String.valueOf(AppTestSupport.rowTexts(grid.getAdapter(), grid).get(0)).contains("小明同学") ? 0 : 1;
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, at, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> otherRole() == 0, 10000));
        assertTrue(AppTestSupport.idleUntil(() -> home.memberList.size() == 1, 10000));
    }

    @Test
    public void searchScreenListsChannelsOnOpenAndShowsNoneForAnUnknownKey() {
        LbbsNetPdAddActivity add = Robolectric.buildActivity(LbbsNetPdAddActivity.class, new Intent(home, LbbsNetPdAddActivity.class)
                .putExtra("kind_id", kindId).putExtra("kind", "摄影小组")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> add.adapter != null && add.adapter.getCount() == 5, 10000));
        ((TextView) add.findViewById(R.id.key)).setText("没有这个频道");
        add.findViewById(R.id.search_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !add.loadingFlag, 10000));
        assertEquals(0, add.listView.getAdapter().getCount() - add.listView.getHeaderViewsCount() - add.listView.getFooterViewsCount());
    }
}
