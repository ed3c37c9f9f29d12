package selnotia.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import selnotia.AppTestSupport;
import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** My home: my name, account and id from the server; binding and unbinding my shop; uploading my avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeTest {
    private StubServer server;
    private String uid;
    private UserHomeActivity home;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
        uid = AppTestSupport.register("13800000051", "小郑", "pw");
        new SelnotiaDbHelper(RuntimeEnvironment.getApplication()).deleteSystemInfo("user-name");
        home = Robolectric.buildActivity(UserHomeActivity.class, new Intent().putExtra("user_start", true)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> "小郑".equals(home.nameView.getText().toString()), 10000));
    }

    @After
    public void stop() {
        server.stop();
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void showsMyAccountAndBindsThenUnbindsMyShop() {
        assertEquals("UID:" + uid, home.uidView.getText().toString());
        assertEquals("帐号:13800000051", home.phoneView.getText().toString());
        assertEquals(View.GONE, home.shopInfoArea.getVisibility());

        home.findViewById(R.id.bind_shop).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        UserBindShopActivity bind = Robolectric.buildActivity(UserBindShopActivity.class, asked.intent).setup().get();
        ((TextView) bind.findViewById(R.id.user)).setText("01062510003");
        ((TextView) bind.findViewById(R.id.pwd)).setText("123456");
        bind.findViewById(R.id.bind_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(bind::isFinishing, 10000));
        shadowOf(home).receiveResult(asked.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertTrue(AppTestSupport.idleUntil(() -> home.shopInfoArea.getVisibility() == View.VISIBLE, 10000));
        assertTrue(AppTestSupport.visibleTexts(home.shopInfoLayout).toString().contains("便民水站"));
        assertEquals("解绑我的商铺", home.bindShopText.getText().toString());

        home.findViewById(R.id.bind_shop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> home.shopInfoArea.getVisibility() == View.GONE, 10000));
        assertEquals("绑定我的商铺", home.bindShopText.getText().toString());
    }

    @Test
    public void showsMyEditedNameAndPhoneBackOnMyHome() {
        home.findViewById(R.id.op).performClick();
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改");
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, asked.intent).setup().get();
        info.nameInput.setText("郑六");
        info.phoneInput.setText("13900000051");
        info.findViewById(R.id.mod_info_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(info).getResultIntent() != null, 10000));
        shadowOf(home).receiveResult(asked.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("郑六", home.nameView.getText().toString());
        assertEquals("帐号:13900000051", home.phoneView.getText().toString());
    }

    @Test
    public void myHomeShowsNoneOfMeAfterILogOut() {
        home.findViewById(R.id.op).performClick();
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出");
        assertTrue(home.isFinishing());
        UserHomeActivity again = Robolectric.buildActivity(UserHomeActivity.class, new Intent().putExtra("user_start", true)).setup().get();
        AppTestSupport.idleUntil(() -> false, 300);
        assertNotEquals("小郑", again.nameView.getText().toString());
    }

    @Test
    public void uploadsMyAvatar() throws IOException {
        File png = File.createTempFile("avatar", ".png");
        Bitmap bm = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        home.findViewById(R.id.touxiang).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        withText(upload.getWindow().getDecorView(), "选择图片").performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(10001, pick.requestCode);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        withText(upload.getWindow().getDecorView(), "上传").performClick();

        SelnotiaDbHelper db = new SelnotiaDbHelper(home);
        assertTrue(AppTestSupport.idleUntil(() -> !"0".equals(db.getSystemInfoValue("user-img-id")), 15000));
        String img = db.getSystemInfoValue("user-img-id");
        assertNotEquals(null, img);
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + "/user_tx?id=" + img).openStream()) {
            assertTrue(in.readAllBytes().length > 100);
        }
    }
}
