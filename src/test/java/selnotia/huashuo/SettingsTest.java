package selnotia.huashuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import selnotia.AppTestSupport;
import selnotia.basic.UserHomeActivity;
import selnotia.basic.UserLoginActivity;
import selnotia.util.AppStorage;
import stubserver.StubServer;

/** The settings page: the login state (and where a tap on it leads), clearing the image and the voice caches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static HuashuoSettingActivity settings() {
        return Robolectric.buildActivity(HuashuoSettingActivity.class).setup().get();
    }

    private static String next() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheLoginStateAndOpensLoginOrTheUsersHome() {
        HuashuoSettingActivity out = settings();
        assertEquals("未登录，点此登录", out.nameView.getText().toString());
        out.userInfoView.performClick();
        assertEquals(UserLoginActivity.class.getName(), next());

        AppTestSupport.register("13900000031", "阿丙", "pw");
        HuashuoSettingActivity in = settings();
        assertEquals("阿丙", in.nameView.getText().toString());
        in.userInfoView.performClick();
        assertEquals(UserHomeActivity.class.getName(), next());
    }

    private static File cached(HuashuoSettingActivity a, String dir, String name) throws Exception {
        File f = new File(AppStorage.getSubPath(a, dir), name);
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        return f;
    }

    private static void confirm() {
        ((View) ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "leftBtn")).performClick();
    }

    @Test
    public void clearingTheCachesDeletesTheCachedImagesThenTheVoices() throws Exception {
        HuashuoSettingActivity set = settings();
        File img = cached(set, "img_120x120", "5.jpg"), thumb = cached(set, "img_wh32", "5.jpg"), voice = cached(set, "audio_net", "7.amr");
        set.findViewById(R.id.clear_img_cache).performClick();
        confirm();
        assertTrue(AppTestSupport.idleUntil(() -> "清除缓存成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!img.exists() && !thumb.exists() && voice.exists());
        ShadowToast.reset();
        set.findViewById(R.id.clear_audio_cache).performClick();
        confirm();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertFalse(voice.exists());
    }
}
