/*
 * Shows one post in a list: a header with the subject, content, author, kind, optional audio and a
 * visitor grid, then a paged list of replies, each of which may carry sub-replies. initFromIntent
 * seeds postData from the intent extras and queues tasks on the handler. Each request goes out
 * through AsyncHttpClient with a callback object. The matching on* method (onPostInfoLoaded,
 * onRepliesLoaded, onReplySent and so on) reads its response from a JSON field rather than from a
 * parameter. Busy flags such as loadingReplies, replySending and deletingPost stop duplicate
 * requests. pendingAction records which input dialog is open (1 join topic, 2 edit reply, 3
 * sub-reply), and it is saved and restored with the draft text and audio so the dialog can be
 * rebuilt.
 */
package selnotia.lbbs;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.KeyValueDb;
import selnotia.global.SelnotiaApplication;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoMember;
import selnotia.util.ScreenUtil;
import selnotia.widget.AudioPlayLayout;
import selnotia.widget.CommReplyDialog;
import selnotia.widget.CommTextView;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the scroll listener, which drives reply paging in onScroll; PortalInfoProvider, which
 * supplies share info from the post id and subject; and the shake callback, whose onShake only
 * logs.
 */
public class LbbsPostViewActivity extends LbbsBaseActivity implements
        AbsListView.OnScrollListener, PortalInfoProvider,
        selnotia.widget.ShakeCallback
{
    /**
     * Rebuilt from scratch on every showVisitors call; it is empty when the response is null or
     * has ret false.
     */
    List<PindaoMember> visitors;
    GridView visitorGrid;
    /**
     * Key of the nested bundle that holds the reply dialog draft and pendingAction inside the
     * saved instance state.
     */
    public static String BUNDLE_KEY = "LbbsPostViewActivity.bundlekey";

    public String TAG="LbbsPostViewActivity-TAG";

    TextView subjectView;
    TextView contentView;
    TextView nameView;
    TextView timeView;
    TextView distanceView;        // 距离控件
    TextView replyNumView;        // 回复数控件
    TextView kindView;
    TextView descView;
    View kindArea;
    ImageView logoView;
    View avatarView;
    View bottomView = null;
    View visitorMore = null;
    View opArea = null;                    // 操作区域
    View headerView = null;
    TextView delPostView;        // 删除帖子按钮
    TextView editPostView;
    TextView repostView;
    View addPdButton = null;                // 添加频道
    View loadingView = null;
    TextView loadText = null;
    View loadResult = null;
    TextView retInfo = null;
    View refreshButton = null;

    /**
     * Seeded from intent extras in initFromIntent, then overwritten field by field by
     * onPostInfoLoaded once the server answers.
     */
    PostItem postData = new PostItem();
    /**
     * True only when the post's uid equals the current udid; recomputed in setWidgetVal, because
     * the uid may change after onPostInfoLoaded.
     */
    boolean isOwner = false;
    /**
     * Stays -1 until a response carries "pm". Any value of 0 or more grants the same management
     * rights as isOwner: the op area, edit and delete, and canManage on replies.
     */
    int pmLevel = -1;
    double gpsLng;
    double gpsLat;
    String locationAddr;
    /**
     * Static, so it is shared by every instance; loadGpsInfo sets it once stored coordinates have
     * been read from selnotiaDb.
     */
    static boolean gpsLogged = false;
    Drawable defaultAvatar = null;

    /**
     * Raw list of ReplyItem. It stays null until the first page is parsed, and resetReplies sets
     * it back to null.
     */
    List replies = null;
    ReplyListAdapter replyAdapter = null;

    ImageView auxImage = null;
    View maskView = null;

    selnotia.widget.TitleLayout titleBar = null;

    ListView listView = null;
    boolean footerAdded = false;
    PindaoInfoCacher postHelper = null;
    KeyValueDb dbHelper = null;

    String kindId;
    String kind;
    String audioId = null;
    long audioLen = 0;
    String audioKind;

    View audioArea = null;
    AudioPlayLayout audioPlayer = null;

    CommReplyDialog replyInputDialog = null;

    selnotia.widget.LoadingStatusLayout loadingStatus = null;

    /**
     * imageLoader loads avatars by tx id; thumbLoader (200x200) backs postHelper and the share
     * image URI; smallLoader (100x100) loads the kind logo.
     */
    selnotia.image.UserAvatarCache imageLoader = null;
    selnotia.image.CutImgCache thumbLoader = null;
    selnotia.image.CutImgCache smallLoader = null;

    /**
     * Used by submitSubReply; each call replaces its callback with one bound to the target reply
     * and text.
     */
    selnotia.http.HttpRequester replyPoster = null;
    selnotia.http.HttpRequester subReplyPoster = null;

    selnotia.widget.ShakeSensorHelper audioPopupHelper = null;

    /**
     * Created lazily by initPopup and reused afterwards, so the four menu listeners are attached
     * only once.
     */
    PopupWindow actionPopup = null;
    View popupAnchor = null;

    // 全屏点击区域
    View fullView = null;

    // paras
    int pageIndex = 0;
    /**
     * Requests ask for begin = pageIndex * pageSize, so with 10 per page, page 0 starts at 0 and
     * page 3 at 30. pageIndex -2 means the last page has been reached.
     */
    int pageSize = 10;
    /**
     * Size of replies just before a page request; it is 0 after resetReplies.
     */
    int previousCount = 0;
    /**
     * 0 when no dialog has been opened, 1 for join topic, 2 for edit reply, 3 for sub-reply;
     * onActivityResult uses it to reopen the right dialog.
     */
    int pendingAction = 0;

    String repliesUrl = null;
    /**
     * Starts true, but initFromIntent calls toggleReplyOrder once, so the first load uses
     * post_replys_url with newestFirst false.
     */
    boolean newestFirst = true;

    // 刷新模式
    boolean refreshMode = false;

    ScreenUtil layoutHelper = null;

    /**
     * Time of the last accepted popup toggle, used by togglePopup to ignore clicks closer together
     * than 500 ms.
     */
    long lastPopupClick = 0;

    /**
     * Holds the column count and item width and height that showVisitors computes for the visitor
     * grid.
     */
    PostViewPageState visitorLayout = new PostViewPageState(this);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存回复对话框中的文字
        Log.d(TAG, "into onSaveInstanceState");
        // The draft goes into its own bundle under BUNDLE_KEY, so fromBundle can tell a saved
        // draft from a bundle that has none.
        Bundle tmpStorage = new Bundle();

        // Saved so that, after recreation, onActivityResult knows which dialog to rebuild.
        tmpStorage.putInt("show_dialog_id", pendingAction);

        // With no dialog open, the draft is stored as empty text, empty audio id and zero length.
        String content = replyInputDialog == null ? "" : replyInputDialog.getAudioTextRecord().getText();
        String audioId = replyInputDialog == null ? "" : replyInputDialog.getAudioTextRecord().getAudioId();
        long audioLen = replyInputDialog == null ? 0 : replyInputDialog.getAudioTextRecord().getDuration();
        tmpStorage.putString("content", content);
        tmpStorage.putString("audioId", audioId);
        tmpStorage.putLong("audioLen", audioLen);

        Log.d(TAG, "content:" + content + "\t audioId:" + audioId + "\t audioLen:" + audioLen);

        // Only the replyId of the sub-reply target is stored; fromBundle rebuilds the target from
        // it.
        if (pendingAction == 3 && subReplyTarget != null) {
            tmpStorage.putString("reply_id", subReplyTarget.replyId);
        }

        // Nested state is stored before calling super, so the base class saves its own state
        // alongside it.
        outState.putBundle(BUNDLE_KEY, tmpStorage);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same nested bundle that initFromIntent already read during onCreate, so the
        // draft fields are set again from identical keys.
        fromBundle(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back closes the action popup first; only when the popup is not showing does it leave the
        // activity.
        if (actionPopup != null && actionPopup.isShowing()) {
            togglePopup();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 必须放这里，不能放到 init 里面
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both window features must be requested before setContentView, which Android requires,
        // and that is why this cannot move into initFromIntent.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.lbbs_post_view2);

        // Passing the saved bundle lets initFromIntent finish by restoring the reply draft through
        // fromBundle.
        initFromIntent(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in initFromIntent see the new extras; passing null means no
        // dialog draft is restored for the new post.
        setIntent(intent);
        initFromIntent(null);
    }

    // init all data from intent
    private void initFromIntent(Bundle savedInstanceState) {
        // Every call builds new requesters, image caches and helpers, so a new intent does not
        // reuse the objects from the previous post.
        replyPoster = new selnotia.http.HttpRequester(this);
        subReplyPoster = new selnotia.http.HttpRequester(this);

        defaultAvatar = getResources().getDrawable(R.drawable.nm);
        imageLoader = new selnotia.image.UserAvatarCache(this);
        thumbLoader = new selnotia.image.CutImgCache(this, 200, 200);

        smallLoader = new selnotia.image.CutImgCache(this, 100, 100);
        smallLoader.defaultResId = R.drawable.default_p_small;
        // A default bitmap is loaded up front, so logo requests have something to show before the
        // real image arrives.
        smallLoader.defaultBitmap = smallLoader.loadResource(R.drawable.default_p_small);
        postHelper = new PindaoInfoCacher(this, selnotiaDb, thumbLoader, false, null, null);

        dbHelper = new KeyValueDb(this);

        layoutHelper = new ScreenUtil(this);

        toggleReplyOrder();

        Intent activityInt = getIntent();

        postData.subject = activityInt.getStringExtra("subject");
        postData.content = activityInt.getStringExtra("simple");
        postData.userName = activityInt.getStringExtra("user_name");
        postData.distance = activityInt.getLongExtra("distance", 0);
        postData.createTime = activityInt.getLongExtra("create_time", 0);

        postData.postId = activityInt.getStringExtra("post_id");
        postData.uid = activityInt.getStringExtra("uid");

        postData.txId = activityInt.getStringExtra("tx_id");

        // udid comes from the base activity; with no uid extra, isOwner is false until
        // setWidgetVal recomputes it.
        isOwner = postData.uid != null && postData.uid.equals(udid);

        postData.kind = activityInt.getStringExtra("kind");
        postData.kindId = activityInt.getStringExtra("kind_id");

        // Both tasks go on the main-thread handler, 50 ms and 100 ms ahead, so they run after
        // onCreate returns and in this order.
        handler.postDelayed(new PostViewRefreshTask(this), 50);
        handler.postDelayed(new PostViewLoadTask(this), 100);

        // Runs last, so the restored draft is in place before any dialog is rebuilt.
        fromBundle(savedInstanceState);
    }

    // 恢复保存的回复对话框状态
    private void fromBundle(Bundle savedInstanceState) {
        Log.d(TAG, "into fromBundle");
        // A null bundle or a missing nested bundle leaves pendingAction and the draft fields as
        // they were.
        if (savedInstanceState != null) {
            Bundle tmpStorage = savedInstanceState.getBundle(BUNDLE_KEY);
            if (tmpStorage != null) {
                pendingAction = tmpStorage.getInt("show_dialog_id");
                replyContent = tmpStorage.getString("content");
                replyAudioId = tmpStorage.getString("audioId");
                replyAudioLen = tmpStorage.getLong("audioLen");

                // For a sub-reply draft, the saved replyId is matched against the loaded replies.
                // When replies is still null, as during onCreate, a placeholder ReplyItem holding
                // only that replyId becomes the target.
                if (pendingAction == 3) {
                    String replyId = tmpStorage.getString("reply_id");
                    if (replyId != null) {
                        if (replies != null) {
                            for (int i = 0; i < replies.size(); i++) {
                                String id = ((ReplyItem) replies.get(i)).replyId;
                                if (id.equals(replyId)) {
                                    subReplyTarget = (ReplyItem) replies.get(i);
                                    Log.d(TAG, "from savedInstanceState-replyId:" + id);
                                    break;
                                }
                            }
                        }

                        if (subReplyTarget == null) {
                            subReplyTarget = new ReplyItem();
                            subReplyTarget.replyId = replyId;
                        }
                    }
                }
            }
        }
        Log.d(TAG, "replyContent:" + replyContent + " rAudioId:" + replyAudioId + " rAudioLen:" + replyAudioLen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: req:" + requestCode + " ret:" + resultCode + " intent:" + data);
        // Request codes above 100 come back while the reply dialog may have been lost with the
        // activity. If no dialog exists, the one named by pendingAction is rebuilt from the saved
        // draft. Any value other than 1 or 2 goes to the sub-reply dialog.
        if (requestCode > 100) {
            if (replyInputDialog == null) {
                // 尝试恢复对话框
                if (pendingAction == 1) {
                    joinTopic();
                } else if (pendingAction == 2) {
                    editReply(replyContent);
                } else {
                    showSubReplyDialog(subReplyTarget);
                }

                // The dialog is filled again after it is rebuilt, so the saved audio and text
                // appear even when the show method used other values.
                String actionType = (pendingAction == 3) ? "sub_reply" : "post_reply";

                replyInputDialog.fillReply(actionType, replyAudioId, replyAudioLen, replyContent);

            }

        }

        // An image picked for the reply (request codes of ImageUploadLayout) goes to the upload
        // layout of the reply dialog; with no reply dialog (e.g. after login, req 1) nothing is due.
        if (resultCode == RESULT_OK && replyInputDialog != null
                && replyInputDialog.getAudioTextRecord().getImageUpload().getUploadLayout() != null) {
            // The same request code is then passed to the dialog's image upload layout, which
            // handles the picked image.
            replyInputDialog.getAudioTextRecord().getImageUpload().getUploadLayout().handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Wires the title bar: refresh reloads the post, and the share button opens the action
     * handling.
     */
    final void initTitle() {
        titleBar = (selnotia.widget.TitleLayout) findViewById(R.id.title_area);

        titleBar.setTitleText("查看话题");
        titleBar.setRefreshClickListener(new PostViewReloadClickListener(this));
        titleBar.setButtonVisibility(true, true, true);
        titleBar.setShareClickListener(new PostViewActionClickListener(this));
    }

    final void initPopupButton() {
        popupAnchor = findViewById(R.id.pindao_pop_btn);
        popupAnchor.setOnClickListener(new PostViewTogglePopupClickListener(this));

        initPopup();
    }

    private void initPopup() {
        if (actionPopup == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.pindao_post_pop, null);
            // A popup of 130x181 dp that is not focusable. Key events therefore stay with the
            // activity, and onBackPressed can close the popup.
            actionPopup = new PopupWindow(view, ScreenUtil.dipToPx(this, 130), ScreenUtil.dipToPx(this, 181), false);

            // 设置焦点
            actionPopup.setFocusable(false);

            // The four labels map to menu indices 0 to 3 in the order of this array.
            int[] resIds = { R.id.label1, R.id.label2, R.id.label3, R.id.label4, };

            View[] labViews = new View[resIds.length];
            for (int i = 0; i < labViews.length; i++) {
                labViews[i] = view.findViewById(resIds[i]);
                labViews[i].setOnClickListener(new MenuItemClickListener(this, i));
            }

            View rootView = view.findViewById(R.id.root_view);
            // 用于监听返回键
            rootView.setOnKeyListener(new PostViewKeyDismissListener(this));
        }
    }

    final void togglePopup() {
        // Ensures the popup exists, since togglePopup can be reached before initPopupButton has
        // run.
        initPopup();

        // 0.5 s 以内不执行动作
        if (System.currentTimeMillis() - lastPopupClick >= 500) {
            // Only accepted clicks move the timestamp. With clicks at 1000, 1300 and 1500 ms, the
            // second is ignored and the third passes, because 1500 - 1000 = 500.
            lastPopupClick = System.currentTimeMillis();
        } else {
            // 点击速度过快, 返回
            return;
        }

        if (!actionPopup.isShowing()) {
            // The anchor rotates in when the popup opens and out when it closes, so the button
            // state matches the popup.
            animateButton(true);
            // 传入一个锚点对象
            actionPopup.showAsDropDown(popupAnchor);
        } else {
            animateButton(false);
            actionPopup.dismiss();
        }
    }

    private void toggleReplyOrder() {
        // Flipping the flag also switches the endpoint: newest first uses post_last_replys_url,
        // and oldest first uses post_replys_url.
        newestFirst = !newestFirst;

        repliesUrl = newestFirst ?
                getString(R.string.post_last_replys_url) :
                getString(R.string.post_replys_url);
    }

    final void initEmptyAdapter() {
        // With no replies, an empty adapter still lets the list show its header and footer.
        if (replies == null || replies.size() == 0) {
            listView.setAdapter(new ReplyListAdapter(this, new ArrayList<ReplyItem>(), handler));
        }
    }

    final void resetReplies() {
        // After this, the next loadMoreReplies asks for begin 0 and onRepliesLoaded builds a new
        // adapter.
        replies = null;
        replyAdapter = null;
        pageIndex = 0;
        previousCount = 0;
    }

    final void loadMoreReplies() {
        // Stops after the last page (-2) and while a request is in flight. While loadingReplies
        // stays true, every later call returns at once.
        if (pageIndex == -2) return;
        if (loadingReplies) return;

        loadingReplies = true;

        previousCount = replies == null ? 0 : replies.size();
        loadingStatus.showLoading();

        // Unlike the other requests, this URL is built from the server host plus the path that
        // toggleReplyOrder chose.
        String url = "http://" + urlProvider.getServerHost() + repliesUrl;

        Log.d(TAG, "url:" + url);

        new selnotia.net.AsyncHttpClient(selnotiaDb).postJson(url,
                new PostReplyListCallback(this),
                new Object[] {
                        "post_id", postData.postId,
                        "begin", pageIndex * pageSize,
                        "len", pageSize });
    }

    // 解析回复列表
    final void onRepliesLoaded() {
        // Reads the response from replyListJson, not from a parameter, so that field must hold the
        // latest reply-list response when this runs.
        JSONObject json = replyListJson;
        try {
            if (json != null && json.getBoolean("ret") && json.has("list")) {
                JSONArray jarr = json.getJSONArray("list");
                if (replies == null) {
                    replies = new ArrayList();
                }

                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject obj = jarr.getJSONObject(i);
                    ReplyItem item = new ReplyItem();
                    item.content = obj.getString("content");
                    item.replyTime = obj.getLong("reply_time");
                    item.editTime = obj.getLong("edit_time");
                    item.replyId = obj.getString("reply_id");
                    item.uid = obj.getString("uid");
                    item.userName = obj.getString("user_name");
                    int layer = obj.getInt("layer");
                    // A layer of 0 is replaced by the reply's position. With 12 replies already
                    // loaded, the new item gets layer 13.
                    item.layer = layer == 0 ? (long) (replies.size() + 1) : layer;
                    item.isMine = item.uid != null && item.uid.equals(udid);
                    // Every reply becomes manageable when the viewer owns the post or has pmLevel
                    // 0 or more; isMine separately marks the viewer's own replies.
                    item.canManage = isOwner || pmLevel >= 0;
                    item.defaultAvatar = defaultAvatar;

                    // The avatar and audio fields are optional and parsed in this order. A missing
                    // key stops the block there: with no "xid", txId and the avatar are set but
                    // the audio fields keep their defaults.
                    try {
                        item.txId = obj.getString("tx_id");
                        // A tx id of null or "0" means no avatar. Otherwise the cached bitmap is
                        // wrapped, and the callback receives the item for a later image.
                        item.avatar = item.txId != null && !item.txId.equals("0")
                                ? new selnotia.image.RecycleSafeDrawable(imageLoader.loadImage(item.txId, new PostItemImageCallback(this, item)))
                                : null;
                        item.audioId = obj.getString("xid");
                        item.audioLen = obj.getLong("xlen");
                        item.audioKind = obj.getString("xkind");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    parseSubReplies(item, obj);
                    replies.add(item);
                }

                // A short page marks the end. For example, 7 of 10 sets pageIndex to -2 and hides
                // the loading footer. A full page advances pageIndex, so a final page of exactly
                // 10 is followed by one more request that comes back empty.
                if (jarr.length() < pageSize) {
                    pageIndex = -2;
                    loadingStatus.hideAll();
                } else {
                    pageIndex++;
                }

                // The first page creates the adapter. Later pages only notify it, saving and
                // restoring the list state around the notify so the scroll position does not jump.
                if (replyAdapter == null) {
                    replyAdapter = new ReplyListAdapter(this, replies, handler);
                    listView.setAdapter(replyAdapter);
                } else {
                    Parcelable state = listView.onSaveInstanceState();
                    replyAdapter.notifyDataSetChanged();
                    listView.onRestoreInstanceState(state);
                }

                // pageIndex of 1 here means the first full page has just loaded. Focus goes to the
                // subject in normal mode and to the reply count in refresh mode. A short first
                // page sets -2 and moves no focus.
                if (!refreshMode && pageIndex <= 1 && pageIndex != -2) {
                    subjectView.setFocusable(true);
                    subjectView.setFocusableInTouchMode(true);
                    subjectView.requestFocus();
                }

                if (refreshMode && pageIndex <= 1 && pageIndex != -2) {
                    replyNumView.setFocusable(true);
                    replyNumView.setFocusableInTouchMode(true);
                    replyNumView.requestFocus();
                }
            } else {
                // A null json makes getBoolean throw, so notExist becomes false. A "not_have"
                // answer is treated as no more replies, and an error is shown only in refresh
                // mode.
                boolean notExist;
                try {
                    notExist = json.getBoolean("not_have");
                } catch (Exception e) {
                    notExist = false;
                }

                if (json != null && notExist) {
                    pageIndex = -2;
                    loadingStatus.hideAll();
                } else {
                    String msg = json != null ? "原因:" + json.getString("msg") : "";
                    if (refreshMode) {
                        loadingStatus.showError("获取评论列表失败！" + msg);
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure clears loadingReplies, so a later scroll can try the request again.
            loadingReplies = false;
            Log.d(TAG, "" + e.getMessage());
            e.printStackTrace();
        }
    }

    // 解析回复下的子回复
    private void parseSubReplies(ReplyItem item, JSONObject json) {
        // subReplies is reset to null and stays null when "sub_list" is missing or empty. Because
        // the exception is swallowed after items are added one by one, a bad entry leaves the list
        // holding the entries before it.
        if (item != null && json != null) {
            item.subReplies = null;
            try {
                JSONArray jarr = json.getJSONArray("sub_list");
                Log.d(TAG, "sub_list-jarr:" + jarr.length());
                if (jarr != null && jarr.length() > 0) {
                    item.subReplies = new ArrayList<>();
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject obj = jarr.getJSONObject(i);
                        SubReplyItem subItem = new SubReplyItem();
                        subItem.uid = obj.getString("uid");
                        // A sub-reply can be managed by its author, by a viewer with pmLevel 0 or
                        // more, or by the post owner.
                        subItem.canManage = udid.equals(subItem.uid) || pmLevel >= 0 || isOwner;
                        subItem.content = obj.getString("content");
                        subItem.defaultAvatar = new selnotia.image.RecycleSafeDrawable(imageLoader.defaultBitmap);
                        // Each sub-reply carries its parent's replyId, so handlers can find the
                        // reply it belongs to.
                        subItem.replyId = item.replyId;
                        subItem.replyTime = obj.getLong("reply_time");
                        subItem.subId = obj.getString("sub_id");
                        subItem.txId = obj.getString("tx_id");
                        subItem.userName = obj.getString("user_name");
                        if (subItem.txId != null && !subItem.txId.equals("0")) {
                            subItem.avatar = new selnotia.image.RecycleSafeDrawable(
                                    imageLoader.loadImage(subItem.txId, new ReplyImageCallback(this, subItem)));
                        }
                        item.subReplies.add(subItem);
                    }
                    Log.d(TAG, "sub_list-slist:" + item.subReplies.size());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adds the 50 dp blank footer only while at most one footer (loadingStatus) exists, so
     * repeated calls add it once.
     */
    public final void addFooterSpace() {
        if (listView == null) return;
        if (listView.getFooterViewsCount() > 1) return;

        View v = LayoutInflater.from(this).inflate(R.layout.white_bg, listView, false);
        ListView.LayoutParams lps = new ListView.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT,
                selnotia.util.ScreenUtil.dipToPx(this, 50));
        v.setLayoutParams(lps);
        listView.addFooterView(v, null, false);
    }

    // 加载更多的回复
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Fires when the last row, including header and footers, is visible in a non-empty list.
        // It pages only once at least pageSize replies are loaded, so a first page shorter than 10
        // never triggers another request.
        if (firstVisibleItem + visibleItemCount == totalItemCount
                && totalItemCount != 0) {

            if (replies != null && replies.size() >= pageSize) {
                loadMoreReplies();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    final void deletePost() {
        // The login check runs first, and deletingPost then blocks a second request while one is
        // pending.
        if (!checkLogin()) return;

        if (deletingPost) return;

        deletingPost = true;

        // Sends the post author's uid from postData, not the viewer's udid.
        new selnotia.net.AsyncHttpClient(selnotiaDb).postByResource(R.string.del_post_url, new PostDeleteCallback(this), new Object[]{ "post_id", postData.postId, "uid", postData.uid });
    }

    final void onPostDeleted() {
        JSONObject json = deletePostJson;
        try {
            // On success the activity finishes, because the post it shows no longer exists.
            if (json != null && json.getBoolean("ret")) {
                Toast.makeText(this, "删帖成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                String msg = json != null ? "原因:" + json.getString("msg") : "";
                Toast.makeText(this, "删帖失败" + msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void saveReplyEdit() {
        // Checks the replyContent field, not the dialog text, so the caller must copy the text
        // there first. At least the minimum length, or audio with a positive duration, is
        // required.
        if (!NameValidator.hasMinLength(replyContent) && (replyInputDialog.getAudioTextRecord().getAudioId() == null || replyInputDialog.getAudioTextRecord().getDuration() <= 0)) {
            new AlertDialog.Builder(this)
                    .setTitle("内容不能为空")
                    .setMessage("请输入两个字符以上文字或者一段语音。")
                    .setPositiveButton("确定", null)
                    .create().show();

            return;
        }

        // editingFlag stops a second save while one is pending.
        if (editingFlag) return;
        editingFlag = true;

        // Edits editingReply, which must be set before this runs. The audio kind is always sent as
        // "audio".
        new selnotia.net.AsyncHttpClient(selnotiaDb).postByResource(R.string.edit_post_reply_plus_url, new PostEditReplyCallback(this), new Object[] {
                "reply_id", editingReply.replyId,
                "uid", editingReply.uid,
                "content", replyContent,
                "xid", replyAudioId,
                "xlen", replyAudioLen,
                "xkind", "audio"
        });
    }

    final void onReplyEdited() {
        JSONObject json = editResultJson;
        try {
            if (json != null && json.getBoolean("ret")) {
                Toast.makeText(this, "保存修改成功！", Toast.LENGTH_SHORT).show();

                // On success the local item takes the values that were sent, so the list updates
                // without a reload.
                editingReply.content = replyContent;
                editingReply.audioId = replyAudioId;
                editingReply.audioLen = replyAudioLen;
                editingReply.audioKind = "audio";

                replyAdapter.notifyDataSetChanged();

                // Clearing the dialog's audio before dismissing it makes the next dialog open
                // without the old recording.
                replyInputDialog.getAudioTextRecord().setAudio("", null, 0);
                replyInputDialog.dismissDialog();

                // The list height is recomputed because the edited row may have changed size.
                selnotia.util.ListViewUtils.setHeightToContent(listView);
            } else {
                String msg = json != null ? "原因：" + json.getString("msg") : "";

                Toast.makeText(this, "保存修改失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void deleteReply() {
        // Acts on editingReply; deletingReply blocks a repeat while a request is pending.
        if (deletingReply) return;

        deletingReply = true;

        new selnotia.net.AsyncHttpClient(selnotiaDb).postByResource(R.string.del_post_reply_url, new PostDeleteReplyCallback(this),
                new Object[] { "reply_id", editingReply.replyId, "uid", editingReply.uid });
    }

    final void onReplyDeleted() {
        JSONObject json = deleteReplyJson;
        try {
            if (json != null && json.getBoolean("ret")) {
                Toast.makeText(this, "删除发言成功！", Toast.LENGTH_SHORT).show();

                // The deleted item is removed locally and the adapter notified, so no reload is
                // needed.
                replies.remove(editingReply);
                replyAdapter.notifyDataSetChanged();
            } else {
                String msg = json != null ? "原因：" + json.getString("msg") : "";
                Toast.makeText(this, "删除言失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final selnotia.richtext.ShareInfo getPortalInfo() {
        return selnotia.richtext.PostParser.buildInfo(postData.postId, postData.subject);
    }

    /**
     * The view's existing params must be RelativeLayout params, or the cast fails. Without params,
     * new square params are created; the view keeps its size and is only logged when null.
     */
    final void setSquareSize(View imgArea, int size) {
        if (imgArea != null) {
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) imgArea.getLayoutParams();
            if (lps == null) {
                lps = new RelativeLayout.LayoutParams(size, size);
            } else {
                lps.width = size;
                lps.height = size;
            }

            imgArea.setLayoutParams(lps);
        } else {
            Log.d(TAG, "imgArea:" + imgArea);
        }
    }

    // 显示访客列表
    final void showVisitors(JSONObject json) {
        visitors = new ArrayList();
        if (json != null) {
            try {
                if (json.getBoolean("ret")) {
                    JSONArray jarr = json.getJSONArray("visitorlist");
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject obj = jarr.getJSONObject(i);
                        PindaoMember member = new PindaoMember();
                        // Each optional field has its own try, so one missing key does not drop
                        // the member.
                        if (obj.has("pm")) {
                            member.role = obj.getInt("pm");
                        }
                        member.memberId = obj.getString("uid");
                        member.name = obj.getString("name");
                        member.defaultAvatar = defaultAvatar;
                        member.photoUrl = obj.getString("tx_id");
                        member.isCreator = false;
                        try {
                            // The creator flag is read before create_time, so it stays set even
                            // when create_time is missing.
                            if (obj.has("creator")) {
                                member.isCreator = obj.getBoolean("creator");
                                member.createTime = obj.getLong("create_time");
                            }
                        } catch (Exception e) {
                        }
                        try {
                            member.lastSeen = obj.getLong("distance");
                        } catch (Exception e) {
                        }
                        try {
                            member.joinTime = obj.getLong("save_time");
                        } catch (Exception e) {
                        }
                        member.avatarDrawable = member.photoUrl != null && !member.photoUrl.equals("0")
                                ? new selnotia.image.RecycleSafeDrawable(imageLoader.loadImage(member.photoUrl, new PostUserAvatarCallback(this, member)))
                                : null;
                        visitors.add(member);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Six columns over the screen width less 54 dp. With a grid width of 660 px, each item is
        // 110 px wide and 110 px plus 19 dp high.
        visitorLayout.columns = 6;
        visitorGrid.setNumColumns(visitorLayout.columns);
        visitorGrid.setHorizontalSpacing(layoutHelper.dpToPx(1));
        visitorGrid.setVerticalSpacing(layoutHelper.dpToPx(1));
        int gridWidth = ScreenUtil.screenWidth - ScreenUtil.dipToPx(this, 54);
        visitorLayout.itemHeight = (int) ((double) gridWidth / visitorLayout.columns + ScreenUtil.dipToPx(this, 19));
        visitorLayout.itemWidth = (int) ((double) gridWidth / visitorLayout.columns);
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) visitorGrid.getLayoutParams();
        // Rows are rounded up. 7 visitors give (7 + 5) / 6 = 2 rows, and 0 visitors give a height
        // of 0.
        lps.height = (visitors.size() + visitorLayout.columns - 1) / visitorLayout.columns * visitorLayout.itemHeight;
        visitorGrid.setLayoutParams(lps);
        visitorGrid.setAdapter(new PostVisitorGridAdapter(this, this, visitors));
        visitorGrid.setOnItemClickListener(new PostUserListItemClickListener(this));
        // The "more" link appears for 5 or more visitors and only to managers. This method never
        // hides it; initHeader starts it hidden.
        if (visitors != null && visitors.size() >= 5 && (pmLevel >= 0 || isOwner)) {
            visitorMore.setVisibility(View.VISIBLE);
        }
    }

    // 子发言弹框
    final void showSubReplyDialog(ReplyItem item) {
        // A null item does nothing, and pendingAction is left unchanged.
        if (item == null) return;
        subReplyTarget = item;

        // Opens the shared dialog pre-filled with the saved draft; sending goes to submitSubReply
        // for this reply.
        showInputDialog("sub_reply", replyAudioId, replyAudioLen, replyContent)
                .setTitle("回复该发言")
                .setSendClickListener(new PostViewSubmitSubReplyClickListener(this, item));

        replyInputDialog.getAudioTextRecord().setPortalProvider((PortalInfoProvider) this);

        pendingAction = 3;
    }

    /**
     * Unlike submitReply, this has no content-length check and no busy flag. loadGpsInfo runs
     * before the parameters are built, so they carry fresh coordinates.
     */
    final void submitSubReply(ReplyItem rItem, String content) {
        if (!checkLogin()) return;

        replyPoster.setCallback(new CommentSubmitCallback(this, rItem, content));
        loadGpsInfo();

        Object[] paras = new Object[] {
                "reply_id", rItem.replyId,
                "content", content,
                "uid", udid,
                "gps_lng", gpsLng,
                "gps_lat", gpsLat,
                "addr", locationAddr
        };

        replyPoster.request(R.string.post_sub_reply_url, paras);
    }

    final void submitReply(String content) {
        if (!checkLogin()) return;

        // With no dialog or audio record there is nothing to read audio from, so the call returns
        // without a message.
        if (replyInputDialog == null || replyInputDialog.getAudioTextRecord() == null) return;

        // Text that fails the minimum-length check is accepted only with audio of positive
        // duration; otherwise an alert is shown and nothing is sent.
        if (!NameValidator.hasMinLength(content) && (replyInputDialog.getAudioTextRecord().getAudioId() == null || replyInputDialog.getAudioTextRecord().getDuration() <= 0)) {
            new AlertDialog.Builder(this)
                    .setTitle("发言不能为空")
                    .setMessage("请输入两个字符以上文字或者一段语音。")
                    .setPositiveButton("确定", null)
                    .create().show();

            return;
        }

        // replySending blocks a second request while one is pending.
        if (replySending) return;
        replySending = true;

        // 具备发送条件
        loadGpsInfo();

        // Audio id and duration come straight from the dialog, whereas onReplySent builds its
        // local item from the replyAudioId and replyAudioLen fields.
        new selnotia.net.AsyncHttpClient(selnotiaDb).postByResource(R.string.new_reply_plus_url,
                new PostReplyResultCallback(this),
                new Object[] {
                    "post_id", postData.postId,
                    "content", content,
                    "uid", udid,
                    "gps_lng", gpsLng,
                    "gps_lat", gpsLat,
                    "addr", locationAddr,
                    "xid", replyInputDialog.getAudioTextRecord().getAudioId(),
                    "xlen", replyInputDialog.getAudioTextRecord().getDuration(),
                    "xkind", "audio"
                });
    }

    /**
     * Opens the shared dialog with the saved draft for a top-level reply and records pendingAction
     * 1.
     */
    final void joinTopic() {
        showInputDialog("post_reply", replyAudioId, replyAudioLen, replyContent)
                .setTitle("参与该话题")
                .setSendClickListener(new PostViewSubmitReplyClickListener(this));

        pendingAction = 1;
    }

    final void scheduleDelayedTask() {
        // PostViewSaveCsTask runs on the main handler 3 seconds later.
        handler.postDelayed(new PostViewSaveCsTask(this), 3000);
    }


    // 创建分享菜单
    final void showShareDialog() {
        // Button ids 1 and 2 select in-app sharing and sharing to other apps.
        MyAlertDialog dialog = MyAlertDialog.create(this);
        dialog.setTitleText("分享话说链接给朋友们")
                .setContentText("1、传送门链接可以应用内部分享\n2、跨应用分享可以分享至微博等其他应用中")
                .setButton("传送门分享", 1, new PostViewShareClickListener(this))
                .setButton("跨应用分享", 2, new PostViewShareAppsClickListener(this));

        dialog.show();
    }

    final void shareToApps() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        shareIntent.setType("image/*");

        // The stream URI comes from the image id found in the content view, looked up in
        // thumbLoader.
        shareIntent.putExtra(Intent.EXTRA_STREAM, thumbLoader.getImageUri(selnotia.richtext.ImageTextParser.extractImgId(contentView)));

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "这个应用有意思，分享一下");

        String title = getString(R.string.huashuo_share_head) + "看到了非常有意思的话题《" + postData.subject + "》:";
        String doc = postData.content;

        // Image and expression tags in the content are relabelled for the shared text.
        doc = doc.replace("[img:", "[图:");
        doc = doc.replace("[f", "[表情:");

        int disLen = selnotia.util.TextUtils.getDisplayLength(title);
        // Content length is 155 minus the display length of the title. A title of length 40 leaves
        // 115 characters, or the whole content when it is shorter, and "..." is always appended.
        int co = 140 - disLen + 15;

        co = co > doc.length() ? doc.length() : co;
        doc = doc.substring(0, co) + "...";

        shareIntent.putExtra(Intent.EXTRA_TEXT, title + doc);
        shareIntent.putExtra("sms_body", title + doc);

        startActivity(Intent.createChooser(shareIntent, "分享给朋友"));
    }

    final void initViews() {
        listView = (ListView) findViewById(R.id.list);
        // Registering the activity as scroll listener is what lets onScroll page in more replies.
        listView.setOnScrollListener(this);

        loadingView = findViewById(R.id.loading);
        loadText = (TextView) findViewById(R.id.loadText);

        loadResult = findViewById(R.id.load_result);
        retInfo = (TextView) findViewById(R.id.ret_info);
        refreshButton = findViewById(R.id.refresh);

        refreshButton.setOnClickListener(new PostViewReloadClickListener(this));

        fullView = findViewById(R.id.full_view);
        fullView.setOnTouchListener(new PostViewTouchDismissListener(this));
    }

    final void initHeader() {

        // On a repeat call, the old header and loading footer are removed first, so headers and
        // footers do not pile up.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
            listView.removeFooterView(loadingStatus);
        }
        headerView = getLayoutInflater().inflate(R.layout.lbbs_post_view_top, null);

        audioPlayer = (AudioPlayLayout) headerView.findViewById(R.id.play_audio);
        audioArea = headerView.findViewById(R.id.audio_play_area);

        subjectView = (TextView) headerView.findViewById(R.id.subject);
        subjectView.setOnClickListener(subjectClick);

        contentView = (TextView) headerView.findViewById(R.id.content);
        ((CommTextView) contentView).expand();

        subjectView.getPaint().setFakeBoldText(true);

        nameView = (TextView) headerView.findViewById(R.id.name);
        // kind
        kindArea = headerView.findViewById(R.id.kind_area);

        logoView = (ImageView) headerView.findViewById(R.id.logo);
        descView = (TextView) headerView.findViewById(R.id.desc);
        kindView = (TextView) headerView.findViewById(R.id.kind);
        TextPaint tp = kindView.getPaint();
        if(tp != null)
            tp.setFakeBoldText(true);
        timeView = (TextView) headerView.findViewById(R.id.time);
        distanceView = (TextView) headerView.findViewById(R.id.distance);
        replyNumView = (TextView) headerView.findViewById(R.id.reply_num_tip);

        avatarView = headerView.findViewById(R.id.touxiang);

        addPdButton = headerView.findViewById(R.id.add_pd);
        // Hidden until setWidgetVal checks whether the kind is already in postHelper.
        addPdButton.setVisibility(View.GONE);
        addPdButton.setOnClickListener(addPdClick);

        loadingStatus = new selnotia.widget.LoadingStatusLayout(this);
        // The loading footer is added before the header; tapping it starts a load through its
        // listener.
        listView.addFooterView(loadingStatus);
        loadingStatus.setOnClickListener(new PostViewLoadClickListener(this));

        PostViewUserPageClickListener l = new PostViewUserPageClickListener(this);
        avatarView.setOnClickListener(l);
        nameView.setOnClickListener(l);

        kindArea.setOnClickListener(new PostViewKindClickListener(this));

        opArea = headerView.findViewById(R.id.op);

        // The op area is visible only to the owner or to viewers with pmLevel 0 or more;
        // setWidgetVal applies the same rule again after each load.
        if (isOwner || pmLevel >= 0) {
            opArea.setVisibility(View.VISIBLE);
        } else {
            opArea.setVisibility(View.GONE);
        }

        opArea.setOnClickListener(opClick);
        // setWidgetVal runs before the edit and delete views below are looked up, so it cannot
        // show them here. They stay hidden until the next setWidgetVal, such as the one in
        // onPostInfoLoaded.
        setWidgetVal();

        delPostView = (TextView) headerView.findViewById(R.id.del_post);
        editPostView = (TextView) headerView.findViewById(R.id.edit_post);
        repostView = (TextView) headerView.findViewById(R.id.r_post);

        delPostView.setVisibility(View.GONE);
        editPostView.setVisibility(View.GONE);

        listView.addHeaderView(headerView);

        editPostView.setOnClickListener(new PostViewEditClickListener(this));
        delPostView.setOnClickListener(new PostViewDeletePostClickListener(this));

        repostView.setOnClickListener(new PostViewJoinTopicClickListener(this));

        // The visitor views come from the activity layout, not from the header, so they survive a
        // header rebuild.
        visitorMore = findViewById(R.id.visitor_more);
        visitorGrid = (GridView) findViewById(R.id.visitor_gridview);
        visitorGrid.setSelector(R.anim.grid_light);

        visitorMore.setVisibility(View.GONE);
        visitorMore.setOnClickListener(new PostVisitorsClickListener(this));
    }

    @Override
    public final void onShake() {
        Log.d(TAG, "into shakeNow!");
    }

    // 动画处理
    final void animateButton(boolean show) {
        // The "in" rotation is used when the popup opens and the "out" rotation when it closes.
        Animation rotate = AnimationUtils.loadAnimation(this,
                show ? R.anim.post_btn_rotate_in : R.anim.post_btn_rotate_out);

        popupAnchor.startAnimation(rotate);
    }

    private void setWidgetVal() {
        Log.d(TAG, "into setWidgetVal");

        // Recomputed here because onPostInfoLoaded may have replaced postData.uid.
        isOwner = postData.uid != null && postData.uid.equals(udid);

        subjectView.setText(emptyIfNull(postData.subject));
        // Subjects of 8 characters or fewer get the larger size.
        if(emptyIfNull(postData.subject).length() <= 8)
            subjectView.setTextSize(ScreenUtil.dipToPx(this, 18));
        else
            subjectView.setTextSize(ScreenUtil.dipToPx(this, 13));

        contentView.setText(emptyIfNull(postData.content));

        nameView.setText(emptyIfNull(postData.userName));
        // createTime is in seconds, so it is scaled to milliseconds for the date formatter.
        timeView.setText(selnotia.util.DateUtil.friendlyDateTime(postData.createTime * 1000));
        postData.locAddr = (postData.locAddr == null) ? "" : postData.locAddr;
        distanceView.setText("" + postData.locAddr);
        // The count shown is replies plus sub-replies, for example 12 + 5 = 17. From 100 replies
        // up, the left padding grows to 45 dp.
        replyNumView.setText("" + (postData.replyNum + postData.subrNum));
        if(postData.replyNum >= 100)
            replyNumView.setPadding(ScreenUtil.dipToPx(this, 45), replyNumView.getPaddingTop(), replyNumView.getPaddingRight(), replyNumView.getPaddingBottom());

        kind = postData.kind;
        kind = (kind == null) ? "" : kind;

        kindView.setText(emptyIfNull(kind));
        descView.setText("" + postData.kindDesc);

        // A bitmap already in the cache is set at once. Otherwise the callback receives logoView
        // for a later image.
        Bitmap logo = smallLoader.loadImage(postData.kindImgId,
                new PostViewBackgroundCallback(this, logoView));
        if(logo != null)
            logoView.setBackgroundDrawable(new selnotia.image.RecycleSafeDrawable(logo));

        // A negative index means the kind is not among the cached entries, so the add button is
        // shown.
        int idx = postHelper.findPindaoIndex(kindId, "huashuo_pd");
        if (idx >= 0) {
            addPdButton.setVisibility(View.GONE);
        } else {
            addPdButton.setVisibility(View.VISIBLE);
        }

        if (isOwner || pmLevel >= 0) {
            opArea.setVisibility(View.VISIBLE);
        } else {
            opArea.setVisibility(View.GONE);
        }

        // Edit and delete are only ever made visible here, never hidden, and only when the views
        // have already been looked up.
        if (isOwner || pmLevel >= 0) {
            if (editPostView != null) {
                editPostView.setVisibility(View.VISIBLE);
            }

            if (delPostView != null) {
                delPostView.setVisibility(View.VISIBLE);
            }
        }

        Drawable d;
        // A tx id of null or "0" leaves the avatar background untouched.
        if(postData.txId==null || postData.txId.equals("0"))
            d = null;
        else
            d = new selnotia.image.RecycleSafeDrawable(
                    imageLoader.loadImage(postData.txId,
                            new PostViewBackgroundCallback(this, avatarView)));
        if(d != null)
            avatarView.setBackgroundDrawable(d);
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * The dialog is built once, not cancelable and with no key listener, and then reused by all
     * three actions. A null content is shown as empty text.
     */
    private CommReplyDialog showInputDialog(String actionType, String audioId, long audioLen, String content) {
        if (replyInputDialog == null) {
            replyInputDialog = new CommReplyDialog(this);
            replyInputDialog.setOnKeyListener(null);
            replyInputDialog.setCancelable(false);
        }

        content = content == null ? "" : content;

        replyInputDialog.fillReply(actionType, audioId, audioLen, content);

        replyInputDialog.show();
        return replyInputDialog;
    }

    final void editReply(String content) {
        // Opens the shared dialog with the given text for editing; saving goes through
        // saveReplyEdit, and pendingAction becomes 2.
        showInputDialog("post_reply", replyAudioId, replyAudioLen, content)
                .setTitle("编辑发言")
                .setSendClickListener(new PostViewSaveReplyEditClickListener(this));

        pendingAction = 2;
    }

    /**
     * The user counts as logged in only when the stored login_phone equals ibg_udid. This call
     * also refreshes udid from selnotiaDb as a side effect.
     */
    private boolean checkLogin() {
        String logPhone = selnotiaDb.getSystemInfoValue("login_phone");
        udid = selnotiaDb.getSystemInfoValue("ibg_udid");
        Log.d(TAG, "udid:" + logPhone + " ibg_udid:" + udid);
        // A mismatch opens a login prompt: button 1 goes to login, and button 4 only closes the
        // prompt.
        if (logPhone == null || (!logPhone.equals(udid))) {
            // 显示提示登录对话框

            MyAlertDialog d = MyAlertDialog.create(this);
            String desc = getResources().getString(R.string.not_login_info2);

            d.setTitleText("请先登录帐号")
                    .setContentText(desc)
                    .setButtonListener(1, new PostViewLoginClickListener(this))
                    .setButtonListener(4, null);

            d.show();

            return false;
        }

        return true;
    }

    /**
     * Fills gpsLng, gpsLat and locationAddr from the application attributes first, then from
     * selnotiaDb when there is no fix.
     */
    final void loadGpsInfo() {
        SelnotiaApplication appSelnotia = (SelnotiaApplication) this.getApplication();

        //读取使用Application全局的gps定位信息
        try {
            // A missing attribute unboxes null and throws. Each field has its own try, so a failed
            // read keeps that field's previous value.
            gpsLng = (Double)appSelnotia.getAttribute("gps_lng");
        } catch (Exception ex) {
            Log.d(TAG, ex.getLocalizedMessage() + "");
        }

        try {
            gpsLat = (Double)appSelnotia.getAttribute("gps_lat");
        } catch (Exception ex) {
            Log.d(TAG, ex.getLocalizedMessage() + "");
        }

        try {
            locationAddr = (String)appSelnotia.getAttribute("loc_addr");
        } catch (Exception ex) {
            Log.d(TAG, ex.getLocalizedMessage() + "");
        }

        // 从数据库中尝试获取 gps 数据
        if (Math.abs(gpsLng) + Math.abs(gpsLat) < 0.1) {
            // The stored fix is used when |lng| + |lat| < 0.1. For example, 0.03 and -0.05 sum to
            // 0.08, which counts as no fix.
            Log.d(TAG, "from the selnotiaDb  get last gps_info!");
            String lngStr = selnotiaDb.getSystemInfoValue("gps_lng");
            String latStr = selnotiaDb.getSystemInfoValue("gps_lat");

            // A stored value that is not decimal parses as 0.
            double lng = selnotia.util.TextUtils.isDecimal(lngStr) ? Double.parseDouble(lngStr) : 0;
            double lat = selnotia.util.TextUtils.isDecimal(latStr) ? Double.parseDouble(latStr) : 0;

            // locationAddr is replaced from the database even when the stored coordinates are
            // missing.
            locationAddr = selnotiaDb.getSystemInfoValue("loc_addr");

            // Coordinates are taken only when both strings exist.
            if (!(lngStr == null || latStr == null)) {
                gpsLng = lng;
                gpsLat = lat;

                // An address that is null, the text "null", or shorter than 3 characters becomes
                // the unknown-place text.
                locationAddr = locationAddr != null && !locationAddr.equals("null") && locationAddr.length() >= 3
                        ? locationAddr : "未知地点";

                String address = locationAddr + "(" + selnotia.util.TextUtils.roundTo(lng, 2)
                        + "," + selnotia.util.TextUtils.roundTo(lat, 2)
                        + ")";

                gpsLogged = true;
            }
        }

        String address = locationAddr;
        if (address != null && !address.equals("null") && address.length() >= 3) {
            // 地址可用
        } else {
            address = "未知地点";
        }

        address += "(" + selnotia.util.TextUtils.roundTo(gpsLng, 3)
                + "," + selnotia.util.TextUtils.roundTo(gpsLat, 3)
                + ")";
    }

    final void onReplySent() {
        // On success a local ReplyItem is built from the draft and the response's reply_id, so the
        // list updates without fetching again.
        JSONObject json = replyResultJson;
        try {
            if (json != null && json.getBoolean("ret")) {
                Toast.makeText(this, "发言成功", Toast.LENGTH_LONG).show();

                ReplyItem tmp = new ReplyItem();
                tmp.replyId = json.getString("reply_id");
                // The reply time is in seconds, matching the reply_time values from the server.
                tmp.replyTime = System.currentTimeMillis() / 1000;

                tmp.content = replyContent;
                tmp.uid = udid;
                tmp.userName = selnotiaDb.getSystemInfoValue("user-name");
                // The layer is taken before the count is incremented. With 12 replies, the new one
                // is layer 13 and replyNum becomes 13.
                tmp.layer = postData.replyNum + 1;

                tmp.postId = postData.postId;
                tmp.isMine = true;
                tmp.highlighted = false;
                tmp.defaultAvatar = defaultAvatar;

                postData.replyNum ++;

                tmp.audioId = replyAudioId;
                tmp.audioKind = "audio";
                tmp.audioLen = replyAudioLen;
                tmp.txId = selnotiaDb.getSystemInfoValue("user-img-id");

                if (tmp.txId == null || tmp.txId.equals("0")) {
                    tmp.avatar = null;
                } else {
                    tmp.avatar = new selnotia.image.RecycleSafeDrawable(imageLoader.loadImage(tmp.txId, new PostItemImageCallback(this, tmp)));
                }

                // With no replies loaded, the list is fetched again from page 0. Otherwise the new
                // reply goes first when newestFirst is set and last when it is not.
                if (replies == null || replies.size() == 0) {
                    resetReplies();
                    loadMoreReplies();
                } else {
                    if (newestFirst) {
                        replies.add(0, tmp);
                    } else {
                        replies.add(tmp);
                    }

                    replyAdapter.notifyDataSetChanged();
                }

                replyNumView.setText("" + (postData.replyNum + postData.subrNum));
                // In the empty case resetReplies has just set replyAdapter to null, so the list
                // has no adapter until the reload finishes.
                listView.setAdapter(replyAdapter);

                // The draft is cleared, with the audio id set to "0", so a later rebuild of the
                // dialog starts empty.
                replyContent = "";
                replyAudioId = "0";
                replyAudioLen = 0;

                replyInputDialog.getAudioTextRecord().setAudio("", null, 0);
                replyInputDialog.dismissDialog();
            } else {
                String msg = json != null ? "原因:" + json.getString("msg") : "";

                Toast.makeText(this, "发言失败" + msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载主贴内容
    final void onPostInfoLoaded() {
        // Reads the response from postInfoJson.
        JSONObject json = postInfoJson;
        Log.d(TAG, "json-str:" + json);

        try {
            if (json != null
                    && json.getBoolean("ret")) {
                postData.content = json.getString("content");
                postData.createTime = json.getLong("create_time");
                postData.editTime = json.getLong("edit_time");
                postData.uid = json.getString("uid");
                postData.userName = json.getString("user_name");
                // The kind is optional; a missing key keeps the value from the intent.
                try {
                    postData.kind = json.getString("kind");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                postData.kindId = json.getString("kind_id");

                // kindId mirrors postData.kindId because setWidgetVal looks it up in postHelper.
                kindId = postData.kindId;

                postData.replyNum = json.getLong("reply_num");
                postData.subrNum = json.getLong("subr_num");

                postData.subject = json.getString("subject");
                postData.txId = json.getString("tx_id");

                try {
                    audioLen = json.getLong("xlen");
                    audioId = json.getString("xid");
                    audioKind = json.getString("xkind");

                    // A length of 0 or less, a null id, or "0" hides the audio area. A missing key
                    // throws before this check, which leaves the area as it was.
                    if (audioLen <= 0 || audioId == null || audioId.equals("0")) {
                        audioArea.setVisibility(View.GONE);
                    } else {
                        audioPlayer.setAudio(audioId, audioLen);
                        audioArea.setVisibility(View.VISIBLE);
                        audioPlayer.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    postData.locAddr = json.getString("addr");
                } catch (Exception e) {
                }

                try {
                    postData.kindDesc = json.getString("k_desc");
                    postData.kindImgId = json.getString("k_imgid");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The level changes only when "pm" is present, so it keeps any earlier value;
                    // loadPostInfo asks for it only while it is still -1.
                    if (json.has("pm")) {
                        pmLevel = json.getInt("pm");
                    }

                    Log.d(TAG, "kind_pm:" + pmLevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "kind_pm:" + pmLevel);

                // Runs after every field is parsed, so the header shows the server's values.
                setWidgetVal();

                loadingView.setVisibility(View.GONE);

                if (pageIndex <= 1) {
                    subjectView.setFocusable(true);
                    subjectView.setFocusableInTouchMode(true);
                    subjectView.requestFocus();
                }
            } else {
                // "not_have" closes the activity. A null json makes getBoolean throw, which leaves
                // notExist false, so the failure text is shown with an empty reason.
                String msg = "";
                boolean notExist = false;

                try {
                    notExist = json.getBoolean("not_have");
                } catch (Exception ex) {
                }

                if (notExist) {
                    Toast.makeText(this, "帖子不存在", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    msg = json != null ? "原因:" + json.getString("msg") : "";
                    retInfo.setText("获取帖子信息失败！" + msg);
                    loadResult.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    // 请求主贴信息
    static void loadPostInfo(LbbsPostViewActivity activity) {
        // postInfoLoading blocks a second request. The request turns off refresh mode, shows the
        // loading view and hides the last error.
        if (!activity.postInfoLoading) {
            activity.postInfoLoading = true;
            activity.refreshMode = false;
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.loadResult.setVisibility(View.GONE);
            activity.loadGpsInfo();

            // need_pm is "true" only while pmLevel is still -1; the request also asks for the
            // first page of pageSize items.
            new selnotia.net.AsyncHttpClient(activity.selnotiaDb).postByResource(R.string.post_info2_url,
                    new PostDetailCallback(activity),
                    new Object[] {
                            "post_id", activity.postData.postId,
                            "uid", activity.udid,
                            "need_pm", "" + (activity.pmLevel < 0),
                            "gps_lng", activity.gpsLng,
                            "gps_lat", activity.gpsLat,
                            "addr", activity.locationAddr,
                            "begin", 0,
                            "len", activity.pageSize });
        }
    }

    /**
     * Each request has a field for the response JSON and a Runnable bound to the activity, and
     * most also have a busy flag; the on* method for that request reads only that field.
     */
    JSONObject replyResultJson = null;
    final Runnable replyResultTask =  new PostViewStopLoadingTask(this);

    boolean loadingReplies = false;
    JSONObject replyListJson = null;
    final Runnable replyListTask = new PostViewReloadTask(this);

    // 删除帖子
    boolean deletingPost = false;
    JSONObject deletePostJson = null;
    final Runnable deletePostTask  = new PostDeletedTask(this);

    /**
     * The target of edit and delete; it must be set before saveReplyEdit or deleteReply runs.
     */
    ReplyItem editingReply = null;
    boolean editingFlag = false;
    JSONObject editResultJson = null;
    final Runnable editResultTask = new PostEditResultTask(this);

    boolean deletingReply = false;
    JSONObject deleteReplyJson = null;
    final Runnable deleteReplyTask = new PostDeleteReplyResultTask(this);

    // 回复回复时被回复的对象
    ReplyItem subReplyTarget = null;
    SubReplyItem selectedSubReply = null;

    boolean replySending = false;

    /**
     * Created during field initialization on the main thread, so every task posted to it runs on
     * the UI thread.
     */
    final Handler handler = new Handler();
    final Runnable refreshTask = new PostDetailLoadedTask(this);

    boolean postInfoLoading = false;
    JSONObject postInfoJson = null;

    /**
     * Draft of the open reply dialog. It is saved and restored through BUNDLE_KEY and reset after
     * a reply is sent successfully.
     */
    String replyContent = null;
    String replyAudioId = null;
    long replyAudioLen = 0;

    final void switchReplyOrder() {
        // Flips the order and the endpoint, then queues PostViewRefreshRunnable 50 ms later.
        toggleReplyOrder();

        if (newestFirst) {
            Toast.makeText(getApplicationContext(), "最新的评论", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "顺序查看评论", Toast.LENGTH_SHORT).show();
        }

        handler.postDelayed(new PostViewRefreshRunnable(this), 50);
    }

    /**
     * Field initializers run before onCreate, so these listeners exist when initHeader attaches
     * them.
     */
    View.OnClickListener addPdClick = new PostViewJoinPindaoClickListener(this);
    View.OnClickListener subjectClick = new PostViewTitleDialogClickListener(this);

    View.OnClickListener opClick  = new PostViewManageDialogClickListener(this);

    final void confirmDeletePost() {
        new AlertDialog.Builder(this)
                .setTitle("确定删除帖子吗？").setMessage("删除后将无法恢复！")
                .setPositiveButton("删除", new PostViewDialogConfirmListener(this))
                .setNegativeButton("取消", null)
                .create().show();
    }
}
