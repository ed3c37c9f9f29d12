package selnotia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.basic.TestActivity;
import selnotia.huashuo.R;
import selnotia.image.CutImgCache;
import selnotia.util.AppStorage;
import stubserver.StubServer;

/** Image upload (album pick -> preview -> upload -> img_id) and the image cache's download and SD copy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUploadLayoutTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void uploadsAnAlbumImageAndTheCacheDownloadsAndKeepsIt() throws Exception {
        server = AppTestSupport.startServer();
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ImageUploadLayout layout = (ImageUploadLayout) activity.findViewById(R.id.image_upload_layout);
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        Bitmap source = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // 选择图片 -> "相册" -> the album picker, whose answer the screen hands to the layout
        layout.findViewById(R.id.select_btn).performClick();
        Dialog sources = ShadowDialog.getLatestDialog();
        TextView album = (TextView) sources.findViewById(R.id.left_btn);
        assertEquals("相册", album.getText().toString());
        album.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue("a preview", ((android.widget.ImageView) layout.findViewById(R.id.show_img)).getDrawable() != null);
        assertTrue(((TextView) layout.findViewById(R.id.img_size)).getText().toString().endsWith("K"));

        layout.findViewById(R.id.upload_btn).performClick();
        assertTrue("uploaded", AppTestSupport.idleUntil(() -> layout.imageId != null, 10000));
        String id = layout.imageId;
        assertEquals("图片上传成功,图片ID：" + id, ShadowToast.getTextOfLatestToast());

        // "云图库": the user's uploaded images, one of which is chosen again
        layout.findViewById(R.id.select_btn).performClick();
        TextView cloud = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.center_btn);
        assertEquals("云图库", cloud.getText().toString());
        cloud.performClick();
        android.widget.ListView mine = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertTrue("my images", AppTestSupport.idleUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() > 1, 10000));
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.check_box).performClick();
        assertEquals("选择已经上传图片,图片ID：" + id, ShadowToast.getTextOfLatestToast());

        // 20 more: the library's first page is full, and scrolls to its end while the next page is
        // on its way ask for that page once
        String uid = new selnotia.db.SelnotiaDbHelper(activity).getSystemInfoValue("ibg_udid");
        for (int i = 0; i < 20; i++) AppTestSupport.upload(server, new byte[]{'x'}, "uid", uid);
        layout.findViewById(R.id.select_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.center_btn).performClick();
        android.widget.ListView all = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertTrue(AppTestSupport.idleUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() >= 21, 10000));
        android.widget.AbsListView.OnScrollListener scrolls = org.robolectric.util.ReflectionHelpers.getField(all, "mOnScrollListener");
        scrolls.onScroll(all, 0, all.getAdapter().getCount(), all.getAdapter().getCount());
        scrolls.onScroll(all, 0, all.getAdapter().getCount(), all.getAdapter().getCount());
        AppTestSupport.idleUntil(() -> false, 1000);
        assertEquals("21 images and the footer", 22, all.getAdapter().getCount());

        // another device: the cache shows the default at once, downloads the cut image and keeps a copy
        new File(AppStorage.getSubPath(activity, "bgm"), id + ".bgm").delete();
        CutImgCache cache = new CutImgCache(activity, 100, 100);
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        assertSame(cache.defaultBitmap, cache.getBitmap(id, loaded::set));
        assertTrue("downloaded", AppTestSupport.idleUntil(() -> loaded.get() != null, 10000));
        assertNotSame(cache.defaultBitmap, loaded.get());
        assertEquals(100, loaded.get().getWidth());
        int pixel = loaded.get().getPixel(50, 50);
        assertTrue("the red picture", Color.red(pixel) > 200 && Color.green(pixel) < 50);
        assertSame(cache.defaultBitmap, cache.getBitmap("0", null));

        server.stop();
        Bitmap fromCard = new CutImgCache(activity, 100, 100).getBitmap(id, null);
        assertNotNull(fromCard);
        assertEquals(100, fromCard.getHeight());
    }

    @Test
    public void aCroppedPictureNoLargerThanTheCropSizeUploadsWhole() throws Exception {
        server = AppTestSupport.startServer();
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ImageUploadLayout layout = (ImageUploadLayout) activity.findViewById(R.id.image_upload_layout);
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        layout.findViewById(R.id.select_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // 剪裁 left without cutting, then another size: the preview is made again from the picked photo
        layout.findViewById(R.id.cut_btn).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        layout.findViewById(R.id.middle_radio).performClick();
        assertTrue(((TextView) layout.findViewById(R.id.img_size)).getText().toString().endsWith("K"));

        // 剪裁: the crop app writes a picture of exactly the asked size where it is told
        layout.findViewById(R.id.cut_btn).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        int side = crop.getIntExtra("outputX", 0);
        Bitmap cut = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("output")).getPath())) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());

        layout.findViewById(R.id.upload_btn).performClick();
        assertTrue("uploaded", AppTestSupport.idleUntil(() -> layout.imageId != null, 10000));
        byte[] stored = new java.net.URL("http://127.0.0.1:" + server.port() + "/comm_cut_img?id=" + layout.imageId).openStream().readAllBytes();
        Bitmap got = android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length);
        assertNotNull("the picture, not an empty file", got);
        assertEquals(side, got.getWidth());
    }
}
