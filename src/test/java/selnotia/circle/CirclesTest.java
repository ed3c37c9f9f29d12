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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** Circles: create and edit, find and ask to join (a card needed), the creator checks requests and manages members, talk, notices, quit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLayoutTabActivity.class)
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
        // a search sends nothing while the first page is still loading, as on a phone
        assertTrue(AppTestSupport.idleUntil(() -> !list.loadingRequest, 10000));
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
        assertTrue(name + " among my circles", AppTestSupport.idleUntil(() -> mine.adapter != null && index(mine, name) >= 0, 10000));
        int i = index(mine, name);
        mine.listView.performItemClick(null, i + 1, 0);
        return AppTestSupport.startNext(CircleViewActivity.class);
    }

    private static int index(MyCirclesActivity mine, String name) {
        java.util.List<String> rows = AppTestSupport.rowTexts(mine.adapter, mine.listView);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(name)) return i;
        return -1;
    }

    /** 阿甲 makes the circle 同学录; 阿乙 asks to join (first without a card), 阿甲 lets him in. Ends logged in as 阿甲. */
    private static void twoMembers() {
        AppTestSupport.register("13900000021", "阿甲", "pw1");
        create("同学录", "高中同学");
        create("球友会", "周末踢球"); // the hidden kind field still holds its default

        AppTestSupport.register("13900000022", "阿乙", "pw2");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_set_card_title), askToJoin("同学"));
        MyCardActivity card = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> false, 500);
        ((TextView) card.findViewById(R.id.name)).setText("乙的名片");
        ((TextView) card.findViewById(R.id.phone)).setText("13900000022");
        ((TextView) card.findViewById(R.id.qq)).setText("123456");
        ((TextView) card.findViewById(R.id.email)).setText("yi@example.com");
        ((TextView) card.findViewById(R.id.home_addr)).setText("杭州");
        ((TextView) card.findViewById(R.id.desc)).setText("老同学");
        card.findViewById(R.id.save_mycard).performClick();
        assertTrue(AppTestSupport.idleUntil(card::isFinishing, 10000));
        assertEquals("验证请求发送成功", askToJoin("同学"));

        AppTestSupport.login("13900000021", "pw1");
        CircleCheckUserActivity check = (CircleCheckUserActivity) tab(open("同学录"), 3);
        assertTrue(AppTestSupport.idleUntil(() -> check.userAdapter != null && check.userAdapter.getCount() == 1, 10000));
        assertTrue(AppTestSupport.rowTexts(check.userAdapter, check.userListView).get(0).contains("乙的名片"));
        check.userListView.performItemClick(null, 1, 0);
        AppTestSupport.clickText(check.userDialog.getWindow().getDecorView(), "通过");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 普通用户
        assertTrue(AppTestSupport.idleUntil(() -> check.userAdapter.getCount() == 0, 10000));
        assertEquals("成功处理审核！", ShadowToast.getTextOfLatestToast());
    }

    /** The circle screen's tab i, started with the Intent the screen gives it (Robolectric's TabHost only records its tabs). */
    private static android.app.Activity tab(CircleViewActivity view, int i) {
        android.content.Intent in = Shadows.shadowOf(Shadows.shadowOf(view.tabHost).getSpecByTag(CircleViewActivity.tabTitles[i])).getContentAsIntent();
        Class<? extends android.app.Activity> page = ((Class<?>) CircleViewActivity.tabActivities[i]).asSubclass(android.app.Activity.class);
        return Robolectric.buildActivity(page, in).setup().get();
    }

    private static String shown(android.widget.ListView list) {
        return AppTestSupport.rowTexts(list.getAdapter(), list).toString();
    }

    /** Types into the compose dialog the screen just opened and presses its first button. */
    private static void compose(selnotia.widget.AudioTextRecord record, String text) {
        ((TextView) record.findViewById(R.id.text)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
    }

    @Test
    public void circleIsJoinedOnceCheckedAndQuit() {
        twoMembers();
        AppTestSupport.login("13900000022", "pw2");
        CircleUsersActivity users = (CircleUsersActivity) tab(open("同学录"), 1);
        assertTrue(AppTestSupport.idleUntil(() -> users.adapter != null && users.adapter.getCount() == 2, 10000));
        String members = shown(users.listView);
        assertTrue(members, members.contains("乙的名片") && members.contains("阿甲"));
        users.logoView.performClick();
        CircleInfoViewActivity info = AppTestSupport.startNext(CircleInfoViewActivity.class);
        info.findViewById(R.id.quit_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(info::isFinishing, 10000));
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());

        AppTestSupport.login("13900000021", "pw1");
        CircleUsersActivity left = (CircleUsersActivity) tab(open("同学录"), 1);
        assertTrue(AppTestSupport.idleUntil(() -> left.adapter != null && left.adapter.getCount() == 1, 10000));
    }

    @Test
    public void membersTalkInTheCircleAndReadTheCreatorsNotice() {
        twoMembers();
        CircleNoticeActivity notices = (CircleNoticeActivity) tab(open("同学录"), 2);
        AppTestSupport.idleUntil(() -> !notices.loadingFlag, 10000);
        notices.findViewById(R.id.set_notice).performClick();
        compose(notices.audioRecord, "周六聚会");
        assertTrue(AppTestSupport.idleUntil(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));

        AppTestSupport.login("13900000022", "pw2");
        CircleViewActivity view = open("同学录");
        CircleNoticeActivity read = (CircleNoticeActivity) tab(view, 2);
        assertTrue(AppTestSupport.idleUntil(() -> shown(read.listView).contains("周六聚会"), 10000));
        assertTrue("its author heads it", shown(read.listView).contains("阿甲"));
        assertTrue("a member publishes no notice", read.findViewById(R.id.set_notice).getVisibility() != android.view.View.VISIBLE);
        read.listView.performItemClick(null, 1, 0);
        assertTrue("nor deletes one", read.delNoticeView.getVisibility() != android.view.View.VISIBLE);
        CircleMsgActivity talk = (CircleMsgActivity) tab(view, 0);
        talk.findViewById(R.id.send_msg).performClick();
        compose(talk.audioRecorder, "收到，一定来");
        assertTrue(AppTestSupport.idleUntil(() -> "发表成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));

        AppTestSupport.login("13900000021", "pw1");
        CircleMsgActivity other = (CircleMsgActivity) tab(open("同学录"), 0);
        assertTrue(AppTestSupport.idleUntil(() -> shown(other.msgList).contains("收到，一定来"), 10000));
        assertTrue(shown(other.msgList).contains("乙的名片"));
        other.msgList.performItemClick(null, 1, 0);
        assertEquals("13900000022", other.msgPhoneView.getText().toString());
    }

    @Test
    public void deletingTheLastNoticeEmptiesTheList() {
        AppTestSupport.register("13900000024", "阿甲", "pw1");
        create("同学录", "高中同学");
        CircleNoticeActivity notices = (CircleNoticeActivity) tab(open("同学录"), 2);
        AppTestSupport.idleUntil(() -> !notices.loadingFlag, 10000);
        notices.findViewById(R.id.set_notice).performClick();
        compose(notices.audioRecord, "周六聚会");
        assertTrue(AppTestSupport.idleUntil(() -> shown(notices.listView).contains("周六聚会"), 10000));
        notices.listView.performItemClick(null, 1, 0);
        AppTestSupport.clickText(notices.infoDialog.getWindow().getDecorView(), "删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()) && !notices.loadingFlag, 10000));
        assertTrue(shown(notices.listView), !shown(notices.listView).contains("周六聚会"));
    }

    @Test
    public void creatorEditsTheCircleFromItsLogo() {
        AppTestSupport.register("13900000023", "阿甲", "pw1");
        create("同学录", "高中同学");
        CircleUsersActivity users = (CircleUsersActivity) tab(open("同学录"), 1);
        users.logoView.performClick();
        CircleInfoActivity edit = AppTestSupport.startNext(CircleInfoActivity.class);
        TextView name = (TextView) edit.findViewById(R.id.name);
        assertTrue(AppTestSupport.idleUntil(() -> name.getText().toString().equals("同学录"), 10000));
        name.setText("老同学");
        ((TextView) edit.findViewById(R.id.desc)).setText("毕业十年");
        edit.findViewById(R.id.save_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(edit::isFinishing, 10000));
        assertEquals("修改通讯录资料成功！", ShadowToast.getTextOfLatestToast());
        CircleUsersActivity renamed = (CircleUsersActivity) tab(open("老同学"), 1);
        assertEquals("毕业十年", ((TextView) renamed.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void myCirclesKeepsTheFirstPageWhenTheNextComes() throws Exception {
        String me = AppTestSupport.register("13900000025", "阿丙", "pw3");
        create("圈0", "第一个");
        for (int i = 1; i <= 200; i++) { // a page of my circles holds 200
            java.util.concurrent.CountDownLatch made = new java.util.concurrent.CountDownLatch(1);
            new selnotia.net.AsyncHttpClient(new selnotia.db.SelnotiaDbHelper(RuntimeEnvironment.getApplication()))
                    .postByResource(R.string.new_circle_url, j -> made.countDown(), "uid", me, "name", "圈" + i, "desc", "第" + i + "个");
            assertTrue(made.await(10, java.util.concurrent.TimeUnit.SECONDS));
        }
        MyCirclesActivity mine = Robolectric.buildActivity(MyCirclesActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> mine.adapter != null && mine.adapter.getCount() == 200 && !mine.loading, 10000));
        mine.onScroll(mine.listView, 190, 11, 201); // the bottom is reached: the next page
        assertTrue(AppTestSupport.idleUntil(() -> !mine.loading, 10000));
        assertEquals(201, mine.adapter.getCount());
        assertTrue(String.valueOf(AppTestSupport.visibleTexts(mine.adapter.getView(0, null, mine.listView))).contains("圈0"));
    }

    /** Taps the member's row, then the card's manage button, then the given button of the manage dialog. */
    private static void manage(CircleUsersActivity users, String name, int button) {
        java.util.List<String> rows = AppTestSupport.rowTexts(users.adapter, users.listView);
        int i = 0;
        while (!rows.get(i).contains(name)) i++;
        users.listView.performItemClick(null, i + 1, 0);
        users.manageButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        AppTestSupport.idleUntil(() -> false, 300); // a dialog button's listener runs from the looper
    }

    @Test
    public void creatorMakesAnAdminAndRemovesAMemberButNotHimself() {
        twoMembers();
        CircleUsersActivity users = (CircleUsersActivity) tab(open("同学录"), 1);
        assertTrue(AppTestSupport.idleUntil(() -> users.adapter != null && users.adapter.getCount() == 2, 10000));
        manage(users, "阿甲", DialogInterface.BUTTON_POSITIVE);
        assertEquals("创建人无法移除自己！", String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        manage(users, "乙的名片", DialogInterface.BUTTON_NEUTRAL); // 设置管理员
        assertTrue(AppTestSupport.idleUntil(() -> "处理成功！".equals(ShadowToast.getTextOfLatestToast()) && users.adapter != null, 10000));
        manage(users, "乙的名片", DialogInterface.BUTTON_POSITIVE);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 移除
        assertTrue(AppTestSupport.idleUntil(() -> users.adapter.getCount() == 1, 10000));

        AppTestSupport.login("13900000022", "pw2");
        selnotia.sns.UserSysMsgActivity sys = Robolectric.buildActivity(selnotia.sns.UserSysMsgActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) sys.findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter() != null && shown(list).contains("您已被移出圈子“同学录”"), 10000));
        assertTrue(shown(list).contains("您已成为圈子“同学录”的管理员") && shown(list).contains("您加入圈子“同学录”的申请已通过"));
    }
}
