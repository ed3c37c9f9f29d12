package selnotia.huashuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import selnotia.AppTestSupport;
import selnotia.db.SelnotiaDbHelper;
import selnotia.sns.UserMsgActivity;
import stubserver.StubServer;

/** The main screen: its sliding menu switches the pages, and NotifyCenter's counts badge the menu entries. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
        MenuState.tabState = null; // one per process, as on a device
    }

    @After
    public void stop() {
        server.stop();
    }

    private static HuashuoViewMenuActivity launch() {
        Robolectric.buildActivity(HuashuoLauncherActivity.class).setup();
        HuashuoViewMenuActivity main = AppTestSupport.startNext(HuashuoViewMenuActivity.class);
        SelnotiaDbHelper db = new SelnotiaDbHelper(main);
        assertTrue(AppTestSupport.idleUntil(() -> db.getSystemInfoValue("ibg_udid") != null, 20000));
        return main;
    }

    private static String open(HuashuoViewMenuActivity main, String entry, String shows) {
        main.listView.performItemClick(null, main.listView.getHeaderViewsCount() + HuashuoViewMenuActivity.indexOfTab(entry), 0);
        AppTestSupport.idleUntil(() -> String.valueOf(AppTestSupport.visibleTexts(main.rootView)).contains(shows), 10000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // an activity group binds its receiver after 500 ms and unbinds it when destroyed
        return String.valueOf(AppTestSupport.visibleTexts(main.rootView));
    }

    /** Clicks the clickable view that holds the text. */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            v.performClick();
        } else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
    }

    private static boolean badge(HuashuoViewMenuActivity main, String entry) {
        return main.adapter.getView(HuashuoViewMenuActivity.indexOfTab(entry), null, main.listView).findViewById(R.id.news).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachMenuEntryShowsItsPage() {
        HuashuoViewMenuActivity main = launch();
        assertTrue(open(main, "广场", "热门频道").contains("最新互动"));
        click(main.rootView, "热门频道");
        assertTrue(open(main, "广场", "二手市场").contains("本地生活"));
        assertTrue(open(main, "动态", "关注动态").contains("您尚未登录，登录后可看到好友的动态"));
        assertTrue(open(main, "附近", "话说社区").contains("读书会"));
        assertTrue(open(main, "朋友", "朋友(0)").contains("最近联系"));
        assertTrue(open(main, "设置", "清除图片缓存").contains("未登录，点此登录"));
        assertTrue(open(main, "首页", "推荐频道").contains("话说广场"));
        main.listView.performItemClick(null, main.listView.getHeaderViewsCount() + HuashuoViewMenuActivity.tabTitles.length - 1, 0); // 退出
        assertTrue(main.isFinishing());
        android.app.Activity page = main.activityManager.getActivity("huashuoView:" + main.tagIds[HuashuoViewMenuActivity.tabTitles.length - 1]);
        main.onDestroy(); // the host ends the finished screen
        assertTrue("its pages end with it", page.isDestroyed());
    }

    @Test
    public void unreadMessagesBadgeTheFriendsEntryUntilItIsOpened() {
        String a = AppTestSupport.register("13900000021", "阿甲", "pw1");
        AppTestSupport.register("13900000022", "阿乙", "pw2");
        Intent talk = new Intent(RuntimeEnvironment.getApplication(), UserMsgActivity.class)
                .putExtra("uid", a).putExtra("name", "阿甲").putExtra("tx_id", "0");
        UserMsgActivity chat = Robolectric.buildActivity(UserMsgActivity.class, talk).setup().get();
        AppTestSupport.idleUntil(() -> !(Boolean) ReflectionHelpers.getField(chat, "loadingMore"), 10000);
        ((TextView) ReflectionHelpers.getField(chat, "messageInput")).setText("你好");
        ((View) ReflectionHelpers.getField(chat, "sendButton")).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> String.valueOf(AppTestSupport.visibleTexts(chat.getWindow().getDecorView())).contains("你好"), 10000));
        AppTestSupport.login("13900000021", "pw1");

        HuashuoViewMenuActivity main = launch();
        assertTrue(AppTestSupport.idleUntil(() -> badge(main, "朋友"), 10000));
        assertEquals(1, MenuState.tabState.getCountAt(1));
        assertTrue(!badge(main, "动态"));
        open(main, "朋友", "最近联系");
        AppTestSupport.idleUntil(() -> false, 300);
        assertTrue(!badge(main, "朋友"));
    }

    @Test
    public void aNewerAppVersionBadgesTheSettingsEntry() {
        AppTestSupport.register("13900000023", "阿丙", "pw3");
        HuashuoViewMenuActivity main = launch();
        assertTrue(AppTestSupport.idleUntil(() -> badge(main, "设置"), 10000));
    }
}
