package selnotia.pindao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import selnotia.AppTestSupport;
import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.HuashuoLauncherActivity;
import selnotia.huashuo.HuashuoViewMenuActivity;
import selnotia.huashuo.R;
import selnotia.lbbs.Board;
import selnotia.net.AsyncHttpClient;
import stubserver.StubServer;

/** The user's channels: follow and leave from the channel lists, the recommended channels, edit-mode delete; home page and server follow. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private StubServer server;
    private HuashuoViewMenuActivity main;
    private SelnotiaDbHelper db;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
        Robolectric.buildActivity(HuashuoLauncherActivity.class).setup();
        main = AppTestSupport.startNext(HuashuoViewMenuActivity.class);
        db = new SelnotiaDbHelper(main);
        assertTrue(AppTestSupport.idleUntil(() -> db.getSystemInfoValue("ibg_udid") != null && home().allItems != null, 20000));
    }

    @After
    public void stop() {
        server.stop();
    }

    private PindaoDTActivity home() {
        return (PindaoDTActivity) AppTestSupport.shownPage(main);
    }

    /** Back on the main screen (its onResume asks for a refresh): what the home page shows, once the list reached the server. */
    private String backHome() {
        main.sendBroadcast(new Intent(main.getString(R.string.pindao_list_need_refresh)));
        AppTestSupport.idleUntil(() -> !home().pindaoList.syncing, 10000);
        return String.valueOf(AppTestSupport.visibleTexts(home().getWindow().getDecorView()));
    }

    /** The channel list the server keeps for this device (as the app reads it back). */
    private String serverList() {
        return String.valueOf(ask(R.string.pindao_get_user_list_url, "uid", db.getSystemInfoValue("ibg_udid"), "ver", 0));
    }

    /** The server's reply to a request sent through the app's client. */
    private org.json.JSONObject ask(int url, Object... kv) {
        org.json.JSONObject[] out = {null};
        new AsyncHttpClient(db).postByResource(url, j -> out[0] = j, kv);
        assertTrue(AppTestSupport.idleUntil(() -> out[0] != null, 10000));
        return out[0];
    }

    private static int row(BaseAdapter adapter, ListView list, String title) {
        List<String> rows = AppTestSupport.rowTexts(adapter, list);
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(title + " |")) return i;
        throw new AssertionError(title + " not in " + rows);
    }

    private PindaoJiaHuashuoActivity openChannelList() {
        home().findViewById(R.id.huashuo_pd_add).performClick();
        PindaoJiaHuashuoActivity jia = AppTestSupport.startNext(PindaoJiaHuashuoActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> jia.adapter != null && !jia.requesting, 10000));
        return jia;
    }

    private static void toggle(PindaoJiaHuashuoActivity jia, String title) {
        jia.adapter.getView(row(jia.adapter, jia.listView, title), null, jia.listView).findViewById(R.id.jia_area).performClick();
        jia.finish();
    }

    @Test
    public void followedChannelIsOnTheHomePageAndTheServerUntilLeft() {
        assertFalse(backHome().contains("读书会"));
        PindaoJiaHuashuoActivity jia = openChannelList();
        assertEquals("[本地生活, 二手市场, 上海新鲜事, 读书会]", String.valueOf(jia.items.stream().map(i -> i.title).toList()));
        toggle(jia, "读书会");
        assertTrue(backHome().contains("读书会"));
        assertTrue(serverList().contains("读书会"));

        jia = openChannelList();
        assertTrue(jia.items.get(row(jia.adapter, jia.listView, "读书会")).selected);
        toggle(jia, "读书会");
        assertFalse(backHome().contains("读书会"));
        assertFalse(serverList().contains("读书会"));
    }

    @Test
    public void channelListsByLabelAndKeyword() {
        PindaoJiaHuashuoActivity jia = openChannelList();
        jia.labelViews[2].performClick(); // 最新
        assertTrue(AppTestSupport.idleUntil(() -> !jia.requesting && jia.items != null, 10000));
        assertEquals(4, jia.items.size());
        ((android.widget.TextView) jia.findViewById(R.id.key)).setText("读书");
        jia.findViewById(R.id.search_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !jia.requesting && jia.items != null, 10000));
        assertEquals(List.of("读书会"), AppTestSupport.rowTexts(jia.adapter, jia.listView));
        ((android.widget.TextView) jia.findViewById(R.id.key)).setText("火星移民");
        jia.findViewById(R.id.search_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !jia.requesting, 10000));
        assertTrue(AppTestSupport.visibleTexts(jia.loadResultView).contains("获取话说频道失败！原因：没有找到相关频道"));
    }

    @Test
    public void recommendedChannelsOpenFromTheHomeTipAndAreFollowed() {
        assertTrue(AppTestSupport.idleUntil(() -> home().tipsView.getText().toString().equals("新增3个推荐频道，点击查看"), 10000));
        home().tipsView.performClick();
        PindaoTjActivity tj = AppTestSupport.startNext(PindaoTjActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> tj.adapter != null, 10000));
        assertEquals(3, tj.adapter.getCount());
        int i = row(tj.adapter, tj.lst, "二手市场");
        tj.adapter.getView(i, null, tj.lst).findViewById(R.id.jia_area).performClick();
        tj.finish();
        assertTrue(backHome().contains("二手市场"));
        assertTrue(serverList().contains("二手市场"));
    }

    @Test
    public void editModeDeletesAChannelAndSavesTheList() {
        toggle(openChannelList(), "读书会");
        backHome();
        PindaoActivity pa = Robolectric.buildActivity(PindaoActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> pa.gridViews.size() > 0, 5000);
        pa.titleLayout.getRefreshButton().performClick();
        pa.popupMenu.getContentView().findViewById(R.id.label4).performClick(); // 编辑
        GridView page = (GridView) pa.gridViews.get(0);
        int at = AppTestSupport.rowTexts(page.getAdapter(), page).indexOf("读书会");
        assertTrue(at >= 0);
        page.getAdapter().getView(at, null, page).findViewById(R.id.del).performClick();
        AppTestSupport.idleUntil(() -> false, 200);
        assertFalse(AppTestSupport.rowTexts(page.getAdapter(), page).contains("读书会"));
        pa.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 保存
        assertTrue(AppTestSupport.idleUntil(() -> !pa.pindaoListStore.syncing, 10000));
        assertFalse(serverList().contains("读书会"));
        assertFalse(backHome().contains("读书会"));
    }

    @Test
    public void newPostsDoNotRenameTheChannelOnTheHomePage() {
        toggle(openChannelList(), "读书会");
        backHome();
        AppTestSupport.idleUntil(() -> false, 1100); // the server counts posts after the follow, in seconds
        String other = ask(R.string.phone_user_udid_url).optString("udid"); // another phone
        ask(R.string.new_post_plus_url, "uid", other, "kind_id", "14", "subject", "换新书", "content", "以书换书");
        ask(R.string.new_post_plus_url, "uid", other, "kind_id", "14", "subject", "出旧书架", "content", "九成新");
        backHome();
        assertTrue(AppTestSupport.idleUntil(() -> home().allItems.stream().anyMatch(i -> "14".equals(((PindaoItem) i).pindaoId) && ((PindaoItem) i).sortOrder == 2), 10000));
        String shown = backHome();
        assertTrue(shown, shown.contains("读书会") && !shown.contains("出旧书架"));
        assertTrue(serverList().contains("读书会"));
    }

    @Test
    public void popupMenuEditEntryStartsEditingTheList() {
        home().titleLayout17.getRefreshButton().performClick();
        AppTestSupport.clickText(home().popupMenu.getContentView(), "编辑");
        assertTrue(com.pelsarix.laucher.util.Configure.isEditing);
        com.pelsarix.laucher.util.Configure.isEditing = false;
        assertEquals(home().getString(R.string.lbbs_edit_pindao_list), home().tipsView.getText().toString());
    }

    @Test
    public void recommendedChannelTipIsGoneOnceAllAreFollowed() {
        assertTrue(AppTestSupport.idleUntil(() -> home().tipsView.getText().toString().startsWith("新增3个推荐频道"), 10000));
        home().tipsView.performClick();
        PindaoTjActivity tj = AppTestSupport.startNext(PindaoTjActivity.class);
        assertTrue(AppTestSupport.idleUntil(() -> tj.adapter != null, 10000));
        for (String title : List.of("本地生活", "二手市场", "上海新鲜事"))
            tj.adapter.getView(row(tj.adapter, tj.lst, title), null, tj.lst).findViewById(R.id.jia_area).performClick();
        tj.finish();
        backHome();
        PindaoDTActivity again = Robolectric.buildActivity(PindaoDTActivity.class).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> again.dataListener != null && !again.dataListener.request.isRunning(), 10000));
        AppTestSupport.idleUntil(() -> false, 300);
        assertFalse(again.tipsView.getText().toString().contains("推荐频道"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // bitmaps as on a device
    public void recommendedPostsShowOnTheHomePageWithPicturesMoveOnAndOpen() throws Exception {
        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpg);
        String uid = Board.ask(server, "/phone_user_udid").getString("udid");
        for (String subject : List.of("换新书", "出旧书架")) { // as the new-post screen sends them: img_id 0, the picture's tag in the text
            String img = AppTestSupport.upload(server, jpg.toByteArray());
            Board.ask(server, "/new_post_plus", "uid", uid, "kind_id", "14", "img_id", "0", "subject", subject, "content", "九成新[img:" + img + "]");
        }
        // the hottest (the newest of equals) has no picture: the carousels are not given it
        Board.ask(server, "/new_post_plus", "uid", uid, "kind_id", "14", "img_id", "0", "subject", "没有图的帖", "content", "求购旧书");
        PindaoDTActivity home = Robolectric.buildActivity(PindaoDTActivity.class).setup().get();
        selnotia.widget.HuashuoMainImagePreview pager = home.findViewById(R.id.tj_post_preview);
        selnotia.widget.HuashuoMainImagePreview2 single = home.findViewById(R.id.tj_post_preview2);
        assertTrue(AppTestSupport.idleUntil(() -> single.getVisibility() == android.view.View.VISIBLE
                && single.findViewById(R.id.img).getBackground() != null, 10000));
        assertEquals("[出旧书架, [1/2]]", String.valueOf(AppTestSupport.visibleTexts(single)));
        assertTrue(AppTestSupport.idleUntil(() -> pager.getCurrentItem() == 1, 10000));
        assertTrue(AppTestSupport.idleUntil(() -> String.valueOf(AppTestSupport.visibleTexts(single)).equals("[换新书, [2/2]]"), 15000));
        assertTrue(AppTestSupport.idleUntil(() -> single.findViewById(R.id.img).getBackground() != null, 10000));
        single.performClick();
        assertEquals("换新书", AppTestSupport.startNext(selnotia.lbbs.LbbsPostViewActivity.class).getIntent().getStringExtra("subject"));
    }

    @Test
    public void communityHotChannelsAreThatCommunitysOnly() throws Exception {
        String uid = Board.ask(server, "/phone_user_udid", "s_ibg_kind", "shuyou").getString("udid"); // a phone of another app
        Board.ask(server, "/pindao_huashuo_create", "s_ibg_kind", "shuyou", "uid", uid, "name", "书友会", "desc", "x");
        // as that app's community page opens its hot channels
        Intent i = new Intent(main, PindaoHotListActivity.class).putExtra("name", "书友社区").putExtra("app_kind", "shuyou").putExtra("user_start", true);
        PindaoHotListActivity hot = Robolectric.buildActivity(PindaoHotListActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> hot.kindAdapter != null && !hot.requesting, 10000));
        assertEquals(List.of("书友会"), hot.kindItems.stream().map(k -> ((PindaoViewItem) k).title).toList());
    }

    @Test
    public void aChannelRowWithoutIconShowsNoIconWhenItReusesARowThatHadOne() throws Exception {
        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, jpg);
        String uid = Board.ask(server, "/phone_user_udid").getString("udid");
        Board.ask(server, "/pindao_huashuo_create", "s_ibg_kind", "huashuo", "uid", uid, "name", "养猫的人", "desc", "交流养猫心得", "img_id", AppTestSupport.upload(server, jpg.toByteArray()));
        PindaoJiaHuashuoActivity jia = openChannelList();
        android.view.View withIcon = jia.adapter.getView(row(jia.adapter, jia.listView, "养猫的人"), null, jia.listView);
        assertTrue(withIcon.findViewById(R.id.logo).getBackground() != null);
        android.view.View reused = jia.adapter.getView(row(jia.adapter, jia.listView, "读书会"), withIcon, jia.listView);
        assertEquals(null, reused.findViewById(R.id.logo).getBackground());
    }

    @Test
    public void hotChannelsOfACommunityWithoutChannelsShowAnEmptyList() {
        Intent i = new Intent(main, PindaoHotListActivity.class).putExtra("name", "书友社区").putExtra("app_kind", "shuyou").putExtra("user_start", true);
        PindaoHotListActivity hot = Robolectric.buildActivity(PindaoHotListActivity.class, i).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> hot.kindAdapter != null && !hot.requesting, 10000));
        assertEquals(List.of(), AppTestSupport.rowTexts(hot.kindAdapter, hot.list));
    }

    private static String lastMessage() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void createdChannelNeedsIconNameAndTextThenIsFollowedAndOpened() throws Exception {
        AppTestSupport.register("13900000041", "阿丁", "pw");
        home().findViewById(R.id.create_pd_btn).performClick();
        PindaoHuashuoCreatorActivity c = AppTestSupport.startNext(PindaoHuashuoCreatorActivity.class);
        c.createButton.performClick();
        assertEquals("图标不能为空，请点击“图标”上传", lastMessage());

        java.io.File photo = new java.io.File(c.getCacheDir(), "logo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        c.logoView.performClick();
        c.iconUploader.findViewById(R.id.select_btn).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick(); // 相册
        org.robolectric.shadows.ShadowActivity sc = org.robolectric.Shadows.shadowOf(c);
        sc.receiveResult(sc.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        c.iconUploader.findViewById(R.id.upload_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> c.logoImgId != null, 10000));

        c.nameInput.setText("猫");
        c.createButton.performClick();
        assertEquals("错误的名称，须为2个字以上", lastMessage());
        c.nameInput.setText("养猫的人");
        c.descInput.setText("太短");
        c.createButton.performClick();
        assertEquals("错误的文字介绍，须为10个字以上", lastMessage());
        c.descInput.setText("交流养猫心得，分享猫咪照片");
        c.createButton.performClick();
        assertTrue(AppTestSupport.idleUntil(c::isFinishing, 10000));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals("selnotia.lbbs.LbbsMainCardListActivity", org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(backHome().contains("养猫的人"));
        assertTrue(serverList().contains("养猫的人"));
    }
}
