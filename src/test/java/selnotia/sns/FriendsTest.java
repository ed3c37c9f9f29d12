package selnotia.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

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

/** Friends: find a user and ask; the other accepts or refuses; both then list each other; the asker reads the outcome as a system message. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
        AppTestSupport.register("13900000001", "阿甲", "pw1");
        AppTestSupport.register("13900000002", "阿乙", "pw2");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** As the current user (阿乙): search 阿甲 and send a request of the dialog's button (positive 网友, neutral 朋友). */
    static void ask(int button) {
        UserFriendsMoreActivity more = Robolectric.buildActivity(UserFriendsMoreActivity.class).setup().get();
        more.findViewById(R.id.add_friend).performClick();
        UserListActivity list = AppTestSupport.startNext(UserListActivity.class);
        ((EditText) list.findViewById(R.id.key)).setText("阿甲");
        list.findViewById(R.id.search_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> list.adapter != null && list.adapter.getCount() == 1, 10000));
        assertTrue(AppTestSupport.rowTexts(list.adapter, list.listView).get(0).contains("阿甲"));
        list.listView.performItemClick(null, 1, 0);
        android.app.AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        asked.getButton(button).performClick();
        AppTestSupport.idleUntil(() -> !list.sending || ShadowAlertDialog.getLatestAlertDialog() != asked, 10000);
    }

    /** As the current user (阿甲): the one pending request, answered with the dialog's button (positive accept, neutral refuse). */
    static void answer(String kind, int button) {
        UserFriendsActivityGroup group = Robolectric.buildActivity(UserFriendsActivityGroup.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> !group.requestingStatus, 10000)); // the status it keeps holds the pending count
        UserFriendsMoreActivity more = Robolectric.buildActivity(UserFriendsMoreActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, more.findViewById(R.id.req_news).getVisibility());
        more.findViewById(R.id.friend_req_area).performClick();
        UserFriendReqListActivity reqs = AppTestSupport.startNext(UserFriendReqListActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> reqs.adapter != null && reqs.adapter.getCount() == 1, 10000));
        String row = AppTestSupport.rowTexts(reqs.adapter, reqs.listView).get(0);
        assertTrue(row, row.contains("阿乙") && row.contains(kind));
        reqs.listView.performItemClick(null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "请求处理成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(AppTestSupport.idleUntil(() -> reqs.adapter != null && reqs.adapter.getCount() == 0, 10000));
    }

    /** Whether the hub's tab i shows its unread mark. */
    private static boolean marked(UserFriendsViewActivity hub, int i) {
        return tab(hub, i).findViewById(R.id.unread).getVisibility() == android.view.View.VISIBLE;
    }

    private static android.view.View tab(UserFriendsViewActivity hub, int i) {
        java.util.List<android.view.View> tabs = new java.util.ArrayList<>();
        for (int c = 0; c < hub.tabLayout.getChildCount(); c++)
            if (hub.tabLayout.getChildAt(c).findViewById(R.id.unread) != null) tabs.add(hub.tabLayout.getChildAt(c));
        return tabs.get(i);
    }

    private static String netTab(UserFriendsActivityGroup group) {
        return ((android.widget.TextView) group.netFriendLayout.findViewById(R.id.tips)).getText().toString();
    }

    /** The current user's system messages as shown. */
    private static String sysMsgs() {
        UserSysMsgActivity sys = Robolectric.buildActivity(UserSysMsgActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> sys.adapter != null, 10000);
        return String.valueOf(AppTestSupport.rowTexts(sys.adapter, sys.listView));
    }

    @Test
    public void acceptedRequestMakesNetFriendsOnBothSides() {
        ask(DialogInterface.BUTTON_POSITIVE);
        assertEquals("请求发送成功", ShadowToast.getTextOfLatestToast());
        AppTestSupport.login("13900000001", "pw1");
        UserFriendsViewActivity hub = Robolectric.buildActivity(UserFriendsViewActivity.class).setup().get();
        assertTrue("the hub marks its third tab (更多) while a request waits", AppTestSupport.idleUntil(() -> marked(hub, 2), 10000));
        android.app.Activity firstPage = hub.getLocalActivityManager().getCurrentActivity();
        tab(hub, 0).performClick(); // the shown tab again: its page starts anew
        assertTrue("the old page ends", firstPage.isDestroyed());
        answer("网友", DialogInterface.BUTTON_POSITIVE);

        UserFriendsActivityGroup group = Robolectric.buildActivity(UserFriendsActivityGroup.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> netTab(group).equals("网友(1)"), 10000));
        group.netFriendLayout.findViewById(R.id.tips_area).performClick();
        UserFriendsListView net = (UserFriendsListView) group.netFriendView;
        assertTrue(AppTestSupport.idleUntil(() -> net.adapter != null && net.adapter.getCount() == 1, 10000));
        assertTrue(AppTestSupport.rowTexts(net.adapter, net).get(0).contains("阿乙"));
        UserFriendsSearchLayout search = (UserFriendsSearchLayout) group.rootView.getChildAt(0);
        ((EditText) search.findViewById(R.id.key)).setText("阿乙");
        search.findViewById(R.id.search_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> search.adapter != null && search.adapter.getCount() == 1, 10000));
        assertTrue(AppTestSupport.rowTexts(search.adapter, search.listView).get(0).contains("阿乙"));

        AppTestSupport.login("13900000002", "pw2");
        assertTrue(sysMsgs().contains("阿甲接受了您的请求，你们已成为网友"));
        UserFriendsActivityGroup other = Robolectric.buildActivity(UserFriendsActivityGroup.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> netTab(other).equals("网友(1)"), 10000));
    }

    @Test
    public void refusedRequestLeavesNoFriendsAndAFriendRequestNeedsACard() {
        ask(DialogInterface.BUTTON_NEUTRAL); // 朋友: the asker has no card yet
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.need_set_card_title),
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ask(DialogInterface.BUTTON_POSITIVE);
        assertEquals("请求发送成功", ShadowToast.getTextOfLatestToast());
        AppTestSupport.login("13900000001", "pw1");
        answer("网友", DialogInterface.BUTTON_NEUTRAL);
        AppTestSupport.login("13900000002", "pw2");
        assertTrue(sysMsgs().contains("阿甲拒绝了您加为网友的请求"));
        UserFriendsActivityGroup group = Robolectric.buildActivity(UserFriendsActivityGroup.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> netTab(group).equals("网友(0)"), 10000));
    }

    @Test
    public void searchesThatFindNoOneSayNothingFound() {
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class).setup().get();
        ((EditText) users.findViewById(R.id.key)).setText("无此人");
        users.findViewById(R.id.search_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !users.loading, 10000));
        assertTrue(AppTestSupport.visibleTexts(users.loadResultView).contains("无法获取列表！没有找到该用户"));

        UserFriendsSearchLayout friends = (UserFriendsSearchLayout) Robolectric.buildActivity(UserFriendsActivityGroup.class).setup().get().rootView.getChildAt(0);
        ((EditText) friends.findViewById(R.id.key)).setText("阿丁");
        friends.findViewById(R.id.search_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !friends.loadingInProgress, 10000));
        java.util.List<String> shown = AppTestSupport.visibleTexts(friends); // the page's own views, not the list footer's
        assertTrue(shown.toString(), shown.contains("无法获取列表！原因：没有找到该好友") && !shown.contains("正在加载…"));
    }
}
