package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** Post lists: a board's posts in three orders (LbbsPostListActivity) and the latest interactions (LbbsLastPostsActivity), paged and opened. */
@RunWith(RobolectricTestRunner.class)
public class BoardPostsTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    static String subject(android.widget.Adapter posts, int i) {
        return ((PostItem) posts.getItem(i)).subject;
    }

    @Test
    public void aFirstPageThatFailsSaysSoOnScreen() {
        server.stop();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LbbsLastPostsActivity.class).putExtra("user_start", true).putExtra("name", "最新互动");
        LbbsLastPostsActivity a = Robolectric.buildActivity(LbbsLastPostsActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(a.getWindow().getDecorView()).contains("获取帖子列表失败!原因：无法联网"), 10000));
    }

    @Test
    public void boardPostsAreListedInThreeOrdersPagedOpenedAndJoined() {
        String other = AppTestSupport.register("13900000601", "老马", "pw1");
        String kid = Board.channel(server, other, "骑行队", "周末骑车去郊外转转");
        for (int i = 1; i <= 11; i++) Board.post(server, other, kid, "骑行" + i, "路线" + i);
        String hot = Board.ask(server, "/new_bbs_posts", "id", kid, "begin", 10, "plen", 10).optJSONArray("list").optJSONObject(0).optString("post_id");
        PostViewTest.reply(server, hot, other, "我也骑过");
        String me = AppTestSupport.register("13900000602", "小冯", "pw2");

        Intent i = new Intent(RuntimeEnvironment.getApplication(), LbbsPostListActivity.class).putExtra("kind_id", kid).putExtra("kind", "骑行队");
        LbbsPostListActivity a = Robolectric.buildActivity(LbbsPostListActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.postAdapter != null && a.postAdapter.getCount() == 10, 10000));
        // 最新互动: the post with the newest reply first
        assertEquals("骑行1", subject(a.postAdapter, 0));
        assertEquals("周末骑车去郊外转转", a.descView.getText().toString());
        // the footer asks for the next page
        a.loadingStatus.findViewById(R.id.read_more_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> a.postAdapter.getCount() == 11, 10000));

        // the order button: hottest first
        a.findViewById(R.id.order).performClick();
        assertEquals("最火话题", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.idleUntil(() -> a.postAdapter != null && a.postAdapter.getCount() == 10, 10000));
        assertEquals("骑行1", subject(a.postAdapter, 0));

        // a row opens the post
        a.postListView.performItemClick(null, a.postListView.getHeaderViewsCount(), 0);
        Intent post = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(LbbsPostViewActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(hot, post.getStringExtra("post_id"));

        // join the board: saved to the user's channel list on the server
        a.joinButton.performClick();
        assertEquals(a.getString(R.string.lbbs_join_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.idleUntil(() -> ChannelHomeTest.hasMember(server, kid, me), 10000));
    }

    @Test
    public void latestInteractionsArePagedAndOpenThePostAndTheAuthor() {
        String other = AppTestSupport.register("13900000603", "老陈", "pw3");
        String kid = Board.channel(server, other, "摄影角", "晒照片交流拍摄技巧");
        for (int i = 1; i <= 11; i++) Board.post(server, other, kid, "照片" + i, "风景" + i);
        String first = Board.ask(server, "/new_bbs_posts", "id", kid, "begin", 10, "plen", 10).optJSONArray("list").optJSONObject(0).optString("post_id");
        AppTestSupport.register("13900000604", "小褚", "pw4");
        PostViewTest.reply(server, first, other, "顶一下");

        Intent i = new Intent(RuntimeEnvironment.getApplication(), LbbsLastPostsActivity.class).putExtra("user_start", true).putExtra("name", "最新互动");
        LbbsLastPostsActivity a = Robolectric.buildActivity(LbbsLastPostsActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.posts != null && a.posts.size() == 10, 10000));
        assertTrue(!AppTestSupport.visibleTexts(a.getWindow().getDecorView()).contains("正在加载…"));
        // the post with the newest reply comes first
        assertEquals("照片1", subject(a.postAdapter, 0));
        a.onScroll(a.listView, 0, 12, 12);
        assertTrue(AppTestSupport.idleUntil(() -> a.posts.size() == 11, 10000));

        a.listView.performItemClick(null, a.listView.getHeaderViewsCount(), 0);
        Intent post = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(first, post.getStringExtra("post_id"));
        assertEquals("摄影角", post.getStringExtra("kind"));

        a.postAdapter.getView(0, null, a.listView).findViewById(R.id.name).performClick();
        Intent home = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(LbbsUserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(other, home.getStringExtra("uid"));
    }
}
