package selnotia.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** Shops: the nearby list by distance, a shop's services (paged, item dialog), its info, collecting it. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        System.clearProperty("stub.location");
        server.stop();
    }

    /** The list as the life channels open it: a category title and keywords, at the user's position. */
    private static ShopListActivity openList(String keywords) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class);
        i.putExtra("title", "餐饮");
        i.putExtra("keywords", keywords);
        i.putExtra("gps_lng", 116.3162);
        i.putExtra("gps_lat", 39.9835);
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> list.adapter != null || list.loadResultView.getVisibility() == View.VISIBLE, 10000));
        return list;
    }

    private static List<String> column(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, lv);
            if (row.findViewById(id) != null) out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void listsNearbyShopsNearestFirstAndShowsAShopsServices() {
        ShopListActivity list = openList("");
        ListView lv = list.findViewById(R.id.list);
        assertEquals(List.of("老王家常菜", "快洁洗衣店", "便民水站", "顺心开锁", "鲜果坊", "小李家电维修"), column(lv, R.id.shop_name));
        List<String> dist = column(lv, R.id.DistanceText);
        assertEquals(List.of("0m", "697m", "1.0km"), dist.subList(0, 3));

        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        ShopServiceActivity shop = AppTestSupport.startNext(ShopServiceActivity.class);
        assertEquals("快洁洗衣店", shop.shopNameView.getText().toString());
        assertEquals(dist.get(1), shop.distanceView.getText().toString());
        ListView services = shop.findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> services.getAdapter() != null && services.getAdapter().getCount() >= 3, 10000));
        assertTrue(column(services, R.id.name).containsAll(List.of("衬衫干洗", "西装干洗", "羽绒服水洗")));

        services.performItemClick(services.getAdapter().getView(0, null, services), 0, 0);
        shop.plusBtn.performClick();
        shop.plusBtn.performClick();
        assertEquals("衬衫干洗", shop.serviceNameView.getText().toString());
        assertEquals("2", shop.serviceNumberView.getText().toString());
    }

    @Test
    public void offersThePlaceSearchAfterIMoveAwayFromTheShops() {
        ShopListActivity list = openList("");
        assertEquals(View.GONE, list.noNearbyView.getVisibility());
        list.gpsInfoView.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        SetMyPosActivity pos = Robolectric.buildActivity(SetMyPosActivity.class, asked.intent).setup().get();
        pos.findViewById(R.id.mod_btn).performClick();
        AppTestSupport.idleUntil(() -> pos.mapView.getWidth() > 0, 2000);
        long t = android.os.SystemClock.uptimeMillis();
        pos.mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        pos.findViewById(R.id.mod_btn).performClick();
        shadowOf(list).receiveResult(asked.intent, shadowOf(pos).getResultCode(), shadowOf(pos).getResultIntent());
        list.findViewById(R.id.refresh_list).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> list.adapter != null, 10000));
        assertTrue(column(list.findViewById(R.id.list), R.id.DistanceText).get(0).endsWith("km"));
        assertEquals(View.VISIBLE, list.noNearbyView.getVisibility());
    }

    @Test
    public void servicesComeInPagesOfTen() {
        ShopListActivity list = openList("");
        ListView lv = list.findViewById(R.id.list);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        ShopServiceActivity shop = AppTestSupport.startNext(ShopServiceActivity.class);
        ListView services = shop.findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> services.getAdapter() != null, 10000));
        assertEquals(10, shop.serviceAdapter.getCount());
        int footer = services.getAdapter().getCount() - 1; // the row below the ten services opens none of them
        services.performItemClick(services.getAdapter().getView(footer, null, services), footer, footer);
        assertFalse(shop.serviceDialog.isShowing());
        shop.loadServices();
        assertTrue(AppTestSupport.idleUntil(() -> shop.serviceAdapter.getCount() == 11, 10000));
        assertTrue(column(services, R.id.name).contains("紫菜蛋花汤"));
    }

    @Test
    public void showsShopInfoAndCollectsTheShopIntoMyShops() {
        AppTestSupport.register("13800000011", "小王", "pw");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class);
        i.putExtra("shop_id", "3");
        ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class, i).setup().get();
        TextView name = info.findViewById(R.id.ShopName);
        assertTrue(AppTestSupport.idleUntil(() -> name.getText().toString().contains("便民水站"), 10000));
        assertTrue(AppTestSupport.visibleTexts(info.getWindow().getDecorView()).toString().contains("30分钟送达"));

        // backing out of the confirm or cancelling it leaves the screen usable; then collect for real
        info.findViewById(R.id.ilike_img).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        info.findViewById(R.id.ilike_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        info.findViewById(R.id.ilike_img).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> info.liked, 10000));

        UserShopActivity mine = Robolectric.buildActivity(UserShopActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> mine.getListView().getAdapter() != null
                && mine.getListView().getAdapter().getCount() > 0, 10000));
        assertEquals(List.of("便民水站"), column(mine.getListView(), R.id.shop_name));

        info.findViewById(R.id.ilike_img).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !info.liked, 10000));
        assertEquals("取消收藏商家成功！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void showsTheShopOnTheMapAndSavesAMovedPosition() throws Exception {
        AppTestSupport.register("13800000012", "小冯", "pw");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class);
        i.putExtra("shop_id", "2");
        ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> info.gpsLng > 1, 10000));
        info.findViewById(R.id.map_view).performClick();
        ShopMapActivity map = AppTestSupport.startNext(ShopMapActivity.class);
        assertEquals(116310500, map.mapView.getMapCenter().getLongitudeE6());
        assertEquals(39988000, map.mapView.getMapCenter().getLatitudeE6());

        map.findViewById(R.id.mod_btn).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> map.mapView.getWidth() > 0, 2000);
        int x = map.mapView.getWidth() / 2 + 60, y = map.mapView.getHeight() / 2;
        long t = android.os.SystemClock.uptimeMillis();
        map.mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(map.newLng > 116.3106);
        map.findViewById(R.id.mod_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !map.correctionPending, 10000));

        String saved = new String(new java.net.URL("http://127.0.0.1:" + server.port() + "/shop_info?shop_id=2").openStream().readAllBytes(),
                java.nio.charset.StandardCharsets.UTF_8);
        assertEquals(map.newLng, new org.json.JSONObject(saved).getDouble("gps_lng"), 1e-6);
    }
    @Test
    public void showsATransitRouteToAShopFarAway() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class).putExtra("shop_id", "2");
        ShopInfoActivity info = Robolectric.buildActivity(ShopInfoActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> info.gpsLng > 1, 10000));
        info.findViewById(R.id.map_view).performClick();
        ShopMapActivity map = AppTestSupport.startNext(ShopMapActivity.class);
        map.findViewById(R.id.bus_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> map.busLineView.getText().toString().startsWith("公交路线(方案1-1)"), 10000));
        assertTrue(map.busLineView.getText().toString().contains("乘直达线"));
        assertTrue(map.mapView.getOverlays().contains(map.transitOverlay));

        // I come to 533 m from the shop, both by its stop: the next fix's plan walks, riding nothing
        String far = map.busLineView.getText().toString();
        System.setProperty("stub.location", "39.99225,116.3076");
        assertTrue(AppTestSupport.idleUntil(() -> !map.busLineView.getText().toString().equals(far), 15000));
        assertEquals("公交路线(方案1-1)： 需步行：533m", map.busLineView.getText().toString().trim());
    }
    @Test
    public void theMapFromAShopsMenuRoutesToTheShopOnTheNextFix() {
        System.setProperty("stub.location", "39.990303,116.3105"); // 256 m north of 快洁洗衣店
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopServiceActivity.class).putExtra("shop_id", "2");
        Robolectric.buildActivity(ShopServiceActivity.class, i).setup().get().findViewById(R.id.view_map).performClick();
        ShopMapActivity map;
        synchronized (server) { // the server answers after the first fix, as it may: the shop's position comes late
            map = AppTestSupport.startNext(ShopMapActivity.class);
        }
        assertTrue(AppTestSupport.idleUntil(() -> map.busLineView.getText().toString().startsWith("步行可达"), 15000));
        assertTrue(map.busLineView.getText().toString(), map.busLineView.getText().toString().endsWith("256m"));
    }
    @Test
    public void eachLifeChannelOpensThePlaceSearchWithItsKeyword() {
        selnotia.global.SelnotiaApplication app = (selnotia.global.SelnotiaApplication) RuntimeEnvironment.getApplication();
        app.setAttribute("gps_lng", 116.3975);
        app.setAttribute("gps_lat", 39.9087);
        selnotia.huashuo.HuashuoNearbyActivity nearby = Robolectric.buildActivity(selnotia.huashuo.HuashuoNearbyActivity.class).setup().get();
        android.widget.GridView grid = nearby.findViewById(R.id.lifepd_gridview);
        assertTrue(AppTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4, 10000));
        List<String> keys = new ArrayList<>();
        for (int n = 0; n < 4; n++) {
            grid.performItemClick(grid.getAdapter().getView(n, null, grid), n, n);
            ShopListActivity list = AppTestSupport.startNext(ShopListActivity.class);
            assertTrue(AppTestSupport.idleUntil(() -> list.adapter != null, 10000));
            assertEquals(View.VISIBLE, list.noNearbyView.getVisibility());
            list.noNearbyView.performClick();
            keys.add(AppTestSupport.startNext(BDShopsActivity.class).searchKeyEdit.getText().toString());
        }
        assertEquals(List.of("餐饮", "洗衣", "送水", "维修"), keys);
    }

    @Test
    public void searchesPlacesNearMeWhenNoShopIsNearAndDialsOrMapsOne() {
        selnotia.global.SelnotiaApplication app = (selnotia.global.SelnotiaApplication) RuntimeEnvironment.getApplication();
        app.setAttribute("gps_lng", 116.3162);
        app.setAttribute("gps_lat", 39.9835);
        Intent i = new Intent(app, ShopListActivity.class).putExtra("title", "美食").putExtra("keywords", "开锁");
        ShopListActivity list = Robolectric.buildActivity(ShopListActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> list.adapter != null, 10000));
        assertEquals(View.VISIBLE, list.noNearbyView.getVisibility());
        list.noNearbyView.performClick();
        BDShopsActivity places = AppTestSupport.startNext(BDShopsActivity.class);
        assertEquals("餐厅", places.searchKeyEdit.getText().toString());

        places.searchKeyEdit.setText("洗衣");
        places.findViewById(R.id.search_img).performClick();
        ListView lv = places.findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 10000));
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("快洁洗衣店", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("697m", ((TextView) row.findViewById(R.id.distance)).getText().toString());
        row.findViewById(R.id.dial_btn).performClick();
        assertEquals("tel:01062510002", shadowOf(app).getNextStartedActivity().getDataString());
        row.findViewById(R.id.map_btn).performClick();
        ShopMapActivity map = AppTestSupport.startNext(ShopMapActivity.class);
        assertEquals(116310500, map.mapView.getMapCenter().getLongitudeE6());
    }
}
