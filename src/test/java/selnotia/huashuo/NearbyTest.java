package selnotia.huashuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import selnotia.AppTestSupport;
import stubserver.StubServer;

/** The nearby page: its sections from the server, and its "more" links to the nearby channels and the life channels. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static List<String> more(HuashuoNearbyActivity nearby, int link, int rows) throws Exception {
        nearby.findViewById(link).performClick();
        Intent next = Shadows.shadowOf(nearby.getApplication()).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ListView list = ReflectionHelpers.getField(a, "listView");
        AppTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows, 10000);
        return AppTestSupport.rowTexts(list.getAdapter(), list);
    }

    @Test
    public void nearbyPageListsTheServersChannelsAndItsMoreLinksOpenTheFullLists() throws Exception {
        server = AppTestSupport.startServer();
        HuashuoNearbyActivity nearby = Robolectric.buildActivity(HuashuoNearbyActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> nearby.circleList != null && nearby.circleList.size() == 1, 10000));
        String page = String.valueOf(AppTestSupport.visibleTexts(nearby.getWindow().getDecorView()));
        assertTrue(page, page.contains("餐饮美食") && page.contains("读书会") && page.contains("话说社区"));
        List<String> channels = more(nearby, R.id.pd_more, 6); // pull header, 4 channels, footer
        assertTrue(channels.toString(), channels.contains("读书会 | 0人关注 | 0m"));
        assertEquals(List.of("餐饮美食", "洗衣干洗", "送水", "家电维修"), more(nearby, R.id.lifepd_more, 4));
    }
}
