package selnotia.huashuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selnotia.AppTestSupport;
import stubserver.StubServer;

/** Communities: the nearby page's communities, their list, and a community's home page with its info from the server. */
@RunWith(RobolectricTestRunner.class)
public class ShequnTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void nearbyCommunitiesAreListedAndOpenTheirHomePage() {
        server = AppTestSupport.startServer();
        HuashuoNearbyActivity nearby = Robolectric.buildActivity(HuashuoNearbyActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> nearby.circleList != null && nearby.circleList.size() == 1, 10000));
        nearby.circleGridView.performItemClick(null, 0, 0);
        HuashuoShequnMainActivity home = AppTestSupport.startNext(HuashuoShequnMainActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(home.getWindow().getDecorView()).contains("话说用户的社区"), 10000));
        assertEquals("话说社区", home.nameView.getText().toString());

        nearby.findViewById(R.id.circle_more).performClick();
        HuashuoShequnNearbyActivity list = AppTestSupport.startNext(HuashuoShequnNearbyActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> list.adapter != null && list.adapter.getCount() == 1, 10000));
        assertTrue(AppTestSupport.rowTexts(list.adapter, list.listView).get(0).startsWith("话说社区"));
        list.listView.performItemClick(null, list.listView.getHeaderViewsCount(), 0);
        HuashuoShequnMainActivity again = AppTestSupport.startNext(HuashuoShequnMainActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.visibleTexts(again.getWindow().getDecorView()).contains("话说用户的社区"), 10000));
    }

}
