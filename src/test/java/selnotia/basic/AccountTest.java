package selnotia.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnotia.AppTestSupport;
import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** The account: register a phone account, log in (and a refused login), edit the name, change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer server;
    private SelnotiaDbHelper db;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
        db = new SelnotiaDbHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registersThenLogsInWithThePassword() {
        String uid = AppTestSupport.register("13800000001", "小张", "pw1");
        assertEquals(uid, db.getSystemInfoValue("ibg_udid"));
        assertEquals("小张", db.getSystemInfoValue("user-name"));
        assertEquals("kept hashed", selnotia.util.Md5Utils.md5Hex("pw1"), db.getSystemInfoValue("user-pwd"));
        AppTestSupport.startNext(UserRegistShareAppActivity.class);

        UserLoginActivity bad = login("13800000001", "wrong");
        assertTrue(AppTestSupport.idleUntil(() -> bad.retInfoText.getText().toString().contains("用户名或密码错误"), 10000));
        assertFalse(bad.isFinishing());

        db.saveSystemInfo("user-name", "", "");
        db.saveSystemInfo("user-pwd", "", "");
        UserLoginActivity ok = login("13800000001", "pw1");
        assertTrue(AppTestSupport.idleUntil(ok::isFinishing, 10000));
        assertEquals("kept hashed", selnotia.util.Md5Utils.md5Hex("pw1"), db.getSystemInfoValue("user-pwd"));
        assertEquals("小张", db.getSystemInfoValue("user-name"));
        assertEquals(uid, db.getSystemInfoValue("login_phone"));
        assertTrue(shadowOf(ok).getResultIntent().getBooleanExtra("login_success", false));
    }

    @Test
    public void editsNameAndChangesPassword() {
        AppTestSupport.register("13800000002", "老李", "old1");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("老李", info.nameInput.getText().toString());
        info.nameInput.setText("李四");
        info.findViewById(R.id.mod_info_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "李四".equals(db.getSystemInfoValue("user-name")), 10000));

        info.oldPwdInput.setText("nope");
        info.newPwdInput.setText("new2");
        info.confirmPwdInput.setText("new2");
        info.findViewById(R.id.mod_pwd_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> info.retInfoText.getText().toString().contains("原密码错误"), 10000));

        info.oldPwdInput.setText("old1");
        info.findViewById(R.id.mod_pwd_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(info).getResultIntent() != null, 10000));

        UserLoginActivity login = login("13800000002", "new2");
        assertTrue(AppTestSupport.idleUntil(login::isFinishing, 10000));
        assertEquals("李四", db.getSystemInfoValue("user-name"));
    }

    @Test
    public void resetsAForgottenPasswordFromTheLoginScreen() {
        AppTestSupport.register("13800000003", "小陈", "lost");
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.find_pwd).performClick();
        UserFindPwdActivity find = AppTestSupport.startNext(UserFindPwdActivity.class);
        ((TextView) find.findViewById(R.id.phone)).setText("13900000000");
        ((TextView) find.findViewById(R.id.pwd)).setText("found");
        find.findViewById(R.id.mod_btn).performClick();
        TextView why = find.findViewById(R.id.ret_info);
        assertTrue(AppTestSupport.idleUntil(() -> why.getText().toString().contains("该手机号未注册"), 10000));

        ((TextView) find.findViewById(R.id.phone)).setText("13800000003");
        find.findViewById(R.id.mod_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(find::isFinishing, 10000));
        UserLoginActivity again = login("13800000003", "found");
        assertTrue(AppTestSupport.idleUntil(again::isFinishing, 10000));
    }

    @Test
    public void registeringFromMyHomeShowsMyInfoThere() {
        UserHomeActivity home = Robolectric.buildActivity(UserHomeActivity.class, new android.content.Intent().putExtra("user_start", true))
                .setup().get();
        android.view.View prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppTestSupport.visibleTexts(prompt).contains("您未登录帐号"));
        click(prompt, "注册");
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        UserRegistActivity reg = Robolectric.buildActivity(UserRegistActivity.class, asked.intent).setup().get();
        ((TextView) reg.findViewById(R.id.phone)).setText("13800000004");
        ((TextView) reg.findViewById(R.id.name)).setText("小林");
        ((TextView) reg.findViewById(R.id.pwd1)).setText("pw");
        ((TextView) reg.findViewById(R.id.pwd2)).setText("pw");
        reg.findViewById(R.id.regist_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(reg::isFinishing, 15000));
        shadowOf(home).receiveResult(asked.intent, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertTrue(AppTestSupport.idleUntil(() -> home.phoneView.getText().toString().equals("帐号:13800000004"), 10000));
        assertEquals("UID:" + db.getSystemInfoValue("ibg_udid"), home.uidView.getText().toString());
    }

    private static void click(android.view.View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) click(((android.view.ViewGroup) root).getChildAt(i), text);
    }

    private static UserLoginActivity login(String user, String pwd) {
        UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.phone)).setText(user);
        ((TextView) a.findViewById(R.id.pwd)).setText(pwd);
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }
}
