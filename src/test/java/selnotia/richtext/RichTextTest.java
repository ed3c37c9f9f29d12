package selnotia.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import selnotia.AppTestSupport;
import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.AttrIdGroups;
import selnotia.huashuo.R;
import selnotia.lbbs.LbbsPostViewActivity;
import selnotia.lbbs.LbbsUserHomeActivity;
import selnotia.net.AsyncHttpClient;
import selnotia.net.HttpUtil;
import selnotia.util.AppStorage;
import selnotia.widget.CommTextView;
import selnotia.widget.ImageListDialog;
import stubserver.StubServer;

/** Rich text: emoji codes, image tags, user chips and cs:// links in a CommTextView become image and click spans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RichTextTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
        // the registry is static: leave no parsers bound to this test's activity
        ParserRegistry.emojiParser = null;
        ParserRegistry.imageParser = null;
        ParserRegistry.portalManager = null;
        ParserRegistry.parserManager = null;
        ParserRegistry.audioParser = null;
    }

    private static <T> T[] spans(Spanned s, String part, Class<T> type) {
        int at = s.toString().indexOf(part);
        assertTrue(part, at >= 0);
        return s.getSpans(at, at + part.length(), type);
    }

    @Test
    public void emojiImageTagsAndLinksBecomeSpansThatOpenTheirTargets() throws Exception {
        server = AppTestSupport.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String imgId = upload(400, Color.BLUE); // a picture on the server (as a post's image is)

        ParserRegistry.emojiParser = null;
        ParserRegistry.initialize(activity);
        CommTextView view = new CommTextView(activity);
        String link = CsLinkCodec.encode(PostParser.buildInfo("55", "周末/聚会"));
        assertEquals("cs://话说.55/周末./.聚会//", link);
        view.setText("你好[f001][f199]，看" + link + " 图" + ImageTextParser.buildImgTag(imgId) + " 电话13800000000");

        Spanned text = (Spanned) view.getText();
        assertTrue(spans(text, "[f001]", ImageSpan.class).length > 0);
        assertEquals("no image for an unknown code", 0, spans(text, "[f199]", ImageSpan.class).length);
        assertTrue("the number can be called", spans(text, "13800000000", ClickableSpan.class).length > 0);
        ImageSpan[] img = spans(text, "[img:" + imgId + "]", ImageSpan.class);
        assertEquals("the placeholder while it loads", 1, img.length);

        // the picture comes from the server and replaces the placeholder; a click shows it large
        assertTrue("downloaded", AppTestSupport.idleUntil(() -> spans((Spanned) view.getText(), "[img:" + imgId + "]", ClickableSpan.class).length > 0, 10000));
        ImageSpan shown = spans((Spanned) view.getText(), "[img:" + imgId + "]", ImageSpan.class)[0];
        assertTrue(shown.getDrawable().getBounds().width() > 50);
        spans((Spanned) view.getText(), "[img:" + imgId + "]", ClickableSpan.class)[0].onClick(view);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageListDialog);
        // shaking the full-screen view saves the picture to the gallery folder
        File large = new File(AppStorage.getSubPath(activity, "img_500_500"), imgId + ".bgm");
        assertTrue("the large picture", AppTestSupport.idleUntil(() -> large.length() > 0, 10000));
        AppTestSupport.idleUntil(() -> false, 300); // its writing ends
        // 放大 then 缩小: the picture is back at the screen's width, in its own proportions
        android.view.View full = ShadowDialog.getLatestDialog().findViewById(R.id.img);
        android.view.View page = (android.view.View) full.getParent().getParent();
        float ratio = (float) full.getHeight() / full.getWidth();
        page.findViewById(R.id.biger).performClick();
        page.findViewById(R.id.smaller).performClick();
        assertEquals(ratio, (float) full.getHeight() / full.getWidth(), 0.02);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((ImageListDialog) ShadowDialog.getLatestDialog()).onShake();
        assertEquals("保存图片：SD卡/话说/图片", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(AppStorage.getExternalStoragePath() + "/话说/图片/" + imgId + ".jpg").length() > 0);

        // the post link: a collapsible (interactive) text opens the post
        CommTextView interactive = new CommTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(AttrIdGroups.attrIdsPairAlt[0], "true").build());
        interactive.setText("看" + link);
        ClickableSpan[] linkSpans = spans((Spanned) interactive.getText(), link, ClickableSpan.class);
        assertTrue(linkSpans.length > 0);
        linkSpans[0].onClick(interactive);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(LbbsPostViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("55", open.getStringExtra("post_id"));
        assertEquals("周末/聚会", open.getStringExtra("subject"));
    }

    /** A picture of one colour, w wide and 3/4 w high, uploaded as the app uploads one; returns its image id. */
    private static String upload(int w, int color) throws Exception {
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        Bitmap pic = Bitmap.createBitmap(w, w * 3 / 4, Bitmap.Config.ARGB_8888);
        pic.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            pic.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AtomicReference<JSONObject> up = new AtomicReference<>();
        new AsyncHttpClient(new SelnotiaDbHelper(RuntimeEnvironment.getApplication())).uploadFile(
                new HttpUtil(RuntimeEnvironment.getApplication()).buildUrl(R.string.comm_up_img_url), "pic.jpg", jpg, up::set, "img_fmt", "jpg");
        assertTrue(AppTestSupport.idleUntil(() -> up.get() != null, 10000));
        return up.get().getString("img_id");
    }

    @Test
    public void aUserChipFollowedByAPictureOpensTheUsersHomeOnceItsAvatarLoads() throws Exception {
        server = AppTestSupport.startServer();
        String me = AppTestSupport.register("13900002001", "小李", "pw1");
        String avatar = upload(100, Color.RED), pic = upload(400, Color.BLUE);
        AtomicReference<JSONObject> made = new AtomicReference<>();
        new AsyncHttpClient(new SelnotiaDbHelper(RuntimeEnvironment.getApplication())).postByResource(R.string.new_post_plus_url, made::set,
                "uid", me, "kind_id", "11", "subject", "聚会", "content", "约了[img:" + avatar + "]小明(8001) 发图[img:" + pic + "]");
        assertTrue(AppTestSupport.idleUntil(() -> made.get() != null, 10000));

        // shown before the avatar is cached: its loader gives the default picture, then the avatar
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LbbsPostViewActivity.class).putExtra("post_id", made.get().optString("post_id"));
        LbbsPostViewActivity a = Robolectric.buildActivity(LbbsPostViewActivity.class, i).setup().get();
        Supplier<CommTextView> text = () -> ReflectionHelpers.getField(a, "contentView");
        assertTrue("the avatar shown", AppTestSupport.idleUntil(() -> text.get() != null && text.get().getText().toString().contains("小明")
                && Arrays.stream(spans((Spanned) text.get().getText(), "[img:" + avatar + "]", ImageSpan.class))
                .anyMatch(s -> Color.red(((BitmapDrawable) s.getDrawable()).getBitmap().getPixel(0, 0)) > 200), 10000));
        CommTextView content = text.get();
        ClickableSpan[] chip = spans((Spanned) content.getText(), "8001", ClickableSpan.class);
        assertEquals("one link, not a phone number", 1, chip.length);
        chip[0].onClick(content);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("8001", open.getStringExtra("uid"));
        assertEquals(LbbsUserHomeActivity.class.getName(), open.getComponent().getClassName());
    }
}
