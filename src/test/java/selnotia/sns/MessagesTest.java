package selnotia.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** Private messages: one user writes, the other sees the talk among his recent contacts with a new mark, opens it and reads it. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static boolean shows(UserMsgActivity chat, String text) {
        return chat.adapter != null && AppTestSupport.rowTexts(chat.adapter, chat.listView).toString().contains(text);
    }

    private static boolean newMark(UserFriendsActivityGroup group) {
        return group.msgListLayout.findViewById(R.id.news).getVisibility() == View.VISIBLE;
    }

    private static android.widget.GridView findGrid(View v) {
        if (v instanceof android.widget.GridView) return (android.widget.GridView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.GridView g = findGrid(((android.view.ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        return null;
    }

    @Test
    public void sentMessageIsListedAndReadByTheReceiver() {
        server = AppTestSupport.startServer();
        String a = AppTestSupport.register("13900000011", "阿甲", "pw1");
        AppTestSupport.register("13900000012", "阿乙", "pw2");

        Intent talk = new Intent(RuntimeEnvironment.getApplication(), UserMsgActivity.class)
                .putExtra("uid", a).putExtra("name", "阿甲").putExtra("tx_id", "0");
        UserMsgActivity chat = Robolectric.buildActivity(UserMsgActivity.class, talk).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> !chat.loadingMore, 10000));
        chat.sendButton.performClick();
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());
        chat.messageInput.setText("你好，阿甲");
        chat.sendButton.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shows(chat, "你好，阿甲"), 10000));

        AppTestSupport.login("13900000011", "pw1");
        UserFriendsActivityGroup group = Robolectric.buildActivity(UserFriendsActivityGroup.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> newMark(group), 10000));
        group.msgListLayout.findViewById(R.id.tips_area).performClick();
        UserMsgListview recent = (UserMsgListview) group.msgListView;
        assertTrue(AppTestSupport.idleUntil(() -> recent.adapter != null && recent.adapter.getCount() == 1, 10000));
        String row = AppTestSupport.rowTexts(recent.adapter, recent).get(0);
        assertTrue(row, row.contains("阿乙") && row.contains("你好，阿甲"));

        recent.performItemClick(null, 0, 0);
        UserMsgActivity read = AppTestSupport.startNext(UserMsgActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> shows(read, "你好，阿甲"), 10000));
        read.messageInput.setText("收到");
        read.sendButton.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shows(read, "收到"), 10000));
        // an emoji, then more typing at the cursor: the text follows the emoji
        ((selnotia.widget.EmojiInputLayout) read.findViewById(R.id.emoji_input)).getChildAt(0).performClick();
        findGrid(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 1);
        read.messageInput.getText().insert(read.messageInput.getSelectionStart(), "好的");
        assertEquals("[f001]好的", read.messageInput.getText().toString());

        UserFriendsActivityGroup after = Robolectric.buildActivity(UserFriendsActivityGroup.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> !after.requestingStatus, 10000));
        assertTrue("read messages leave no new mark", !newMark(after));
    }

    @Test
    public void doodleIsSentAndItsBubbleShowsThePicture() {
        server = AppTestSupport.startServer();
        String a = AppTestSupport.register("13900000013", "阿甲", "pw1");
        AppTestSupport.register("13900000014", "阿乙", "pw2");
        Intent talk = new Intent(RuntimeEnvironment.getApplication(), UserMsgActivity.class)
                .putExtra("uid", a).putExtra("name", "阿甲").putExtra("tx_id", "0");
        UserMsgActivity chat = Robolectric.buildActivity(UserMsgActivity.class, talk).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> !chat.loadingMore, 10000));
        chat.findViewById(R.id.paint_board_btn).performClick();
        android.app.Dialog tuya = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View pad = ((android.view.ViewGroup) ((android.view.ViewGroup) tuya.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 2, 2, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 20, 20, 0));
        AppTestSupport.clickText(tuya.getWindow().getDecorView(), "确定");
        assertTrue("sent", AppTestSupport.idleUntil(() -> !chat.sending && chat.messages != null && chat.messages.size() == 1, 10000));
        CharSequence bubble = ((android.widget.TextView) chat.adapter.getView(0, null, chat.listView).findViewById(R.id.msg)).getText();
        assertTrue("the picture, not its tag: " + bubble, bubble instanceof android.text.Spanned
                && ((android.text.Spanned) bubble).getSpans(0, bubble.length(), android.text.style.ImageSpan.class).length == 1);
    }
}
