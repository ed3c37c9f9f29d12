package selnotia.huashuo;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selnotia.AppTestSupport;
import selnotia.db.SelnotiaDbHelper;
import stubserver.StubServer;

/** The app's start, from the launcher to the main screen; prints what that screen shows (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private StubServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void startsToTheMainScreenWithADeviceIdFromTheServer() {
        server = AppTestSupport.startServer();
        Robolectric.buildActivity(HuashuoLauncherActivity.class).setup();
        HuashuoViewMenuActivity main = AppTestSupport.startNext(HuashuoViewMenuActivity.class);
        SelnotiaDbHelper db = new SelnotiaDbHelper(main);
        boolean registered = AppTestSupport.idleUntil(() -> db.getSystemInfoValue("ibg_udid") != null
                && db.getSystemInfoValue("session_id") != null, 20000);
        System.out.println("== main screen: " + main.getTitle());
        System.out.println("device id: " + db.getSystemInfoValue("ibg_udid") + ", session: " + db.getSystemInfoValue("session_id"));
        AppTestSupport.idleUntil(() -> false, 3000);
        System.out.println("menu:");
        android.widget.ListView menu = (android.widget.ListView) main.getSlidingMenu().findViewById(R.id.listView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            System.out.println("  " + AppTestSupport.visibleTexts(menu.getAdapter().getView(i, null, menu)));
        System.out.println("first page:");
        for (String text : AppTestSupport.visibleTexts(main.getWindow().getDecorView())) System.out.println("  " + text);
        assertTrue("the device registered with the server and took a session", registered);
    }

    @Test
    public void theSplashIsShownAndHandsOverThreeSecondsLater() {
        android.app.Activity splash = Robolectric.buildActivity(selnotia.basic.PreLoadingActivity.class).setup().get();
        org.junit.Assert.assertNull(org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        org.junit.Assert.assertEquals(selnotia.basic.WhiteActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
