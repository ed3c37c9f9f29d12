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
        AppTestSupport.startNext(UserRegistShareAppActivity.class);

        UserLoginActivity bad = login("13800000001", "wrong");
        assertTrue(AppTestSupport.idleUntil(() -> bad.retInfoText.getText().toString().contains("用户名或密码错误"), 10000));
        assertFalse(bad.isFinishing());

        db.saveSystemInfo("user-name", "", "");
        UserLoginActivity ok = login("13800000001", "pw1");
        assertTrue(AppTestSupport.idleUntil(ok::isFinishing, 10000));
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

    private static UserLoginActivity login(String user, String pwd) {
        UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.phone)).setText(user);
        ((TextView) a.findViewById(R.id.pwd)).setText(pwd);
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }
}
