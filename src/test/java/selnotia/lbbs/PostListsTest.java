package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnotia.AppTestSupport;
import selnotia.basic.SetMyPosActivity;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** The cross-channel lists: nearby posts, friends' posts, hot posts and active users. */
@RunWith(RobolectricTestRunner.class)
public class PostListsTest {
    private StubServer server;
    private String friend;
    private String stranger;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
        friend = AppTestSupport.register("13900000041", "老朋友", "pw1");
        stranger = AppTestSupport.register("13900000042", "路人甲", "pw2");
        String me = AppTestSupport.register("13900000043", "我自己", "pw3");
        Board.ask(server, "/sns_make_friend", "uid", friend, "to_uid", me, "flag", 1);
        String req = Board.ask(server, "/sns_get_mf_reqs", "uid", me).optJSONArray("list").optJSONObject(0).optString("mf_id");
        Board.ask(server, "/sns_rsp_mkf", "uid", me, "mf_id", req, "check", 1);
        // the friend posts in Beijing (near), the stranger in Shanghai (far) and gets two replies (hot)
        Board.post(server, friend, "11", "海淀的新鲜事", "就在附近");
        String far = Board.ask(server, "/new_post_plus", "uid", stranger, "kind_id", "13", "subject", "外滩夜景", "content", "远方",
                "gps_lng", 121.47, "gps_lat", 31.23).optString("post_id");
        Board.ask(server, "/new_reply_plus", "uid", friend, "post_id", far, "content", "真美");
        Board.ask(server, "/new_reply_plus", "uid", friend, "post_id", far, "content", "想去");
        new selnotia.db.SelnotiaDbHelper(RuntimeEnvironment.getApplication()).saveSystemInfo("gps_lng", "116.31", "");
        new selnotia.db.SelnotiaDbHelper(RuntimeEnvironment.getApplication()).saveSystemInfo("gps_lat", "39.98", "");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Intent func(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("user_start", true);
    }

    @Test
    public void nearbyPostsComeNearestFirst() {
        LbsBbsActivity a = Robolectric.buildActivity(LbsBbsActivity.class, func(LbsBbsActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.postAdapter != null && a.postAdapter.getCount() == 2, 10000));
        List<String> rows = AppTestSupport.rowTexts(a.postAdapter, a.listView);
        assertTrue(rows.toString(), rows.get(0).contains("海淀的新鲜事") && rows.get(1).contains("外滩夜景"));
    }

