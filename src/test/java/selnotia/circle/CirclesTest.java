package selnotia.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** Circles: create, find and ask to join (a card needed), the creator checks the request, members listed, quit. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void create(String name, String desc) {
        CircleCreatorActivity form = Robolectric.buildActivity(CircleCreatorActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.name)).setText(name);
        ((TextView) form.findViewById(R.id.desc)).setText(desc);
        int shown = ShadowToast.shownToastCount();
        form.findViewById(R.id.new_circle).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > shown, 10000));
        assertEquals("创建通讯录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) form.findViewById(R.id.name)).getText().toString());
    }

    /** As the current user: search circles by key, tap the only one found, confirm; returns the dialog that answers. */
    private static String askToJoin(String key) {
        CircleListActivity list = Robolectric.buildActivity(CircleListActivity.class).setup().get();
        ((TextView) list.findViewById(R.id.key)).setText(key);
        list.findViewById(R.id.search_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> list.adapter != null && list.adapter.getCount() == 1, 10000));
        String row = AppTestSupport.rowTexts(list.adapter, list.listView).get(0);
        assertTrue(row, row.contains("同学录") && row.contains("高中同学"));
        list.listView.performItemClick(null, 1, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm, 10000));
        return String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** As the current user: my circles, open the one named, return the circle's screen. */
    private static CircleViewActivity open(String name) {
        MyCirclesActivity mine = Robolectric.buildActivity(MyCirclesActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> mine.adapter != null && mine.adapter.getCount() > 0, 10000));
        int i = index(mine, name);
        assertTrue(name + " among my circles", i >= 0);
        mine.listView.performItemClick(null, i + 1, 0);
        return AppTestSupport.startNext(CircleViewActivity.class);
    }

    private static int index(MyCirclesActivity mine, String name) {
        java.util.List<String> rows = AppTestSupport.rowTexts(mine.adapter, mine.listView);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(name)) return i;
        return -1;
    }

    @Test
    public void circleIsJoinedOnceCheckedAndQuit() {
        AppTestSupport.register("13900000021", "阿甲", "pw1");
        create("同学录", "高中同学");
        create("球友会", "周末踢球"); // the hidden kind field still holds its default

        AppTestSupport.register("13900000022", "阿乙", "pw2");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_set_card_title), askToJoin("同学"));
        MyCardActivity card = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> false, 500);
        ((TextView) card.findViewById(R.id.name)).setText("乙的名片");
        ((TextView) card.findViewById(R.id.phone)).setText("13900000022");
        card.findViewById(R.id.save_mycard).performClick();
        assertTrue(AppTestSupport.idleUntil(card::isFinishing, 10000));
        assertEquals("验证请求发送成功", askToJoin("同学"));

        AppTestSupport.login("13900000021", "pw1");
        CircleViewActivity view = open("同学录");
        view.tabHost.setCurrentTab(3);
        CircleCheckUserActivity check = (CircleCheckUserActivity) view.getLocalActivityManager().getCurrentActivity();
        assertTrue(AppTestSupport.idleUntil(() -> check.userAdapter != null && check.userAdapter.getCount() == 1, 10000));
        assertTrue(AppTestSupport.rowTexts(check.userAdapter, check.userListView).get(0).contains("乙的名片"));
        check.userListView.performItemClick(null, 1, 0);
        AppTestSupport.clickText(check.userDialog.getWindow().getDecorView(), "通过");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 普通用户
        assertTrue(AppTestSupport.idleUntil(() -> check.userAdapter.getCount() == 0, 10000));
        assertEquals("成功处理审核！", ShadowToast.getTextOfLatestToast());

        AppTestSupport.login("13900000022", "pw2");
        CircleViewActivity joined = open("同学录");
        CircleUsersActivity users = (CircleUsersActivity) joined.getLocalActivityManager().getCurrentActivity();
        assertTrue(AppTestSupport.idleUntil(() -> users.adapter != null && users.adapter.getCount() == 2, 10000));
        String members = AppTestSupport.rowTexts(users.adapter, users.listView).toString();
        assertTrue(members, members.contains("乙的名片") && members.contains("阿甲"));
        users.logoView.performClick();
        CircleInfoViewActivity info = AppTestSupport.startNext(CircleInfoViewActivity.class);
        info.findViewById(R.id.quit_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(info::isFinishing, 10000));
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());

        AppTestSupport.login("13900000021", "pw1");
        CircleUsersActivity left = (CircleUsersActivity) open("同学录").getLocalActivityManager().getCurrentActivity();
        assertTrue(AppTestSupport.idleUntil(() -> left.adapter != null && left.adapter.getCount() == 1, 10000));
    }
}
