package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** A new post written in a board (LbbsNewPostActivity, from the board's post list): sent with a picture, stored and opened; bad input refused; the draft kept. */
@RunWith(RobolectricTestRunner.class)
public class NewPostTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    static LbbsNewPostActivity open(String kindId, String kind) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LbbsNewPostActivity.class).putExtra("kind_id", kindId).putExtra("kind", kind);
        return Robolectric.buildActivity(LbbsNewPostActivity.class, i).setup().get();
    }

    static void write(LbbsNewPostActivity a, String subject, String text) {
        ((TextView) a.findViewById(R.id.subject)).setText(subject);
        ((TextView) a.textRecord.findViewById(R.id.text)).setText(text);
    }

    static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : String.valueOf(AppTestSupport.visibleTexts(d.getWindow().getDecorView()));
    }

    static java.io.File picture(android.content.Context c) {
        java.io.File f = new java.io.File(c.getCacheDir(), "pick.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    @Test
    public void anonymousPostIsStoredAndOpened() {
        String me = AppTestSupport.register("13900000301", "小周", "pw1");
        String kid = Board.channel(server, me, "登山队", "周末一起去爬山的朋友");
        // from the board's post list
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LbbsPostListActivity.class).putExtra("kind_id", kid).putExtra("kind", "登山队");
        LbbsPostListActivity list = Robolectric.buildActivity(LbbsPostListActivity.class, i).setup().get();
        list.findViewById(R.id.new_post_btn).performClick();
        LbbsNewPostActivity a = AppTestSupport.startNext(LbbsNewPostActivity.class);
        write(a, "香山红叶", "这周六早上八点集合");
        // attach a picture from the album: uploaded, its tag put into the text
        a.textRecord.getImageUpload().performClick();
        a.textRecord.getImageUpload().getUploadLayout().findViewById(R.id.select_btn).performClick();
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(a).getNextStartedActivityForResult();
        Shadows.shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(a))));
        a.textRecord.getImageUpload().getUploadLayout().findViewById(R.id.upload_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> a.textRecord.getText().contains("[img:"), 10000));
        ((CheckBox) a.findViewById(R.id.nm_status)).setChecked(true);
        a.findViewById(R.id.new_post_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 10000));
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
        LbbsPostViewActivity v = AppTestSupport.startNext(LbbsPostViewActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> v.postInfoJson != null && !v.postInfoLoading, 10000));
        assertEquals("香山红叶", v.subjectView.getText().toString());
        assertTrue(v.contentView.getText().toString(), v.contentView.getText().toString().startsWith("这周六早上八点集合"));
        assertEquals("匿名用户", v.nameView.getText().toString());
        assertEquals("登山队", v.kindView.getText().toString());
        JSONObject stored = Board.ask(server, "/post_info2", "post_id", v.postData.postId);
        assertEquals(kid, stored.optString("kind_id"));
        assertEquals(me, stored.optString("uid"));
        assertTrue(stored.optString("content"), stored.optString("content").matches("这周六早上八点集合 *\\[img:\\d+\\] *"));
    }

    @Test
    public void aPostTheServerRefusesSaysWhyAndStopsLoading() {
        AppTestSupport.register("13900000303", "小郑", "pw3");
        LbbsNewPostActivity a = open("999999", "已解散的频道");
        write(a, "还有人在吗", "这个频道还在不在呢");
        a.findViewById(R.id.new_post_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> a.loadResultView.getVisibility() == android.view.View.VISIBLE, 10000));
        assertEquals("发表失败！原因：频道不存在", a.retInfoView.getText().toString());
        assertEquals(android.view.View.GONE, a.loadingLayout.getVisibility());
    }

    @Test
    public void badInputIsRefusedAndTheDraftIsKept() {
        // not logged in: asked to log in, nothing sent
        LbbsNewPostActivity out = open("1", "读书会");
        assertTrue(dialogTexts(), dialogTexts().contains("请先登录帐号"));
        String me = AppTestSupport.register("13900000302", "小吴", "pw2");
        String kid = Board.channel(server, me, "读书会二", "好书推荐与读后感分享");

        LbbsNewPostActivity a = open(kid, "读书会二");
        write(a, "好", "正文写得够长了");
        a.findViewById(R.id.new_post_btn).performClick();
        assertTrue(dialogTexts(), dialogTexts().contains("话题格式错误"));
        write(a, "好书推荐", "好");
        a.findViewById(R.id.new_post_btn).performClick();
        assertTrue(dialogTexts(), dialogTexts().contains("话题内容不能为空"));
        AppTestSupport.idleUntil(() -> false, 300);
        assertFalse(a.isFinishing());
        assertEquals(0, Board.ask(server, "/new_bbs_posts", "id", kid).optJSONArray("list").length());

        // back with content: saved as a draft, restored on the next open
        write(a, "未写完的话题", "草稿正文");
        a.onBackPressed();
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        assertTrue(a.isFinishing());
        LbbsNewPostActivity again = open(kid, "读书会二");
        assertEquals("未写完的话题", ((TextView) again.findViewById(R.id.subject)).getText().toString());
        assertEquals("草稿正文", again.textRecord.getText());
    }
}
