package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import selnotia.pindao.PindaoMember;
import stubserver.StubServer;

/** A user's home (LbbsUserHomeActivity) and the pages it opens: the user's posts, replies, feeds and home visitors; add as friend. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens a home as a post's author name opens it (uid, name, tx_id). */
    static LbbsUserHomeActivity home(String uid, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LbbsUserHomeActivity.class).putExtra("uid", uid).putExtra("name", name).putExtra("tx_id", "0");
        return Robolectric.buildActivity(LbbsUserHomeActivity.class, i).setup().get();
    }

    static String rows(ListView l) {
        return l.getAdapter() == null ? "" : String.valueOf(AppTestSupport.rowTexts(l.getAdapter(), l));
    }

    @Test
    public void visitorSeesTheHomeAndAsksToBeNetFriends() {
        String author = AppTestSupport.register("13900000501", "老赵", "pw1");
        String kid = Board.channel(server, author, "茶友会", "喝茶聊天的好地方啊");
        String pid = Board.post(server, author, kid, "新茶上市", "今年的龙井不错");
        String me = AppTestSupport.register("13900000502", "小钱", "pw2");

        LbbsUserHomeActivity a = home(author, "老赵");
        assertTrue(AppTestSupport.idleUntil(() -> rows(a.postListView).contains("新茶上市"), 10000));
        assertEquals("老赵", a.nameView.getText().toString());
        assertEquals("我们是陌生人", a.friendStatusView.getText().toString());
        assertTrue(rows(a.feedListView), rows(a.feedListView).contains("发表了话题 老赵"));
        assertEquals(me, Board.ask(server, "/sns_user_home_visitors", "uid", author).optJSONArray("list").optJSONObject(0).optString("uid"));

        // a post row opens the post
        a.postListView.performItemClick(null, a.postListView.getHeaderViewsCount(), 0);
        Intent post = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(LbbsPostViewActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(pid, post.getStringExtra("post_id"));

        // 加为网友: a net-friend request (flag 1) waits for the author
        a.findViewById(R.id.add_friend).performClick();
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加为网友");
        assertTrue(AppTestSupport.idleUntil(() -> "请求发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        JSONObject req = Board.ask(server, "/sns_get_mf_reqs", "uid", author).optJSONArray("list").optJSONObject(0);
        assertEquals(me, req.optString("uid"));
        assertEquals(1, req.optInt("flag"));
    }

    @Test
    public void ownHomeOpensPostsRepliesFeedsAndVisitors() {
        String other = AppTestSupport.register("13900000503", "老孙", "pw3");
        String kid = Board.channel(server, other, "书法社", "练字的朋友一起交流");
        String hisPost = Board.post(server, other, kid, "今日临帖", "临兰亭序");
        String me = AppTestSupport.register("13900000504", "老周", "pw4");
        Board.post(server, me, kid, "毛笔推荐", "狼毫好用");
        PostViewTest.reply(server, hisPost, me, "写得真好");
        for (int i = 1; i <= 9; i++) Board.post(server, me, kid, "习作" + i, "第" + i + "张");
        Board.ask(server, "/sns_get_user_info", "to_uid", me, "uid", other);

        LbbsUserHomeActivity a = home(me, "老周");
        assertTrue(AppTestSupport.idleUntil(() -> "这是我的个人主页".equals(a.friendStatusView.getText().toString()), 10000));

        a.postMoreView.performClick();
        LbbsUserPostsActivity posts = AppTestSupport.startNext(LbbsUserPostsActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> rows(posts.listView).contains("毛笔推荐"), 10000));
        assertTrue(!rows(posts.listView).contains("今日临帖"));
        // a tap on the footer below the last post opens nothing
        while (org.robolectric.Shadows.shadowOf(posts).getNextStartedActivity() != null) ; // the starts made before
        posts.listView.performItemClick(null, posts.listView.getCount() - 1, 0);
        assertEquals(null, org.robolectric.Shadows.shadowOf(posts).getNextStartedActivity());
        posts.findViewById(R.id.my_reply_btn).performClick();
        LbbsUserReplyPostsActivity replies = AppTestSupport.startNext(LbbsUserReplyPostsActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> rows(replies.listView).contains("今日临帖"), 10000));
        while (org.robolectric.Shadows.shadowOf(replies).getNextStartedActivity() != null) ; // the starts made before
        replies.listView.performItemClick(null, replies.listView.getCount() - 1, 0);
        assertEquals(null, org.robolectric.Shadows.shadowOf(replies).getNextStartedActivity());

        a.feedMoreView.performClick();
        LbbsUserFeedsActivity feeds = AppTestSupport.startNext(LbbsUserFeedsActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> rows(feeds.listView).contains("写得真好"), 10000));
        assertEquals(10, feeds.feeds.size());
        // the list fires again while the next page is on its way: it is asked for once
        feeds.onScroll(feeds.listView, 0, 12, 12);
        feeds.onScroll(feeds.listView, 0, 12, 12);
        assertTrue(AppTestSupport.idleUntil(() -> feeds.feeds.size() == 11, 10000));
        AppTestSupport.idleUntil(() -> false, 1000);
        assertEquals(11, feeds.feeds.size());

        a.visitorMoreView.performClick();
        LbbsUserHomeVisitorsActivity visitors = AppTestSupport.startNext(LbbsUserHomeVisitorsActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> visitors.visitors != null && visitors.visitors.size() == 1, 10000));
        assertEquals(other, ((PindaoMember) visitors.visitors.get(0)).memberId);
    }

    @Test
    public void netFriendsAskingAgainOrWithoutACardAndUnfriending() {
        String other = AppTestSupport.register("13900000505", "老吴", "pw5");
        String me = AppTestSupport.register("13900000506", "小郑", "pw6");
        Board.ask(server, "/sns_make_friend", "uid", me, "to_uid", other, "flag", 1);
        String mf = Board.ask(server, "/sns_get_mf_reqs", "uid", other).optJSONArray("list").optJSONObject(0).optString("mf_id");
        Board.ask(server, "/sns_rsp_mkf", "uid", other, "mf_id", mf, "check", 1);

        LbbsUserHomeActivity a = home(other, "老吴");
        assertTrue(AppTestSupport.idleUntil(() -> "我们是网友".equals(a.friendStatusView.getText().toString()), 10000));
        a.findViewById(R.id.add_friend).performClick();
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加为网友");
        assertEquals("你们已经是网友", ShadowToast.getTextOfLatestToast());
        // 加为朋友 needs one's own card: the app offers to set it
        a.findViewById(R.id.add_friend).performClick();
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "加为朋友");
        String title = a.getString(R.string.need_set_card_title);
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), 10000));
        while (org.robolectric.Shadows.shadowOf(a).getNextStartedActivity() != null) ; // the starts made before
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null, 5000));
        assertEquals(selnotia.circle.MyCardActivity.class.getName(), org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.friendStatusView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("我们是陌生人", a.friendStatusView.getText().toString());
        assertEquals(0, Board.ask(server, "/sns_get_user_info", "to_uid", other, "uid", me).optInt("flag"));
    }
}
