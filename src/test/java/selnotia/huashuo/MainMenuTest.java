package selnotia.huashuo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selnotia.AppTestSupport;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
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
    public void explore() {
        Robolectric.buildActivity(HuashuoLauncherActivity.class).setup();
        HuashuoViewMenuActivity main = AppTestSupport.startNext(HuashuoViewMenuActivity.class);
        AppTestSupport.idleUntil(() -> false, 4000);
        for (int i = 1; i < HuashuoViewMenuActivity.tabTitles.length; i++) {
            System.out.println("=== tab " + HuashuoViewMenuActivity.tabTitles[i - 1]);
            try {
                main.listView.performItemClick(null, i, 0);
                AppTestSupport.idleUntil(() -> false, 3000);
                System.out.println(AppTestSupport.visibleTexts(main.rootView));
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
        }
    }
}
