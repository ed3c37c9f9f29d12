package selnotia.sns;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** The user search of 更多 → 添加好友 (UserListActivity). */
@RunWith(RobolectricTestRunner.class)
public class UserSearchTest {
    private final StubServer server = AppTestSupport.startServer();

    @After
    public void stop() {
        server.stop();
    }

    private static void search(UserListActivity list, String key) {
        ((EditText) list.findViewById(R.id.key)).setText(key);
        list.findViewById(R.id.search_btn).performClick();
    }

    @Test
    public void aSearchThatFindsNoOneEndsThereAndTheNextSearchListsItsRows() {
        AppTestSupport.register("13900000071", "张三", "pw1");
        Robolectric.buildActivity(UserFriendsMoreActivity.class).setup().get().findViewById(R.id.add_friend).performClick();
        UserListActivity list = AppTestSupport.startNext(UserListActivity.class);
        search(list, "张");
        assertTrue(AppTestSupport.idleUntil(() -> list.adapter != null && list.adapter.getCount() == 1, 10000));
        search(list, "火星人");
        assertTrue(AppTestSupport.idleUntil(() -> !list.loading && list.loadResultView.isShown(), 10000));
        list.onScroll(list.listView, 0, 1, 1); // a layout pass of the list: its pull header is the last row shown
        search(list, "张");
        assertTrue(AppTestSupport.idleUntil(() -> list.adapter != null && list.adapter.getCount() == 1, 10000));
    }
}
