package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** Editing one's own post (LbbsPostEditActivity, opened from the post view): the text given, a bad subject refused, the change stored, its first picture shown as its picture. */
@RunWith(RobolectricTestRunner.class)
public class PostEditTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void authorEditsThePost() {
        String me = AppTestSupport.register("13900000701", "老蒋", "pw1");
        String kid = Board.channel(server, me, "美食圈", "好吃的都在这里分享");
        String pid = Board.post(server, me, kid, "红烧肉做法", "先炒糖色[img:101]");
        LbbsPostViewActivity view = PostViewTest.open(pid, "红烧肉做法");
        view.editPostView.performClick();
        LbbsPostEditActivity a = AppTestSupport.startNext(LbbsPostEditActivity.class);
        TextView subject = a.findViewById(R.id.subject);
        assertEquals("红烧肉做法", subject.getText().toString());
        assertEquals("先炒糖色[img:101]", a.textRecord.getText());

        subject.setText("肉");
        a.findViewById(R.id.new_post_btn).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("标题格式错误", org.robolectric.Shadows.shadowOf(d).getTitle().toString());
        assertFalse(a.isFinishing());

        subject.setText("红烧肉的做法");
        ((TextView) a.textRecord.findViewById(R.id.text)).setText("先炒糖色，再放肉[img:102]"); // another picture
        a.findViewById(R.id.new_post_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 10000));
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        JSONObject stored = Board.ask(server, "/post_info2", "post_id", pid);
        assertEquals("红烧肉的做法", stored.optString("subject"));
        assertEquals("先炒糖色，再放肉[img:102]", stored.optString("content"));
        // the channel's list shows the post with its new picture
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LbbsPostListActivity.class).putExtra("kind_id", kid).putExtra("kind", "美食圈");
        LbbsPostListActivity list = Robolectric.buildActivity(LbbsPostListActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> list.postAdapter != null && list.postAdapter.getCount() == 1, 10000));
        assertEquals("102", ((PostItem) list.postAdapter.getItem(0)).imgId);
    }
}
