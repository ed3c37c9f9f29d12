package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** The channel home's "more" pages (posts by order, feeds, members by distance, visitors by day) and the channel info page with its follow button. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListsTest {
    private StubServer server;
    private LbbsMainCardListActivity home;
    private String old;
    private String other;
    private String newer;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
        String owner = AppTestSupport.register("13900000031", "频道主", "pw1");
        String kindId = Board.channel(server, owner, "摄影小组", "拍照的朋友们一起交流");
        old = Board.post(server, owner, kindId, "老帖子", "第一篇");
        other = AppTestSupport.register("13900000032", "小明同学", "pw2");
        Board.ask(server, "/pindao_save_user_pindaolist", "uid", other,
                "list", "{\"list\":[{\"id\":\"" + kindId + "\",\"kind\":\"huashuo_pd\"}]}");
        newer = Board.post(server, other, kindId, "新帖子", "第二篇");
        Board.ask(server, "/new_reply_plus", "uid", other, "post_id", old, "content", "顶一下");
        home = Robolectric.buildActivity(LbbsMainCardListActivity.class, ChannelHomeTest.open(kindId, "摄影小组")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> ChannelHomeTest.text(home, R.id.desc).length() > 0, 10000));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Each section of a SectionGridAdapter as "title: [cell texts]". */
    static List<String> sections(Adapter a, ViewGroup parent) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, parent);
            GridView g = row.findViewById(R.id.dt_gridview);
            out.add(((TextView) row.findViewById(R.id.dt_tips)).getText() + ": " + AppTestSupport.rowTexts(g.getAdapter(), g));
        }
        return out;
    }

    @Test
    public void postsAreListedNewestFirstAndHotFirst() {
        home.findViewById(R.id.post_more).performClick();
        LbbsMainPostsActivity posts = AppTestSupport.startNext(LbbsMainPostsActivity.class);
        ListView list = posts.listView;
        assertTrue(AppTestSupport.idleUntil(() -> posts.adapter != null && posts.adapter.getCount() == 2, 10000));
        List<String> rows = AppTestSupport.rowTexts(posts.adapter, list);
        assertTrue(rows.toString(), rows.get(0).contains("新帖子") && rows.get(1).contains("老帖子"));
        // the older channel page: its first tab by the last interaction, its second by the newest
        LbbsMainActivity main = Robolectric.buildActivity(LbbsMainActivity.class, ChannelHomeTest.open(home.kindId, "摄影小组")
                .setClass(home, LbbsMainActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> main.postAdapter != null && main.postAdapter.getCount() == 2
                && AppTestSupport.rowTexts(main.postAdapter, main.lv).get(0).contains("老帖子"), 10000));
        AppTestSupport.clickText(main.labels_areas, "最新话题");
        assertTrue(AppTestSupport.idleUntil(() -> main.postAdapter != null && main.postAdapter.getCount() == 2
                && AppTestSupport.rowTexts(main.postAdapter, main.lv).get(0).contains("新帖子"), 10000));
        // two replies make the new post the hottest
        for (String r : new String[] { "好", "赞" }) Board.ask(server, "/new_reply_plus", "uid", other, "post_id", newer, "content", r);
        AppTestSupport.clickText(posts.findViewById(R.id.labels), "最热");
        assertTrue(AppTestSupport.idleUntil(() -> posts.adapter != null && posts.adapter.getCount() == 2
                && AppTestSupport.rowTexts(posts.adapter, list).get(0).contains("新帖子"), 10000));
    }

    @Test
    public void feedsMembersAndVisitorsAreListed() {
        home.findViewById(R.id.feed_more).performClick();
        LbbsMainFeedsActivity feeds = AppTestSupport.startNext(LbbsMainFeedsActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> feeds.adapter != null && feeds.adapter.getCount() >= 3, 10000));
        String f = AppTestSupport.rowTexts(feeds.adapter, feeds.listView).toString();
        assertTrue(f, f.contains("新帖子") && f.contains("顶一下"));
        // the newest feed, the reply, opens its post
        feeds.listView.performItemClick(null, feeds.listView.getHeaderViewsCount(), 0);
        android.content.Intent post = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LbbsPostViewActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(old, post.getStringExtra("post_id"));

        home.findViewById(R.id.mem_more).performClick();
        LbbsMainMemsActivity mems = AppTestSupport.startNext(LbbsMainMemsActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> mems.adapter != null && mems.adapter.getCount() > 0, 10000));
        String m = sections(mems.adapter, mems.listView).toString();
        assertTrue(m, m.contains("频道主") && m.contains("小明同学"));

        home.findViewById(R.id.visitor_more).performClick();
        LbbsMainVisitorsActivity visitors = AppTestSupport.startNext(LbbsMainVisitorsActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> visitors.adapter != null && visitors.adapter.getCount() > 0, 10000));
        List<String> v = sections(visitors.adapter, visitors.listView);
        assertEquals(1, v.size());
        assertTrue(v.toString(), v.get(0).startsWith("今天") && v.get(0).contains("小明同学"));
    }

    @Test
    public void aMemberOpensTheirHome() {
        home.findViewById(R.id.mem_more).performClick();
        LbbsMainMemsActivity mems = AppTestSupport.startNext(LbbsMainMemsActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> mems.adapter != null && mems.adapter.getCount() > 0, 10000));
        GridView g = mems.adapter.getView(0, null, mems.listView).findViewById(R.id.dt_gridview);
        g.performItemClick(null, 0, 0);
        android.content.Intent user = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LbbsUserHomeActivity.class.getName(), user.getComponent().getClassName());
        assertTrue(AppTestSupport.rowTexts(g.getAdapter(), g).get(0).startsWith(user.getStringExtra("name")));
        assertTrue(user.getStringExtra("uid").length() > 0);
    }

    @Test
    public void aMemberSeesTheChannelInfo() {
        home.findViewById(R.id.name).performClick();
        LbbsViewActivity view = AppTestSupport.startNext(LbbsViewActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> ((TextView) view.findViewById(R.id.desc)).getText().toString().equals("拍照的朋友们一起交流"), 10000));
        assertEquals("摄影小组", ((TextView) view.findViewById(R.id.name)).getText().toString());
        TextView follow = view.findViewById(R.id.not_join);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        assertEquals("取消关注", follow.getText().toString());
        LbbsMainCardListActivity again = Robolectric.buildActivity(LbbsMainCardListActivity.class, ChannelHomeTest.open(home.kindId, "摄影小组")).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.joined).getVisibility());
    }
}
