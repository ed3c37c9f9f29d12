package selnotia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedPrefsUtilTest {
    @Test
    public void storesTheServicePathAndKeepsNullAsEmpty() {
        SharedPrefsUtil store = new SharedPrefsUtil(RuntimeEnvironment.getApplication(), "remote_host_server_path_sec");
        assertNull(store.getString2("remote_service_path"));
        store.putString("remote_service_path", "127.0.0.1:8080");
        assertEquals("127.0.0.1:8080", store.getString2("remote_service_path"));
        store.putString("remote_service_path", null);
        assertEquals("", store.getString2("remote_service_path"));
    }
}
