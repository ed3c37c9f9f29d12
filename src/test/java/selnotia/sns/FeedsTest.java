package selnotia.sns;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import selnotia.AppTestSupport;
import stubserver.StubServer;

/** Feeds: a friendship made shows in the accepter's feeds, in the asker's @me and friends' feeds, and not in a stranger's friends' feeds. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** The feeds page of kind k as the feeds screen embeds it. */
    private static String feeds(int k) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserFeedsActivity.class).putExtra("user_start", false).putExtra("k", k);
        ActivityController<UserFeedsActivity> screen = Robolectric.buildActivity(UserFeedsActivity.class, i).setup();
        UserFeedsActivity a = screen.get();
        assertTrue("feeds " + k + " load", AppTestSupport.idleUntil(() -> a.adapter != null && !a.feedsApi.isRunning(), 10000));
        String shown = AppTestSupport.rowTexts(a.adapter, a.listView).toString();
        screen.pause(); // stops its unread-count polling
        return shown;
    }

    @Test
    public void friendshipShowsInTheFeedsOfBothSidesOnly() {
        server = AppTestSupport.startServer();
        AppTestSupport.register("13900000031", "阿甲", "pw1");
        AppTestSupport.register("13900000032", "阿乙", "pw2");
        FriendsTest.ask(DialogInterface.BUTTON_POSITIVE);
        AppTestSupport.login("13900000031", "pw1");
        FriendsTest.answer("网友", DialogInterface.BUTTON_POSITIVE);

        String made = "和阿乙成为了网友";
        String all = feeds(1);
        assertTrue(all, all.contains(made));

        AppTestSupport.login("13900000032", "pw2");
        String atMe = feeds(4), friends = feeds(2);
        assertTrue(atMe, atMe.contains(made) && atMe.contains("阿甲"));
        assertTrue(friends, friends.contains(made));

        AppTestSupport.register("13900000033", "阿丙", "pw3");
        assertTrue(!feeds(2).contains(made));
        assertTrue(feeds(0).contains(made));
    }
}
