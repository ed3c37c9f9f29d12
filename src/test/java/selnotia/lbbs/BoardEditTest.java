package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** The board editor (LbbsEditActivity, opened from the board's logo by its owner): info loaded, a short text refused, changes stored, the board recommended, the list's header updated. */
@RunWith(RobolectricTestRunner.class)
public class BoardEditTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    static String message() {
        return String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void ownerEditsAndRecommendsTheBoard() {
        String me = AppTestSupport.register("13900000801", "老韩", "pw1");
        String kid = Board.ask(server, "/pindao_huashuo_create", "uid", me, "name", "街舞社", "desc", "跳街舞的朋友们来这里", "img_id", "7").optString("id");
        // the owner taps the board's logo on its post list
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LbbsPostListActivity.class).putExtra("kind_id", kid).putExtra("kind", "街舞社");
        LbbsPostListActivity list = Robolectric.buildActivity(LbbsPostListActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> list.isCreator, 10000));
        list.logoImage.performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LbbsEditActivity.class.getName(), asked.intent.getComponent().getClassName());
        LbbsEditActivity a = Robolectric.buildActivity(LbbsEditActivity.class, asked.intent).setup().get();
        TextView name = a.findViewById(R.id.name), desc = a.findViewById(R.id.desc);
        assertTrue(AppTestSupport.idleUntil(() -> "街舞社".equals(name.getText().toString()), 10000));
        assertEquals("跳街舞的朋友们来这里", desc.getText().toString());

        desc.setText("太短了");
        a.findViewById(R.id.edit).performClick();
        assertEquals("错误的文字介绍，须为10个字以上", message());

        // recommend
        a.findViewById(R.id.tj_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()), 10000));

        name.setText("街舞俱乐部");
        desc.setText("每周六下午在广场一起练习");
        ((CheckBox) a.findViewById(R.id.nm_status)).setChecked(true);
        a.findViewById(R.id.edit).performClick();
        assertTrue(AppTestSupport.idleUntil(a::isFinishing, 10000));
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(list).receiveResult(asked.intent, Shadows.shadowOf(a).getResultCode(), Shadows.shadowOf(a).getResultIntent());
        assertEquals("街舞俱乐部", list.nameView.getText().toString());
        JSONObject info = Board.ask(server, "/bbs_info", "id", kid);
        assertEquals("街舞俱乐部", info.optString("kind"));
        assertEquals("每周六下午在广场一起练习", info.optString("desc"));
        assertEquals(1, info.optInt("k_status") & 1);
        assertEquals(kid, Board.ask(server, "/pindao_init_tj").optJSONArray("list").optJSONObject(0).optString("id"));
    }
}
