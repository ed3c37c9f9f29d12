package selnotia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import selnotia.huashuo.R;
import selnotia.util.SharedPrefsUtil;
import stubserver.StubServer;

/** Test support: the stub server the app is pointed at through its own saved setting, and waits on the main looper. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    private static long serverStarted;

    /** Starts the stub server and saves its address as the app's service path, as the app itself saves a new one. */
    public static StubServer startServer() {
        StubServer server = StubServer.start();
        serverStarted = System.currentTimeMillis();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        new SharedPrefsUtil(app, app.getString(R.string.remote_host_server_path_sec))
                .putString(app.getString(R.string.remote_service_path), "127.0.0.1:" + server.port());
        return server;
    }

    /** A picture another phone uploads, as the app's image upload sends it, with the given form fields; returns its image id. */
    public static String upload(StubServer server, byte[] picture, String... fields) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port() + "/comm_up_img").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        StringBuilder head = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2)
            head.append("--b0\r\nContent-Disposition: form-data; name=\"").append(fields[i]).append("\"\r\n\r\n").append(fields[i + 1]).append("\r\n");
        try (java.io.OutputStream out = c.getOutputStream()) {
            out.write((head + "--b0\r\nContent-Disposition: form-data; name=\"img\"; filename=\"a.jpg\"\r\n\r\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            out.write(picture);
            out.write("\r\n--b0--\r\n".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getString("img_id");
    }

    /** Runs the main looper, its clock going with real time, until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Starts the activity that the app asked the host to start last, as the host does. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected a start of " + type.getName() + ", got " + next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Registers a phone account through the app's register screen; returns the new user id (then logged in). */
    public static String register(String phone, String name, String pwd) {
        selnotia.basic.UserRegistActivity a = Robolectric.buildActivity(selnotia.basic.UserRegistActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.phone)).setText(phone);
        ((TextView) a.findViewById(R.id.name)).setText(name);
        ((TextView) a.findViewById(R.id.pwd1)).setText(pwd);
        ((TextView) a.findViewById(R.id.pwd2)).setText(pwd);
        a.findViewById(R.id.regist_btn).performClick();
        selnotia.db.SelnotiaDbHelper db = new selnotia.db.SelnotiaDbHelper(a);
        if (!idleUntil(a::isFinishing, 15000)) throw new AssertionError("registration did not finish: " + visibleTexts(a.getWindow().getDecorView()));
        return db.getSystemInfoValue("login_phone");
    }

    /** Logs in through the app's login screen; returns the user id then logged in. */
    public static String login(String phone, String pwd) {
        selnotia.basic.UserLoginActivity a = Robolectric.buildActivity(selnotia.basic.UserLoginActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.phone)).setText(phone);
        ((TextView) a.findViewById(R.id.pwd)).setText(pwd);
        a.findViewById(R.id.login_btn).performClick();
        if (!idleUntil(a::isFinishing, 15000)) throw new AssertionError("login did not finish: " + visibleTexts(a.getWindow().getDecorView()));
        return new selnotia.db.SelnotiaDbHelper(a).getSystemInfoValue("login_phone");
    }

    /** Creates and starts the push service the app asked the host for last (as the host does); waits for its socket. */
    public static android.app.Service startPushService() {
        Intent asked = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(selnotia.tcp.SelnotiaMsgService.class.getName())) asked = i;
        if (asked == null) throw new AssertionError("the app started no push service");
        // push services of earlier tests in this JVM retry their socket every 5 s; let them register first, so the
        // server pushes to this one
        idleUntil(() -> System.currentTimeMillis() - serverStarted > 5500, 7000);
        selnotia.tcp.SelnotiaMsgService s = Robolectric.buildService(selnotia.tcp.SelnotiaMsgService.class, asked).create().startCommand(0, 1).get();
        idleUntil(() -> {
            try {
                java.lang.reflect.Field f = selnotia.tcp.SelnotiaMsgService.class.getDeclaredField("connected");
                f.setAccessible(true);
                return f.getBoolean(s);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }, 10000);
        idleUntil(() -> false, 300);
        return s;
    }

    /** The page that the main screen (HuashuoViewMenuActivity) shows now: the activity its sliding menu embedded last. */
    public static Activity shownPage(Activity main) {
        boolean[] selected = org.robolectric.util.ReflectionHelpers.getField(main, "tabSelected");
        String[] tags = org.robolectric.util.ReflectionHelpers.getField(main, "tagIds");
        android.app.LocalActivityManager lam = org.robolectric.util.ReflectionHelpers.getField(main, "activityManager");
        for (int i = 0; i < selected.length; i++) if (selected[i]) return lam.getActivity("huashuoView:" + tags[i]);
        return null;
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The visible texts of each row an adapter makes, one string a row (texts joined by " | "). */
    public static List<String> rowTexts(android.widget.Adapter adapter, ViewGroup parent) {
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            out.add(String.join(" | ", visibleTexts(adapter.getView(i, null, parent))));
        return out;
    }

    /** Clicks the first visible view under root whose text is the given one (a dialog's button, a menu row). */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" among " + visibleTexts(root));
        v.performClick();
    }

    /** The first visible text view under v whose text, trimmed, is the given one; null if there is none. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
