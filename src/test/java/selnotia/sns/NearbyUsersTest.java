package selnotia.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnotia.AppTestSupport;
import selnotia.global.SelnotiaApplication;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** Nearby users: the others, grouped by their distance from where the user is, the user himself left out. */
@RunWith(RobolectricTestRunner.class)
public class NearbyUsersTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** Registers a user while the phone's last fix is at lng, lat. */
    private static void registerAt(String phone, String name, double lng, double lat) {
        SelnotiaApplication app = (SelnotiaApplication) RuntimeEnvironment.getApplication();
        app.setAttribute("gps_lng", lng);
        app.setAttribute("gps_lat", lat);
        AppTestSupport.register(phone, name, "pw");
    }

    @Test
    public void othersAreGroupedByDistance() {
        server = AppTestSupport.startServer();
        registerAt("13900000041", "近邻阿甲", 116.400, 39.900);
        registerAt("13900000042", "远方阿丙", 116.400, 40.200);
        registerAt("13900000043", "阿乙", 116.420, 39.900); // 1.7 km east of 阿甲, 33 km from 阿丙

        NearbyUsersActivity nearby = Robolectric.buildActivity(NearbyUsersActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> nearby.adapter != null && nearby.listView.getAdapter() != null, 10000));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < nearby.adapter.getCount(); i++) { // a distance title over a grid of users
            android.view.View row = nearby.adapter.getView(i, null, nearby.listView);
            android.widget.GridView grid = (android.widget.GridView) row.findViewById(R.id.dt_gridview);
            shown.append(AppTestSupport.visibleTexts(row)).append(AppTestSupport.rowTexts(grid.getAdapter(), grid)).append(' ');
        }
        assertEquals("[离我1km][近邻阿甲 | 1.7km] [离我20km][远方阿丙 | 33.4km] ", shown.toString());
    }
}