    @Test
    public void aPositionSetOnTheNearbyPostsReloadsThemAroundIt() {
        LbsBbsActivity a = Robolectric.buildActivity(LbsBbsActivity.class, func(LbsBbsActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.postAdapter != null && a.postAdapter.getCount() == 2, 10000));
        a.findViewById(R.id.gps_info).performClick();
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        SetMyPosActivity pos = AppTestSupport.startNext(SetMyPosActivity.class);
        pos.findViewById(R.id.mod_btn).performClick(); // shows the position to move
        com.baidu.mapapi.MapView map = pos.findViewById(R.id.bmapView);
        android.graphics.Point shanghai = map.getProjection().toPixels(new com.baidu.mapapi.GeoPoint(31230000, 121470000), null);
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, shanghai.x, shanghai.y, 0));
        pos.findViewById(R.id.mod_btn).performClick();
        shadowOf(a).receiveResult(asked, shadowOf(pos).getResultCode(), shadowOf(pos).getResultIntent());
        assertTrue(AppTestSupport.idleUntil(() -> a.postAdapter != null && a.postAdapter.getCount() == 2
                && AppTestSupport.rowTexts(a.postAdapter, a.listView).get(0).contains("外滩夜景"), 10000));
        String shown = ((android.widget.TextView) a.findViewById(R.id.gps_info_text)).getText().toString();
        assertTrue(shown, shown.contains("121.47"));
    }

    private static boolean loadingShown(android.app.Activity a) {
        return AppTestSupport.visibleTexts(a.getWindow().getDecorView()).contains("正在加载…");
    }

    @Test
    public void noLoadingLeftOnceAListHasLoaded() {
        LbsBbsActivity a = Robolectric.buildActivity(LbsBbsActivity.class, func(LbsBbsActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.postAdapter != null && a.postAdapter.getCount() == 2 && !loadingShown(a), 10000));
        LbbsHotVisitorsActivity users = Robolectric.buildActivity(LbbsHotVisitorsActivity.class, func(LbbsHotVisitorsActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> users.adapter != null && users.adapter.getCount() > 0 && !loadingShown(users), 10000));
        LbbsMainActivity main = Robolectric.buildActivity(LbbsMainActivity.class, func(LbbsMainActivity.class).putExtra("kind_id", "11")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> main.postAdapter != null && main.postAdapter.getCount() == 1 && !loadingShown(main), 10000));
        LbbsMainPostsActivity posts = Robolectric.buildActivity(LbbsMainPostsActivity.class, func(LbbsMainPostsActivity.class).putExtra("kind_id", "11")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> posts.adapter != null && posts.adapter.getCount() == 1 && !loadingShown(posts), 10000));
        LbbsPostListActivity board = Robolectric.buildActivity(LbbsPostListActivity.class, func(LbbsPostListActivity.class).putExtra("kind_id", "11")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> board.postAdapter != null && board.postAdapter.getCount() == 1 && !loadingShown(board), 10000));
        LbbsMainFeedsActivity feeds = Robolectric.buildActivity(LbbsMainFeedsActivity.class, func(LbbsMainFeedsActivity.class).putExtra("kind_id", "11")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> feeds.adapter != null && feeds.adapter.getCount() > 0 && !loadingShown(feeds), 10000));
        LbbsNetPdAddActivity add = Robolectric.buildActivity(LbbsNetPdAddActivity.class, func(LbbsNetPdAddActivity.class).putExtra("kind_id", "11")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> add.adapter != null && add.adapter.getCount() > 0, 10000));
        ((android.widget.TextView) add.findViewById(R.id.key)).setText("没有这个频道");
        add.findViewById(R.id.search_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !add.loadingFlag && !loadingShown(add)
                && AppTestSupport.visibleTexts(add.getWindow().getDecorView()).toString().contains("没有找到相关频道"), 10000));
    }

    @Test
    public void friendsPostsAreOnlyTheFriendsPagedAtTheBottom() {
        for (int i = 1; i <= 20; i++) Board.post(server, friend, "12", "闲置" + i, "转让");
        LbbsFriendsPostsActivity a = Robolectric.buildActivity(LbbsFriendsPostsActivity.class, func(LbbsFriendsPostsActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.adapter != null && a.adapter.getCount() == 20, 10000));
        assertTrue(AppTestSupport.rowTexts(a.adapter, a.listView).get(0).contains("闲置20"));
        a.onScroll(a.listView, 10, 12, 22); // the bottom is reached: the next page
        assertTrue(AppTestSupport.idleUntil(() -> a.adapter.getCount() == 21 && !a.loading, 10000));
        String row = AppTestSupport.rowTexts(a.adapter, a.listView).get(20);
        assertTrue(row, row.contains("海淀的新鲜事") && row.contains("老朋友"));
        a.onScroll(a.listView, 11, 12, 23); // a short page was the last
        assertEquals(false, a.loading);
    }

    @Test
    public void hotPostsAndActiveUsers() {
        LbbsHotPostsActivity hot = Robolectric.buildActivity(LbbsHotPostsActivity.class, func(LbbsHotPostsActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> hot.adapter != null && hot.adapter.getCount() == 2, 10000));
        assertTrue(AppTestSupport.rowTexts(hot.adapter, hot.listView).get(0).contains("外滩夜景"));

        LbbsHotVisitorsActivity users = Robolectric.buildActivity(LbbsHotVisitorsActivity.class, func(LbbsHotVisitorsActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> users.adapter != null && users.adapter.getCount() > 0, 10000));
        List<String> s = ChannelListsTest.sections(users.adapter, users.listView);
        // the friend wrote a post and two replies, the stranger one post: the friend first
        assertTrue(s.toString(), s.get(0).indexOf("老朋友") > 0 && s.get(0).indexOf("老朋友") < s.get(0).indexOf("路人甲"));
        assertEquals(false, s.toString().contains("我自己"));
    }
}
