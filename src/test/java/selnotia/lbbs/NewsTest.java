package selnotia.lbbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnotia.AppTestSupport;
import selnotia.huashuo.R;
import stubserver.StubServer;

/** The updates of the followed channels (LbbsNewsActivity): new posts by others since the last visit; a row opens its channel. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void followedChannelsShowTheirNewPosts() {
        String other = AppTestSupport.register("13900000051", "发帖人", "pw1");
        AppTestSupport.register("13900000052", "读者", "pw2");
        Board.post(server, other, "11", "周末聚餐", "一起吃饭");

        LbbsNewsActivity news = Robolectric.buildActivity(LbbsNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LbbsNewsActivity.class).putExtra("user_start", true)).setup().get();
        // the channels followed are the recommended ones the app starts with (本地生活, 二手市场, 上海新鲜事)
        assertTrue(AppTestSupport.idleUntil(() -> news.adapter != null && news.adapter.getCount() == 4, 10000));
        List<String> rows = AppTestSupport.rowTexts(news.adapter, news.listView);
        assertTrue(rows.toString(), rows.get(0).contains("关注话说频道"));
        int at = 1;
        while (!rows.get(at).contains("本地生活")) at++;
        assertTrue(rows.toString(), rows.get(at).contains("周末聚餐"));
        for (int i = 1; i < 4; i++) assertEquals(rows.toString(), i != at, rows.get(i).contains("无动态"));

        news.listView.performItemClick(null, at + news.listView.getHeaderViewsCount(), 0);
        LbbsMainCardListActivity home = AppTestSupport.startNext(LbbsMainCardListActivity.class);
        assertEquals("11", home.kindId);
    }
}
