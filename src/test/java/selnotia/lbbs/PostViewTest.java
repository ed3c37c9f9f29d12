package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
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

/** The post view (LbbsPostViewActivity): the post with its replies and visitors; replying, commenting, editing and deleting; paging. */
@RunWith(RobolectricTestRunner.class)
public class PostViewTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens a post as the board's list rows open it, and waits for its info. */
    static LbbsPostViewActivity open(String postId, String subject) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LbbsPostViewActivity.class).putExtra("post_id", postId).putExtra("subject", subject);
        LbbsPostViewActivity a = Robolectric.buildActivity(LbbsPostViewActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> a.postInfoJson != null && !a.postInfoLoading, 10000));
        return a;
    }

    static String reply(StubServer server, String postId, String uid, String content) {
        return Board.ask(server, "/new_reply_plus", "post_id", postId, "uid", uid, "content", content).optString("reply_id");
    }

    /** A user of another phone, registered straight on the server; returns its id. */
    static String user(StubServer server, String phone, String name) {
        String uid = Board.ask(server, "/phone_user_udid").optString("udid");
        Board.ask(server, "/phone_user_regist", "phone_uid", uid, "phone", phone, "name", name, "pwd", "pw");
        return uid;
    }

    static JSONArray replies(StubServer server, String postId) {
        return Board.ask(server, "/post_replys", "post_id", postId, "begin", 0, "len", 100).optJSONArray("list");
    }

    static View row(LbbsPostViewActivity a, int i) {
        return a.replyAdapter.getView(i, null, a.listView);
    }

    static void typeAndSend(LbbsPostViewActivity a, String text) {
        ((TextView) a.replyInputDialog.getAudioTextRecord().findViewById(R.id.text)).setText(text);
        a.replyInputDialog.findViewById(R.id.left_btn).performClick();
    }

    static boolean toast(String text) {
        return AppTestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void visitorReadsThePostAndRepliesAndComments() {
        String author = AppTestSupport.register("13900000401", "老王", "pw1");
        String kid = Board.channel(server, author, "钓鱼协会", "钓鱼爱好者交流天地");
        String pid = Board.ask(server, "/new_post_plus", "uid", author, "kind_id", kid, "subject", "周末钓鱼", "content", "水库里鱼很多",
                "xid", "12", "xlen", 8, "xkind", "audio").optString("post_id");
        String rid = Board.ask(server, "/new_reply_plus", "post_id", pid, "uid", author, "content", "我也去", "xid", "13", "xlen", 5, "xkind", "audio").optString("reply_id");
        Board.ask(server, "/post_sub_reply", "reply_id", rid, "uid", author, "content", "好的一起");
        String me = AppTestSupport.register("13900000402", "小李", "pw2");

        LbbsPostViewActivity a = open(pid, "周末钓鱼");
        assertEquals("水库里鱼很多", a.contentView.getText().toString());
        assertEquals("老王", a.nameView.getText().toString());
        assertEquals("钓鱼协会", a.kindView.getText().toString());
        assertEquals("2", a.replyNumView.getText().toString());
        assertEquals(View.GONE, a.delPostView.getVisibility());
        String r = String.join(" | ", AppTestSupport.visibleTexts(row(a, 0)));
        assertTrue(r, r.contains("老王") && r.contains("我也去") && r.contains("#1"));
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.edit_reply).getVisibility());
        // the post's and the reply's voice notes
        assertEquals(View.VISIBLE, a.audioArea.getVisibility());
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.audio_play).getVisibility());
        String sub = String.valueOf(AppTestSupport.rowTexts(((ReplyItem) a.replyAdapter.getItem(0)).subAdapter, a.listView));
        assertTrue(sub, sub.contains("好的一起") && sub.contains("老王"));
        // the viewer's own visit is shown and stored
        assertEquals(1, a.visitorGrid.getAdapter().getCount());
        assertEquals(me, Board.ask(server, "/post_visitors", "post_id", pid).optJSONArray("list").optJSONObject(0).optString("uid"));

        a.visitorGrid.performItemClick(null, 0, 0);
        assertEquals(me, org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("uid"));
        a.kindArea.performClick();
        assertEquals(kid, org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("kind_id"));

        // join the post's board
        assertEquals(View.VISIBLE, a.addPdButton.getVisibility());
        a.addPdButton.performClick();
        assertEquals(a.getString(R.string.lbbs_join_success), ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.idleUntil(() -> ChannelHomeTest.hasMember(server, kid, me), 10000));

        // reply to the post: one character is refused, then sent
        a.repostView.performClick();
        typeAndSend(a, "好");
        assertEquals("发言不能为空", org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        typeAndSend(a, "我带鱼竿");
        assertTrue(toast("发言成功"));
        assertEquals(2, a.replyAdapter.getCount());
        assertEquals("3", a.replyNumView.getText().toString());
        assertEquals(me, replies(server, pid).optJSONObject(1).optString("uid"));

        // comment on the first reply
        row(a, 0).findViewById(R.id.r_reply).performClick();
        typeAndSend(a, "几点出发");
        assertTrue(toast("评论成功！"));
        assertEquals(2, ((ReplyItem) a.replyAdapter.getItem(0)).subReplies.size());
        JSONArray subs = replies(server, pid).optJSONObject(0).optJSONArray("sub_list");
        assertEquals("几点出发", subs.optJSONObject(1).optString("content"));
    }

    @Test
    public void authorEditsAndDeletesRepliesCommentsAndThePost() {
        String me = AppTestSupport.register("13900000403", "老张", "pw3");
        String kid = Board.channel(server, me, "象棋社", "下象棋的朋友来这里");
        String pid = Board.post(server, me, kid, "残局讨论", "这个残局怎么解");
        String rid = reply(server, pid, me, "先走车");
        Board.ask(server, "/post_sub_reply", "reply_id", rid, "uid", me, "content", "不对吧");
        LbbsPostViewActivity a = open(pid, "残局讨论");
        assertEquals(View.VISIBLE, a.delPostView.getVisibility());
        assertEquals(View.VISIBLE, a.editPostView.getVisibility());

        // edit the own reply: the dialog holds its text
        row(a, 0).findViewById(R.id.edit_reply).performClick();
        assertEquals("先走车", a.replyInputDialog.getAudioTextRecord().getText());
        typeAndSend(a, "先走马");
        assertTrue(toast("保存修改成功！"));
        assertEquals("先走马", replies(server, pid).optJSONObject(0).optString("content"));

        // delete the comment under it (tap its time)
        ReplyItem item = (ReplyItem) a.replyAdapter.getItem(0);
        item.subAdapter.getView(0, null, a.listView).findViewById(R.id.time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast("删除评论成功!"));
        assertEquals(0, replies(server, pid).optJSONObject(0).optJSONArray("sub_list").length());

        // delete the reply
        row(a, 0).findViewById(R.id.del_reply).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        AppTestSupport.clickText(d.getWindow().getDecorView(), "删除");
        assertTrue(toast("删除发言成功！"));
        assertEquals(0, a.replyAdapter.getCount());
        assertEquals(0, replies(server, pid).length());

        // edit the post opens the editor with its text
        a.editPostView.performClick();
        Intent edit = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(LbbsPostEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("这个残局怎么解", edit.getStringExtra("content"));

        // delete the post
        a.delPostView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toast("删帖成功"));
        assertTrue(a.isFinishing());
        assertTrue(Board.ask(server, "/post_info2", "post_id", pid).optBoolean("not_have"));
    }

    @Test
    public void repliesArePagedAndReorderedThePostSharedAndAMissingPostCloses() {
        String me = AppTestSupport.register("13900000404", "老刘", "pw4");
        String kid = Board.channel(server, me, "跑步团", "每天早上一起跑步");
        String pid = Board.post(server, me, kid, "晨跑打卡", "今天跑了五公里");
        for (int i = 1; i <= 12; i++) reply(server, pid, me, "打卡" + i);
        LbbsPostViewActivity a = open(pid, "晨跑打卡");
        assertEquals(10, a.replyAdapter.getCount());
        // the footer asks for the next page
        a.loadingStatus.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> a.replyAdapter.getCount() == 12, 10000));
        assertEquals("打卡12", ((ReplyItem) a.replyAdapter.getItem(11)).content);
        a.loadingStatus.performClick();
        AppTestSupport.idleUntil(() -> false, 300);
        assertEquals(12, a.replyAdapter.getCount());

        // the popup's second item turns to newest first
        a.findViewById(R.id.pindao_pop_btn).performClick();
        a.actionPopup.getContentView().findViewById(R.id.label2).performClick();
        assertEquals("最新的评论", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestSupport.idleUntil(() -> a.replyAdapter != null && a.replyAdapter.getCount() == 10, 10000));
        assertEquals("打卡12", ((ReplyItem) a.replyAdapter.getItem(0)).content);
        a.loadingStatus.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> a.replyAdapter.getCount() == 12, 10000));
        assertEquals("打卡1", ((ReplyItem) a.replyAdapter.getItem(11)).content);

        // share: the cross-app chooser with the subject, and the in-app link dialog
        a.titleBar.findViewById(R.id.inner_share_btn).performClick();
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "跨应用分享");
        Intent send = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("《晨跑打卡》"));
        a.titleBar.findViewById(R.id.inner_share_btn).performClick();
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "传送门分享");
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制");
        assertTrue(((android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().length() > 0);

        // a post that is gone
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LbbsPostViewActivity.class).putExtra("post_id", "99999");
        LbbsPostViewActivity gone = Robolectric.buildActivity(LbbsPostViewActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(gone::isFinishing, 10000));
        assertEquals("帖子不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownerOpensAllVisitorsGroupedByDay() {
        String me = AppTestSupport.register("13900000405", "老钱", "pw5");
        String kid = Board.channel(server, me, "园艺坊", "种花养草的经验交流");
        String pid = Board.post(server, me, kid, "多肉浇水", "一周一次");
        for (int i = 1; i <= 5; i++) Board.ask(server, "/post_info2", "post_id", pid, "uid", user(server, "1380000040" + i, "访客" + i));
        LbbsPostViewActivity a = open(pid, "多肉浇水");
        assertEquals(6, a.visitorGrid.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.visitorMore.getVisibility());
        a.visitorMore.performClick();
        LbbsPostVisitorsActivity v = AppTestSupport.startNext(LbbsPostVisitorsActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> v.sections != null && v.sections.size() == 1, 10000));
        SectionItem today = (SectionItem) v.sections.get(0);
        assertEquals("今天", today.title);
        assertEquals(6, today.list.size());
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (Object m : today.list) ids.add(((selnotia.pindao.PindaoMember) m).memberId);
        assertTrue(ids.toString(), ids.contains(me) && ids.size() == 6);
    }
}
