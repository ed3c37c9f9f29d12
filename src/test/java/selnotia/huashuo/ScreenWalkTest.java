package selnotia.huashuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import selnotia.AppTestSupport;
import selnotia.basic.MoreInfoActivity;
import selnotia.basic.UserLoginActivity;
import selnotia.basic.UserRegistActivity;
import selnotia.lbbs.LbbsMainCardListActivity;
import selnotia.pindao.PindaoTjActivity;
import stubserver.StubServer;

/**
 * The walk from the start on a phone of 360 by 740 dp, drawn natively, by touch only: each control touched must have a
 * size, lie on the screen and be the view that the touch reaches; each touch must open what it names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private StubServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void everyWayInFromTheStartIsReachedByTouch() {
        server = AppTestSupport.startServer();
        Robolectric.buildActivity(HuashuoLauncherActivity.class).setup();
        HuashuoViewMenuActivity main = AppTestSupport.startNext(HuashuoViewMenuActivity.class);
        View screen = main.getWindow().getDecorView();
        AppTestSupport.idleUntil(() -> texts(screen).contains("推荐频道"), 10000);
        dismissDialogs();

        touch(screen, control(screen, "推荐频道"));
        assertTrue(texts(AppTestSupport.startNext(PindaoTjActivity.class).getWindow().getDecorView()).contains("推荐频道"));

        touch(screen, backButton(main));
        assertTrue("the back button opens the menu", main.getSlidingMenu().isMenuShowing());
        menu(main, "广场", "热门频道");
        touch(screen, control(screen, "热门频道"));
        AppTestSupport.idleUntil(() -> texts(screen).contains("本地生活"), 10000);
        touch(screen, control(screen, "本地生活"));
        assertTrue(texts(AppTestSupport.startNext(LbbsMainCardListActivity.class).getWindow().getDecorView()).contains("本地生活"));

        menu(main, "朋友", "朋友(0)");
        touch(screen, control(screen, "朋友(0)"));
        touch(screen, control(screen, "刷新"));

        menu(main, "动态", "关注动态");
        touch(screen, control(screen, "您尚未登录，登录后可看到好友的动态"));
        View login = AppTestSupport.startNext(UserLoginActivity.class).getWindow().getDecorView();
        touch(login, control(login, "注册"));
        View regist = AppTestSupport.startNext(UserRegistActivity.class).getWindow().getDecorView();
        for (int id : new int[] { R.id.phone, R.id.name, R.id.pwd1, R.id.pwd2, R.id.regist_btn }) check(regist, regist.findViewById(id));

        menu(main, "设置", "关于话说");
        touch(screen, control(screen, "清除图片缓存"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        View dialog = confirm.getWindow().getDecorView();
        touch(dialog, control(dialog, "取消"));
        assertTrue(!confirm.isShowing());
        touch(screen, control(screen, "关于话说"));
        AppTestSupport.startNext(MoreInfoActivity.class);

        menu(main, "附近", "话说社区");
        touch(screen, control(screen, "话说社区"));
        assertEquals("selnotia.huashuo.HuashuoShequnMainActivity", org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the menu by its back button and touches the entry; waits for the page to show the text. */
    private static void menu(HuashuoViewMenuActivity main, String entry, String shows) {
        View screen = main.getWindow().getDecorView();
        if (!main.getSlidingMenu().isMenuShowing()) touch(screen, backButton(main));
        View row = control(main.listView, entry);
        touch(screen, row);
        touchAt(screen, screen.getWidth() - 20, screen.getHeight() / 2f);
        assertTrue("a touch on the content closes the menu", !main.getSlidingMenu().isMenuShowing());
        assertTrue(entry + " shows " + shows, AppTestSupport.idleUntil(() -> texts(screen).contains(shows), 10000));
        AppTestSupport.idleUntil(() -> false, 600);
        dismissDialogs();
    }

    /**
     * The button of the page shown that opens the menu: the title's back button, or, on pages with tabs, the button
     * ahead of the tabs (a page is a window of its own, so the main window's lookup skips it).
     */
    private static View backButton(HuashuoViewMenuActivity main) {
        View page = AppTestSupport.shownPage(main).getWindow().getDecorView(), back = page.findViewById(R.id.inner_ret_btn);
        return back != null && back.isShown() ? back : ((ViewGroup) page.findViewById(R.id.tab)).getChildAt(0);
    }

    private static void dismissDialogs() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
    }

    private static java.util.List<String> texts(View root) {
        return AppTestSupport.visibleTexts(root);
    }

    /** The view that takes a touch on the shown text: the text's nearest ancestor with a click listener, or its list row. */
    private static View control(View root, String text) {
        View v = AppTestSupport.find(root, text);
        assertNotNull("no view shows \"" + text + "\" among " + texts(root), v);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        return v;
    }

    /** The control is shown, has a size, lies on the screen and is what a touch at its centre reaches. */
    private static float[] check(View root, View v) {
        String name = v.getClass().getSimpleName() + " " + texts(v);
        assertTrue(name + " is shown", v.isShown());
        assertTrue(name + " has a size", v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2], origin = new int[2];
        v.getLocationOnScreen(at);
        root.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + v.getWidth() / 2f, y = at[1] - origin[1] + v.getHeight() / 2f;
        assertTrue(name + " lies on the screen " + java.util.Arrays.toString(at) + " " + v.getWidth() + "x" + v.getHeight() + " in " + root.getWidth() + "x" + root.getHeight(), at[0] >= origin[0] && at[1] >= origin[1]
                && at[0] - origin[0] + v.getWidth() <= root.getWidth() && at[1] - origin[1] + v.getHeight() <= root.getHeight());
        View hit = hit(root, x, y);
        boolean reached = false;
        for (View p = hit; p != null && !reached; p = p.getParent() instanceof View ? (View) p.getParent() : null) reached = p == v;
        for (View p = v; p != null && !reached; p = p.getParent() instanceof View ? (View) p.getParent() : null) reached = p == hit;
        assertTrue(name + " is reached by a touch, not covered by " + hit, reached);
        return new float[] { x, y };
    }

    /** Touches the control at its centre, as a finger does, after checking that it can be touched. */
    private static void touch(View root, View v) {
        assertNotNull(v);
        float[] p = check(root, v);
        touchAt(root, p[0], p[1]);
    }

    private static void touchAt(View root, float x, float y) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.idleUntil(() -> false, 1000);
    }

    /** The deepest touchable view under the point, children drawn last first, as touch dispatch looks for it. */
    private static View hit(View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                View h = hit(c, x + g.getScrollX() - c.getLeft() - c.getTranslationX(), y + g.getScrollY() - c.getTop() - c.getTranslationY());
                if (h != null) return h;
            }
        }
        return v.isClickable() || v instanceof AdapterView ? v : null;
    }
}
