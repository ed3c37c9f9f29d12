package selnotia.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import selnotia.AppTestSupport;
import selnotia.basic.TestActivity;
import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import selnotia.image.CutImgCache;
import selnotia.image.ImageCache;
import selnotia.net.AsyncHttpClient;
import selnotia.net.HttpUtil;
import stubserver.StubServer;

/** The "download images" setting on mobile data, the connection-change receiver that lifts it on wifi; the full-screen image. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static void connect(Context ctx, int type) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        int other = type == ConnectivityManager.TYPE_WIFI ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        shadowOf(cm).setNetworkInfo(type, up);
        shadowOf(cm).setNetworkInfo(other, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, other, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(up);
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idleUntil(() -> false, 200);
    }

    private static boolean requests(ImageCache cache, String id) {
        AtomicBoolean asked = new AtomicBoolean();
        assertSame(cache.defaultBitmap, cache.getBitmap(id, b -> asked.set(true)));
        return AppTestSupport.idleUntil(asked::get, 2000);
    }

    @Test
    public void noImagesOnMobileDataWhenSwitchedOffButAlwaysOnWifi() {
        server = AppTestSupport.startServer();
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView status = (TextView) activity.findViewById(R.id.net_status);
        CutImgCache cache = new CutImgCache(activity, 100, 100);
        cache.setNetDownEnabled(false);

        connect(activity, ConnectivityManager.TYPE_MOBILE);
        assertTrue(ImageCache.skipNetworkLoad);
        assertEquals("手机流量", status.getText().toString());
        assertFalse("no download on mobile data", requests(cache, "901"));

        connect(activity, ConnectivityManager.TYPE_WIFI);
        assertFalse(ImageCache.skipNetworkLoad);
        assertEquals("WIFI网络", status.getText().toString());
        assertTrue("downloads on wifi", requests(cache, "902"));

        cache.setNetDownEnabled(true);
        connect(activity, ConnectivityManager.TYPE_MOBILE);
        assertTrue("downloads on mobile data when allowed", requests(cache, "903"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFullScreenImageShowsThePictureAndItsButtonsWork() throws Exception {
        server = AppTestSupport.startServer();
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        File jpg = new File(activity.getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AtomicReference<org.json.JSONObject> up = new AtomicReference<>();
        new AsyncHttpClient(new SelnotiaDbHelper(activity)).uploadFile(new HttpUtil(activity).buildUrl(R.string.comm_up_img_url),
                "pic.jpg", jpg, up::set, "img_fmt", "jpg");
        assertTrue(AppTestSupport.idleUntil(() -> up.get() != null, 10000));

        Intent open = new Intent(activity, ImageViewActivity.class).putExtra("img_id", up.get().getString("img_id"));
        ImageViewActivity view = Robolectric.buildActivity(ImageViewActivity.class, open).setup().get();
        ImageView img = (ImageView) view.findViewById(R.id.img);
        assertTrue("the picture shows", AppTestSupport.idleUntil(() -> img.getVisibility() == View.VISIBLE, 10000));
        assertTrue(img.getDrawable().getIntrinsicWidth() > 0);
        img.performClick();
        assertEquals("a tap hides the buttons", View.GONE, view.findViewById(R.id.exit).getVisibility());
        img.performClick();
        AppTestSupport.clickText(view.getWindow().getDecorView(), "关闭");
        assertTrue(view.isFinishing());
    }
}
