package selnotia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's settings/IM store and the plan store share one database file, whichever opens it first; the plan service backs it up. */
@RunWith(RobolectricTestRunner.class)
public class SharedDbFileTest {

    @Test
    public void plansAndSettingsLiveInOneFileWhicheverHelperOpensItFirst() {
        Context ctx = RuntimeEnvironment.getApplication();
        for (boolean plansFirst : new boolean[]{false, true}) {
            ctx.deleteDatabase("selnotia.shuiji.db");
            SelnotiaDbHelper settings = new SelnotiaDbHelper(ctx);
            PlanDb plans = new PlanDb(ctx);
            if (plansFirst) assertTrue(plans.insertPlan("2030-01-02 08:00:00", 0, "plan a"));
            assertTrue(settings.saveSystemInfo("session_id", "s1", ""));
            assertTrue(settings.saveSystemInfo("session_id", "s2", ""));
            if (!plansFirst) assertTrue(plans.insertPlan("2030-01-02 08:00:00", 0, "plan a"));
            assertTrue(plans.insertPlan("2030-01-01 09:30:00", 1, "plan b"));

            assertEquals("s2", settings.getSystemInfoValue("session_id"));
            assertEquals("2030-01-01 09:30:00", plans.getNextPlanTime("2029-12-31 00:00:00"));
            assertEquals("plan a", plans.getPlan(1).getString("content"));
            assertTrue(settings.insertImMessage("1", "4242", "hi", "shop", "", "{}"));
            assertEquals(1, settings.queryImMessages("1", "4242", 10).size());
            settings.deleteSystemInfo("session_id");
            assertNull(settings.getSystemInfoValue("session_id"));
            assertNull("no plan after the last", plans.getNextPlanTime("2030-01-03 00:00:00"));
        }
    }

    @Test
    public void thePlanServiceBacksUpAndRecoversThisFile() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(new PlanDb(ctx).insertPlan("2030-01-02 08:00:00", 0, "plan a"));
        java.io.File db = ctx.getDatabasePath("selnotia.shuiji.db");
        byte[] saved = java.nio.file.Files.readAllBytes(db.toPath());
        for (String job : new String[] { "backup-db", "recover-db" }) {
            if (job.equals("recover-db")) assertTrue(db.delete());
            selnotia.basic.PlanAlarmService s = org.robolectric.Robolectric.buildService(selnotia.basic.PlanAlarmService.class,
                    new android.content.Intent().putExtra(job, true)).create().startCommand(0, 1).get();
            org.robolectric.util.ReflectionHelpers.<java.util.Timer>getField(s, "periodicTimer").cancel();
        }
        assertEquals("恢复成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(java.util.Arrays.equals(saved, java.nio.file.Files.readAllBytes(db.toPath())));
    }

    @Test
    public void theReplyCacheKeepsTheLastValuePerKey() {
        KeyValueDb cache = new KeyValueDb(RuntimeEnvironment.getApplication());
        assertNull(cache.getValue("APP_IMG_POST_VIEW-JSON"));
        assertTrue(cache.putValue("APP_IMG_POST_VIEW-JSON", "{\"list\":[\"it's\"]}", null));
        assertEquals("{\"list\":[\"it's\"]}", cache.getValue("APP_IMG_POST_VIEW-JSON"));
        assertTrue(cache.putValue("APP_IMG_POST_VIEW-JSON", "{\"list\":[]}", ""));
        assertEquals("{\"list\":[]}", cache.getValue("APP_IMG_POST_VIEW-JSON"));
    }
}
