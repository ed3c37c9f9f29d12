package selnotia.richtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The visited-link history: newest first, a revisit moves the link to the top, kept across starts, cleared on demand. */
@RunWith(RobolectricTestRunner.class)
public class LinkHistoryTest {

    private static String codes(Vector<?> v) {
        StringBuilder b = new StringBuilder();
        for (Object o : v) b.append(((CsHistoryItem) o).csCode).append(' ');
        return b.toString().trim();
    }

    @Test
    public void keepsVisitedLinksNewestFirstAcrossStarts() {
        Context ctx = RuntimeEnvironment.getApplication();
        String post = CsLinkCodec.encode(PostParser.buildInfo("55", "聚会")), shop = "cs://商铺.1/老王家常菜//";
        HistoryCache history = new HistoryCache(ctx);
        assertNull(history.getHistory());
        assertTrue(history.addHistory(new CsHistoryItem(post, 1000)));
        assertTrue(history.addHistory(new CsHistoryItem(shop, 2000)));
        assertTrue(history.addHistory(new CsHistoryItem(post, 3000)));
        assertTrue(history.addHistory(new CsHistoryItem(post, 4000)));
        assertTrue(history.saveHistory());

        Vector<?> again = new HistoryCache(ctx).getHistory();
        assertEquals(post + " " + shop, codes(again));
        assertEquals(4000, ((CsHistoryItem) again.get(0)).saveTime);

        assertTrue(new HistoryCache(ctx).clearHistory());
        assertNull(new HistoryCache(ctx).getHistory());
    }
}
