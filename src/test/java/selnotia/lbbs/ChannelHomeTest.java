package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** The channel home page (LbbsMainCardListActivity): its info and previews, join and leave, and a new channel handed to it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelHomeTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        try {
            server.stop();
        } catch (RuntimeException stoppedByTheTest) {
        }
    }

    static Intent open(String kindId, String kind) {
        return new Intent(RuntimeEnvironment.getApplication(), LbbsMainCardListActivity.class).putExtra("kind_id", kindId).putExtra("kind", kind);
    }

    static String text(LbbsMainCardListActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean hasMember(StubServer server, String kindId, String uid) {
        JSONArray l = Board.ask(server, "/pindao_mem_list", "kind_id", kindId).optJSONArray("list");
        for (int i = 0; l != null && i < l.length(); i++) if (uid.equals(l.optJSONObject(i).optString("uid"))) return true;
        return false;
    }

    @Test
    public void ownerSeesChannelInfoPostsAndManagement() {
        String me = AppTestSupport.register("13900000011", "阿甲", "pw1");
        String id = Board.channel(server, me, "摄影小组", "拍照的朋友们一起交流");
        String postId = Board.post(server, me, id, "周末外拍", "去颐和园");
        LbbsMainCardListActivity a = Robolectric.buildActivity(LbbsMainCardListActivity.class, open(id, "摄影小组")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.desc).equals("拍照的朋友们一起交流"), 10000));
        assertEquals("摄影小组", text(a, R.id.name));
        String posts = String.valueOf(AppTestSupport.rowTexts(a.postListView.getAdapter(), a.postListView));
        assertTrue(posts, posts.contains("周末外拍"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_manager).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_net_pd).getVisibility());
        // the creator's own visit is listed among the visitors; a post or its feed opens the post, a visitor the user's home
        assertEquals(1, a.visitorGridView.getAdapter().getCount());
        a.postListView.performItemClick(null, 0, 0);
        Intent post = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LbbsPostViewActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(postId, post.getStringExtra("post_id"));
        a.feedListView.performItemClick(null, 0, 0); // the newest feed, the post's
        assertEquals(postId, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("post_id"));
        a.visitorGridView.performItemClick(null, 0, 0);
        Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LbbsUserHomeActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(me, user.getStringExtra("uid"));
    }

    @Test
    public void ownerEditsTheChannelFromItsHome() {
        String me = AppTestSupport.register("13900000014", "阿丁", "pw4");
        String id = Board.ask(server, "/pindao_huashuo_create", "uid", me, "name", "摄影小组", "desc", "拍照的朋友们一起交流", "img_id", "7").optString("id");
        LbbsMainCardListActivity a = Robolectric.buildActivity(LbbsMainCardListActivity.class, open(id, "摄影小组")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.isCreator, 10000));
        a.findViewById(R.id.name).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        LbbsEditActivity edit = AppTestSupport.startNext(LbbsEditActivity.class);
        TextView name = edit.findViewById(R.id.name);
        assertTrue(AppTestSupport.idleUntil(() -> name.getText().toString().equals("摄影小组"), 10000));
        name.setText("摄影俱乐部");
        edit.findViewById(R.id.edit).performClick();
        assertTrue(AppTestSupport.idleUntil(edit::isFinishing, 10000));
        assertEquals("摄影俱乐部", Board.ask(server, "/bbs_info", "id", id).optString("kind"));
        shadowOf(a).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("摄影俱乐部", text(a, R.id.name));
    }

    @Test
    public void joinAndLeaveAreStoredOnTheServer() {
        String me = AppTestSupport.register("13900000012", "阿乙", "pw2");
        LbbsMainCardListActivity a = Robolectric.buildActivity(LbbsMainCardListActivity.class, open("14", "读书会")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.desc).equals("好书推荐与分享"), 10000));
        assertEquals(View.GONE, a.findViewById(R.id.add_manager).getVisibility());
        a.findViewById(R.id.join).performClick();
        assertEquals(a.getString(R.string.lbbs_join_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.idleUntil(() -> hasMember(server, "14", me), 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.joined).getVisibility());
        AppTestSupport.idleUntil(() -> false, 500); // the list upload's reply is handled before the next change uploads

        a.findViewById(R.id.joined).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        assertEquals(a.getString(R.string.lbbs_not_join_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.idleUntil(() -> !hasMember(server, "14", me), 10000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.join).getVisibility());
    }

    @Test
    public void introShowsTheChannelDescription() {
        AppTestSupport.register("13900000016", "阿己", "pw6");
        LbbsMainCardListActivity a = Robolectric.buildActivity(LbbsMainCardListActivity.class, open("11", "本地生活")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.desc).equals("吃喝玩乐，身边事"), 10000));
        a.findViewById(R.id.desc).performClick();
        assertTrue(AppTestSupport.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("吃喝玩乐，身边事"));
    }

    @Test
    public void joinsAndLeavesOnTwoOpenChannelPagesKeepEachOther() {
        String me = AppTestSupport.register("13900000017", "阿庚", "pw7");
        LbbsMainCardListActivity a = Robolectric.buildActivity(LbbsMainCardListActivity.class, open("14", "读书会")).setup().get();
        LbbsMainActivity b = Robolectric.buildActivity(LbbsMainActivity.class, open("12", "二手市场").setClass(a, LbbsMainActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.desc).equals("好书推荐与分享"), 10000));
        a.findViewById(R.id.join).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> hasMember(server, "14", me), 10000));
        b.join_btn.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> hasMember(server, "12", me), 10000));
        assertTrue(hasMember(server, "14", me));
        AppTestSupport.idleUntil(() -> false, 500); // the list upload's reply is handled before the next change uploads

        a.findViewById(R.id.joined).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !hasMember(server, "14", me), 10000));
        assertTrue(hasMember(server, "12", me));
        LbbsMainCardListActivity again = Robolectric.buildActivity(LbbsMainCardListActivity.class, open("12", "二手市场")).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.joined).getVisibility());
    }

    @Test
    public void anotherChannelHandedToTheOpenPageIsShown() {
        AppTestSupport.register("13900000013", "阿丙", "pw3");
        ActivityController<LbbsMainCardListActivity> c = Robolectric.buildActivity(LbbsMainCardListActivity.class, open("11", "本地生活")).setup();
        LbbsMainCardListActivity a = c.get();
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.desc).equals("吃喝玩乐，身边事"), 10000));
        c.newIntent(open("12", "二手市场"));
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.desc).equals("闲置物品，转让求购"), 10000));
        assertEquals("二手市场", text(a, R.id.name));
    }

    @Test
    public void anotherChannelHandedToTheOwnersPageOpensItsInfoNotTheEditor() {
        String me = AppTestSupport.register("13900000018", "阿辛", "pw8");
        String id = Board.channel(server, me, "摄影小组", "拍照的朋友们一起交流");
        ActivityController<LbbsMainCardListActivity> c = Robolectric.buildActivity(LbbsMainCardListActivity.class, open(id, "摄影小组")).setup();
        LbbsMainCardListActivity a = c.get();
        assertTrue(AppTestSupport.idleUntil(() -> a.isCreator, 10000));
        c.newIntent(open("12", "二手市场"));
        assertTrue(AppTestSupport.idleUntil(() -> text(a, R.id.desc).equals("闲置物品，转让求购"), 10000));
        a.findViewById(R.id.name).performClick();
        assertEquals(LbbsViewActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherChannelHandedToTheOlderChannelPageHeadsItsListAlone() {
        AppTestSupport.register("13900000019", "阿壬", "pw9");
        ActivityController<LbbsMainActivity> c = Robolectric.buildActivity(LbbsMainActivity.class, open("11", "本地生活").setClass(RuntimeEnvironment.getApplication(), LbbsMainActivity.class)).setup();
        LbbsMainActivity b = c.get();
        c.newIntent(open("12", "二手市场").setClass(b, LbbsMainActivity.class));
        assertEquals("二手市场", ((TextView) b.lv.getAdapter().getView(0, null, b.lv).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void unknownChannelSaysWhyAndAKnownOneShowsFromCacheWhenOffline() {
        AppTestSupport.register("13900000015", "阿戊", "pw5");
        LbbsMainCardListActivity none = Robolectric.buildActivity(LbbsMainCardListActivity.class, open("999", "没有")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> none.findViewById(R.id.load_result).getVisibility() == View.VISIBLE, 10000));
        assertEquals("无法获取频道资料.原因：频道不存在", text(none, R.id.ret_info));

        LbbsMainCardListActivity first = Robolectric.buildActivity(LbbsMainCardListActivity.class, open("11", "本地生活")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> text(first, R.id.desc).equals("吃喝玩乐，身边事"), 10000));
        server.stop();
        LbbsMainCardListActivity offline = Robolectric.buildActivity(LbbsMainCardListActivity.class, open("11", "本地生活")).setup().get();
        assertEquals("吃喝玩乐，身边事", text(offline, R.id.desc));
        assertTrue(AppTestSupport.idleUntil(() -> offline.findViewById(R.id.load_result).getVisibility() == View.VISIBLE, 15000));
        assertEquals("无法获取频道资料.原因：无法联网", text(offline, R.id.ret_info));
    }
}
