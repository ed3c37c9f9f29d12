/*
 * Shows one channel's post list as an Android activity: a header with the channel logo, name,
 * description, counts and audio, then a pull-to-refresh list of posts paged from a server.
 * initViews, run from onCreate and again from onNewIntent, wires the views and schedules the first
 * load. loadPosts resolves a location, falling back to values saved in selnotiaDb, and posts a
 * request whose offset comes from pageIndex and pageSize. applyResult turns resultJson into
 * PostItem rows appended to postList and fills the header, while onPostsLoaded refreshes the
 * adapter and footer. The shared pageIndex, isLoading and resultJson fields carry state between
 * these steps, and pageIndex -2 marks that no further pages exist.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.global.SelnotiaApplication;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.richtext.ChannelParser;
import selnotia.richtext.ShareInfo;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.AudioPlayCallback;
import selnotia.widget.AudioPlayMiniLayout;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalInfoProvider;
import selnotia.huashuo.HuashuoViewActivity;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LbbsPostListActivity extends LbbsBaseActivity
  implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PortalInfoProvider
{
  public static String logTag = "LbsBbsActivity-TAG";
  /**
   * Static, so the last-known-location toast in loadPosts appears at most once per process, even
   * across several instances of this activity.
   */
  static boolean hasShownGpsHint = false;
  String kindId;
  String kindName;
  String desc = "";
  int label = 0;
  /**
   * Set from the "pm" value of the first page's response and passed on to LbbsPostViewActivity
   * with each opened post; stays -1 until a response supplies it.
   */
  int pm = -1;

  View opArea = null;
  /**
   * Holds the op area's layout height while a nonzero label collapses it to 0, so applyResult can
   * restore it later.
   */
  int opAreaHeight = 0;

  Drawable defaultDrawable = null;

  private List<PostItem> postList;
  BbsKindAdapter postAdapter;
  PullToRefreshListView postListView;

  View topView = null;
  View logoView = null;
  ImageView logoImage = null;
  AudioPlayMiniLayout audioPlayLayout = null;

  View joinButton = null;
  Drawable defaultLogo = null;

  String imgId = null;

  LoadingStatusLayout loadingStatus = null;
  View loadingView = null;
  TextView loadText = null;

  View loadResultView = null;
  TextView retInfoView = null;
  View refreshView = null;
  View loadingMoreView = null;
  View newPostButton = null;

  JSONObject resultJson = null;

  double gpsLng = 0.0D;
  double gpsLat = 0.0D;
  String locAddr = null;

  /**
   * Guard in loadPosts against starting a second request while one is running; the catch in
   * applyResult clears it when a page fails to parse.
   */
  boolean isLoading = false;
  boolean isRefreshing = false;
  PindaoInfoCacher pdManager = null;

  /**
   * Index of the next page to request, so the request offset is pageIndex * pageSize; -2 means the
   * last page has arrived and loadPosts sends nothing more.
   */
  int pageIndex = 0;

  int pageSize = 10;
  /**
   * Number of posts held when the current request started; onPostsLoaded uses it to choose between
   * full-screen and footer states and as the scroll target.
   */
  int listCount = 0;

  UserAvatarCache postImageLoader = null;
  CutImgCache imageLoader = null;

  /**
   * When loadPosts finds the end of the list with this flag set, it closes the pull-to-refresh
   * indicator instead of requesting.
   */
  boolean hasPendingRefresh = false;

  boolean isCreator = false;
  /**
   * The response of the most recent page that carried a "kind" value, with its "list" removed;
   * loadLogo uses a server image only once this is non-null.
   */
  JSONObject bbsInfo = null;

  int sortIndex = 0;
  /**
   * Indexed by sortIndex to choose the request resource: 0 newest, 1 hottest, 2 nearby.
   */
  int[] sortTitleIds = { R.string.new_bbs_posts, R.string.hot_bbs_posts, R.string.nearby_posts };

  String[] sortTitles = { "最新互动", "最火话题", "附近话题" };
  View.OnClickListener joinClickListener = new PostListJoinClickListener(this);

  boolean isFirstAudio = true;

  final Handler uiHandler = new Handler();
  
  final Runnable delayedRefreshTask = new PostListLoadCompleteTask(this);
  int minPostId;

  public LbbsPostListActivity()
  {
    this.minPostId = Integer.MAX_VALUE;
  }

  private void initViews()
  {
    Intent intent = getIntent();
    this.kindId = intent.getStringExtra("kind_id");
    this.kindName = intent.getStringExtra("kind");
    this.label = intent.getIntExtra("label", 0);
    

    ScreenUtil.getScreenWidth(this);
    // onNewIntent calls initViews again, so the header and footer are created and added to the
    // list only on the first run, and later runs reuse them.
    boolean firstInit = (this.topView == null);
    if (firstInit)
      this.topView = LayoutInflater.from(this).inflate(R.layout.lbbs_main_topview, null);

    View topArea = this.topView.findViewById(R.id.top_area);
  

    // The top area is made 0.8 times the screen width tall; on a 1080-pixel-wide screen that is
    // 864 pixels.
    int topHeight = (int)(0.8D * ScreenUtil.screenWidth);
    if (topArea.getLayoutParams() != null)
      topArea.getLayoutParams().height = topHeight;
    else {
      topArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topHeight));
    }
    this.opArea = findViewById(R.id.op_area);
    // With a nonzero label the op area starts collapsed; applyResult expands it again only when
    // the first page reports pm >= 0.
    if (this.label != 0) {
      this.opAreaHeight = this.opArea.getLayoutParams().height;
      this.opArea.getLayoutParams().height = 0;
      this.opArea.setLayoutParams(this.opArea.getLayoutParams());
    }

    if (this.topView != null) {
      this.logoImage = ((ImageView)this.topView.findViewById(R.id.bbs_logo));
      this.logoImage.setBackgroundDrawable(this.defaultLogo);

      this.nameView = ((TextView)this.topView.findViewById(R.id.name));

      this.joinButton = this.topView.findViewById(R.id.join);
      // pdManager must already exist here, which is why onCreate builds it before calling
      // initViews; a channel found in the "huashuo_pd" list gets no join button.
      if (this.pdManager.findPindaoIndex(this.kindId, "huashuo_pd") >= 0) {
        this.joinButton.setVisibility(View.GONE);
      }
      if (this.joinButton != null) {
        this.joinButton.setOnClickListener(this.joinClickListener);
      }
      this.descView = ((TextView)this.topView.findViewById(R.id.desc));
      this.postNumView = ((TextView)this.topView.findViewById(R.id.post_num));
      this.replyNumView = ((TextView)this.topView.findViewById(R.id.reply_num));
      this.followNumView = ((TextView)this.topView.findViewById(R.id.jia_num));
      this.audioPlayLayout = ((AudioPlayMiniLayout)this.topView.findViewById(R.id.audio_play));

      this.audioPlayLayout.setListener((AudioPlayCallback) this);

      this.logoView = this.logoImage;

      this.logoView.setOnClickListener(new PostListWriteClickListener(this));
    }

    this.postListView = ((PullToRefreshListView)findViewById(R.id.list));
    this.postListView.setOnRefreshListener(new PostListRefreshListener(this));
    if (firstInit)
      this.postListView.addHeaderView(this.topView);

    if (firstInit) {
      this.loadingStatus = new LoadingStatusLayout(this);
      this.postListView.addFooterView(this.loadingStatus);
    }

    this.loadingStatus.setReadMoreListener(new PostListReloadClickListener(this));

    this.loadingView = findViewById(R.id.loading);
    this.loadText = ((TextView)findViewById(R.id.loadText));

    this.loadResultView = findViewById(R.id.load_result);
    this.retInfoView = ((TextView)findViewById(R.id.ret_info));
    this.refreshView = findViewById(R.id.refresh);
    this.refreshView.setOnClickListener(new PostListRetryClickListener(this));

    this.loadingMoreView = findViewById(R.id.loading_more);

    this.newPostButton = findViewById(R.id.new_post_btn);
    this.newPostButton.setOnClickListener(new PostListNewPostClickListener(this));

    View shareView = findViewById(R.id.share);
    if (shareView != null) {
      shareView.setOnClickListener(new PostListActionClickListener(this));
    }
    findViewById(R.id.mem).setOnClickListener(new PostListMembersClickListener(this));

    findViewById(R.id.first_page).setOnClickListener(new OpenHuashuoViewClickListener(this));

    findViewById(R.id.order).setOnClickListener(new PostListSortClickListener(this));

    // Name and follower count come from the intent first, so the header shows something before the
    // server answers; applyResult overwrites both from the response.
    String title = getIntent().getStringExtra("kind");
    getIntent().getStringExtra("desc");
    int num = getIntent().getIntExtra("user_num", 0);
    this.nameView.setText("" + title);
    this.followNumView.setText(num + "关注");

    this.imgId = getIntent().getStringExtra("img_id");
    loadLogo();

    initAdapter();

    // The first load is posted 50 ms later rather than run inline, after all the listeners above
    // are in place.
    this.uiHandler.postDelayed(new PostListRefreshTask(this), 50L);
  }

  private void initAdapter()
  {
    // A fresh empty list and adapter; onPostsLoaded also calls this after a failed first page so
    // the list is emptied.
    this.postList = new ArrayList<>();

    this.postAdapter = new BbsKindAdapter(this, this.postList);
    this.postListView.setAdapter(this.postAdapter);
    this.postListView.setOnItemClickListener(this);
    this.postListView.setOnScrollListener(this);
  }

  private void loadLogo()
  {
    this.logoImage = ((ImageView)findViewById(R.id.bbs_logo));

    Drawable logoDrawable = null;

    Log.d(logTag, "lbbs-logo img-id:" + this.imgId + " logo-view:" + this.logoImage);

    // Before any response has set bbsInfo, or when the image id is "0", the default logo from
    // onCreate is shown.
    if ((this.bbsInfo != null) && (!this.imgId.equals("0")))
    {
      logoDrawable = new RecycleSafeDrawable(this.imageLoader.loadImage(this.imgId, new PostListBackgroundCallback(this, this.logoImage)));
    }
    else {
      logoDrawable = this.defaultLogo;
    }
    if (logoDrawable != null)
      this.logoImage.setBackgroundDrawable(logoDrawable);
  }

  final void loadPosts()
  {
    // At the end of the list no request is sent; only a pending pull-to-refresh is closed and the
    // flag cleared.
    if (this.pageIndex == -2) {
      if (this.hasPendingRefresh)
        this.postListView.onRefreshComplete();
      this.hasPendingRefresh = false;
    } else if (!this.isLoading) {
      this.isLoading = true;
      // Snapshot of the size before the request; an empty list shows the full-screen loading view,
      // otherwise the footer shows loading.
      this.listCount = (this.postList == null ? 0 : this.postList.size());
      this.loadResultView.setVisibility(View.GONE);
      if (this.listCount <= 0)
        this.loadingView.setVisibility(View.VISIBLE);
      else {
        this.loadingStatus.showLoading();
      }

      SelnotiaApplication app = (SelnotiaApplication)getApplication();
      // Each attribute is read in its own try, so a missing value (null cast then unboxed) only
      // logs and keeps the previous field value instead of skipping the other reads.
      try {
        this.gpsLng = ((Double)app.getAttribute("gps_lng")).doubleValue();
      } catch (Exception e1) {
        Log.d(logTag, "" + e1.getLocalizedMessage());
      }
      try {
        this.gpsLat = ((Double)app.getAttribute("gps_lat")).doubleValue();
      } catch (Exception e2) {
        Log.d(logTag, "" + e2.getLocalizedMessage());
      }
      try {
        this.locAddr = ((String)app.getAttribute("loc_addr"));
      } catch (Exception e3) {
        Log.d(logTag, "" + e3.getLocalizedMessage());
      }

      // A combined magnitude under 0.1 is treated as having no fix, for example (0, 0). The last
      // coordinates stored in selnotiaDb are used instead.
      if (Math.abs(this.gpsLng) + Math.abs(this.gpsLat) < 0.1D) {
        // For example (0.05, 0.03) sums to 0.08 and takes this path. The saved values replace the
        // fix only when both parse as decimals.
        Log.d(logTag, "from the selnotiaDb  get last gps_info!");
        double tx = 0.0D;
        double ty = 0.0D;
        String dbLng = this.selnotiaDb.getSystemInfoValue("gps_lng");
        String dbLat = this.selnotiaDb.getSystemInfoValue("gps_lat");
        if (TextUtils.isDecimal(dbLng)) {
          tx = Double.parseDouble(dbLng);
        }
        if (TextUtils.isDecimal(dbLat)) {
          ty = Double.parseDouble(dbLat);
        }
        this.locAddr = this.selnotiaDb.getSystemInfoValue("loc_addr");
        if (TextUtils.isDecimal(dbLng) && TextUtils.isDecimal(dbLat))
        {
          this.gpsLng = Double.parseDouble(dbLng);
          this.gpsLat = Double.parseDouble(dbLat);
          // An address that is null, the text "null" or under 3 characters is shown as an unknown
          // place.
          if ((this.locAddr == null) || (this.locAddr.equals("null")) || 
            (this.locAddr.length() < 3))
            this.locAddr = "未知地点";

          String info = this.locAddr + "(" + TextUtils.roundTo(tx, 2) + "," + TextUtils.roundTo(ty, 2) + ")";

          // The toast shows the saved coordinates rounded to 2 places and is skipped after the
          // first time in the process.
          if (!hasShownGpsHint) {
            Toast.makeText(this, 
              "GPS定位较慢，使用上次的定位数据：" + 
              info, 
              Toast.LENGTH_LONG).show();
          }
          hasShownGpsHint = true;
        }
      }

      String shortAddr = this.locAddr;

      if ((this.locAddr != null) && (!this.locAddr.equals("null")) && 
        (this.locAddr.length() >= 3))
        shortAddr = this.locAddr;
      else {
        shortAddr = "未知地点";
      }
      shortAddr = shortAddr + "(" + TextUtils.roundTo(this.gpsLng, 3) + "," + TextUtils.roundTo(this.gpsLat, 3) + ")";

      // The offset is pageIndex * pageSize: page 2 with pageSize 10 asks for begin 20 and plen 10.
      // PostListJsonCallback receives the reply.
      new AsyncHttpClient(this.selnotiaDb).postByResource(this.sortTitleIds[this.sortIndex], 
        new PostListJsonCallback(this), new Object[] { "id", 
        this.kindId, "gps_lng", Double.valueOf(this.gpsLng), "gps_lat", Double.valueOf(this.gpsLat), "begin", Integer.valueOf(this.pageIndex * this.pageSize), "plen", Integer.valueOf(this.pageSize), "addr", this.locAddr });
    }
  }

  TextView nameView;
  TextView followNumView;
  TextView descView;
  TextView postNumView;
  TextView replyNumView;
  protected Intent pendingIntent;
  
  @Override
  public final ShareInfo getPortalInfo()
  {
    return ChannelParser.buildInfo(this.kindId, this.kindName);
  }

  final void showShareDialog() {
    // Button ids 1 and 2 map to in-app portal sharing and sharing to other apps.
    MyAlertDialog dialog = MyAlertDialog.create(this);
    dialog.setTitleText("分享话说链接给朋友们")
      .setContentText("1、传送门链接可以应用内部分享\n2、跨应用分享可以分享至微博等其他应用中")
      .setButton("传送门分享", 1, new PostListShareClickListener(this))
      .setButton("跨应用分享", 2, new PostListShareAppsClickListener(this));
    dialog.show();
  }
  
  final void sharePost()
  {
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    intent.setType("image/*");
    intent.putExtra("android.intent.extra.STREAM", this.imageLoader.getImageUri(this.imgId));
    intent.putExtra("android.intent.extra.SUBJECT", "这个应用有意思，分享一下");

    String shareHead = getString(R.string.huashuo_share_head);
    // A null description is sent as an empty string; the same text is repeated under "sms_body"
    // for SMS apps.
    intent.putExtra("android.intent.extra.TEXT", shareHead + "看到了非常有意思的话题频道《" + this.kindName + "》:" + (this.desc == null ? "" : this.desc));

    intent.putExtra("sms_body", shareHead + "看到了非常有意思的话题频道《" + this.kindName + "》:" + (this.desc == null ? "" : this.desc));
    startActivity(Intent.createChooser(intent, "分享给朋友"));
  }
  
  final void scheduleHistorySave()
  {
    // PostListSaveCsTask runs on the UI handler after one second.
    this.uiHandler.postDelayed(new PostListSaveCsTask(this), 1000L);
  }
  
  final void resetState()
  {
    // With list and adapter null, the next successful applyResult creates a new list and
    // onPostsLoaded a new adapter, starting again from page 0.
    this.postList = null;
    this.postAdapter = null;
    this.pageIndex = 0;
    this.listCount = 0;
  }

  final void onPostsLoaded()
  {
    try {
      this.loadingStatus.hideAll();
      // A missing "ret" key makes getBoolean throw, and the outer catch only logs it, leaving the
      // footer hidden.
      if ((this.resultJson != null) && (this.resultJson.getBoolean("ret"))) {
        if (this.postAdapter == null) {
          this.postAdapter = new BbsKindAdapter(this, this.postList);
          this.postListView.setAdapter(this.postAdapter);
        } else {
          this.postAdapter.notifyDataSetChanged();
        }
        this.postListView.setOnItemClickListener(this);
        this.postListView.setOnScrollListener(this);

        // Scrolls to the first newly added row: with 10 posts before the load the selection moves
        // to position 10; a first page raises 0 to 1.
        int selected = this.listCount;
        if (selected <= 0)
          selected = 1;
        if ((this.postList != null) && (this.postList.size() > 0)) {
          this.postListView.setSelection(selected);
        }
        // The read-more footer is offered only while more pages remain.
        if (this.pageIndex != -2) {
          this.loadingStatus.showReadMore();
        }
      }
      else if (this.listCount <= 0) {
        // Nothing was shown yet, so the failure replaces the list with the full-screen error and
        // its retry view.
        String msg = "";
        if (this.resultJson != null)
        {
          msg = "原因：" + this.resultJson.getString("msg");
        }
        this.retInfoView.setText("获取帖子列表失败!" + msg);
        this.loadResultView.setVisibility(View.VISIBLE);
        initAdapter();
      }
      else if ((this.resultJson == null) || (this.resultJson.getBoolean("ret"))) {
        String msg = "";
        if (this.resultJson != null)
        {
          msg = "原因：" + this.resultJson.getString("msg");
        }
        this.loadingStatus.showError("获取帖子列表失败!" + msg);
      } else {
        this.pageIndex = -2;
      }
    } catch (Exception e) {
      Log.d(logTag, "" + e.getLocalizedMessage());
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // A null result intent is ignored for every request code.
    if (data == null) {
      return;
    }
    Log.d(logTag, "onActivityResult: req:" + requestCode + " ret:" + resultCode + " intent:" + data);
    switch (requestCode) {
    case 1:
      // The location picker's values replace the current ones, keeping the old coordinates when an
      // extra is absent.
      this.gpsLng = data.getDoubleExtra("gps_lng", this.gpsLng);
      this.gpsLat = data.getDoubleExtra("gps_lat", this.gpsLat);
      this.locAddr = data.getStringExtra("loc_addr");

      TextUtils.roundTo(this.gpsLng, 3);
      TextUtils.roundTo(this.gpsLat, 3);
      if ((this.locAddr != null) && (!this.locAddr.equals("null")) && 
        (this.locAddr.length() >= 3));
      break;
    case 2:
      // Only a result flagged as an edit refreshes the header name, audio and logo.
      if (!data.getBooleanExtra("edit", false))
        break;
      Log.d(logTag, "into edit success!");
      this.nameView.setText("" + data.getStringExtra("kind"));

      String audioId = data.getStringExtra("audio_id");
      long audioLen = data.getLongExtra("audio_len", 0L);
      this.audioPlayLayout.setAudio("" + audioId, audioLen);

      this.imgId = data.getStringExtra("img_id");
      loadLogo();
    }
  }

  @Override
  public void onBackPressed()
  {
    // When opened from a notification, the main view is launched before this activity closes, so
    // going back leads there instead of to whatever lay below; super.onBackPressed still runs
    // afterwards.
    if (getIntent().getBooleanExtra("notify", false)) {
      Intent intent = new Intent(this, HuashuoViewActivity.class);
      finish();
      launchActivity(intent);
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.lbbs_main);
    // Loaders and the default logo must exist before initViews, which reads pdManager, defaultLogo
    // and imageLoader.
    this.defaultDrawable = getResources().getDrawable(R.drawable.nm);

    this.imageLoader = new CutImgCache(this, 400, 400);
    this.pdManager = new PindaoInfoCacher(this, this.selnotiaDb, this.imageLoader, false, null, null);

    this.postImageLoader = new UserAvatarCache(this);
    // The default bitmap is set before defaultLogo wraps it, so the wrapper holds the top
    // background image.
    this.imageLoader.defaultBitmap = this.imageLoader.loadResource(R.drawable.home_commercial_top_bg);
    this.defaultLogo = new RecycleSafeDrawable(this.imageLoader.defaultBitmap);

    initViews();
  }

  @Override
  public void onItemClick(AdapterView<?> l, View v, int position, long id)
  {
    // List positions count the header rows, so with 2 headers a click at position 2 opens post 0;
    // headers and the footer fall outside 0..size-1 and are ignored.
    position -= this.postListView.getHeaderViewsCount();

    Log.d(logTag, "list-pos:::" + position + " list-size:" + (this.postList == null ? 0 : this.postList.size()));

    if ((this.postList == null) || (position >= this.postList.size()) || 
      (position < 0))
      return;
    PostItem post = (PostItem)this.postList.get(position);

    Intent intent = new Intent(this, LbbsPostViewActivity.class);
    intent.putExtra("post_id", post.postId);
    intent.putExtra("kind", this.kindName);
    intent.putExtra("user_name", post.userName);
    intent.putExtra("uid", post.uid);
    intent.putExtra("subject", post.subject);
    intent.putExtra("simple", post.simple);
    intent.putExtra("label", this.label);
    intent.putExtra("create_time", post.createTime);
    intent.putExtra("distance", post.distance);
    intent.putExtra("tx_id", post.txId);
    intent.putExtra("pm", this.pm);

    startActivity(intent);
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // setIntent makes initViews read the new extras, and the reused header keeps its place in the
    // list.
    setIntent(intent);
    initViews();
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onScroll(AbsListView l, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Loads the next page only when the last row is visible and the list holds at least a full
    // page; for example first 5 plus 7 visible equal 12 total. loadPosts' own guards stop repeats
    // while loading or at the end.
    if ((firstVisibleItem + visibleItemCount != totalItemCount) || 
      (totalItemCount == 0) || (this.postList == null) || 
      (this.postList.size() < this.pageSize))
      return;
    loadPosts();
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }

  public final void applyResult() {
    try {
      // "pm" and the op area are handled only for the first page; a missing "pm" just prints a
      // trace.
      if (this.pageIndex == 0) {
        try {
          this.pm = this.resultJson.getInt("pm");
          if ((this.pm >= 0) && (this.label != 0)) {
            this.opArea.getLayoutParams().height = this.opAreaHeight;
            this.opArea.setLayoutParams(this.opArea.getLayoutParams());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      if ((this.resultJson != null) && 
        (this.resultJson.getBoolean("ret"))) {
        JSONArray listData = this.resultJson.getJSONArray("list");

        if (this.postList == null) {
          this.postList = new ArrayList<>();
        }
        List<PostItem> pagePosts = new ArrayList<>();
        for (int i = 0; i < listData.length(); i++) {
          JSONObject postData = listData.getJSONObject(i);
          PostItem post = new PostItem();
          // Every field here is required; only "tx_id" may be absent and then becomes null.
          post.distance = postData.getInt("distance");
          post.simple = postData.getString("simple");
          post.createTime = postData.getLong("create_time");
          post.editTime = postData.getLong("edit_time");
          post.imgId = postData.getString("img_id");
          post.postId = postData.getString("post_id");
          post.replyNum = postData.getLong("reply_num");
          post.subrNum = postData.getLong("subr_num");
          post.subject = postData.getString("subject");
          post.uid = postData.getString("uid");
          post.userName = postData.getString("user_name");
          post.audioId = postData.getString("audio_id");
          post.audioLen = postData.getLong("audio_len");
          post.defaultAvatar = this.defaultDrawable;

          try {
            post.txId = postData.getString("tx_id");
          } catch (Exception e) {
            post.txId = null;
          }
          // Images load only for ids other than null and "0"; the callback's last argument is 0
          // for the avatar and 1 for the post image.
          post.avatarDrawable = (((post.txId == null) || (post.txId.equals("0"))) ? null : new RecycleSafeDrawable(this.postImageLoader.loadImage(post.txId, new PostListImageCallback(this, post, 0))));

          post.imageDrawable = (((post.imgId == null) || (post.imgId.equals("0"))) ? null : new RecycleSafeDrawable(this.postImageLoader.loadImage(post.imgId, new PostListImageCallback(this, post, 1))));

          pagePosts.add(post);
        }
        this.postList.addAll(pagePosts);
        // -2 marks that the last page has been loaded
        if (listData.length() < this.pageSize)
          this.pageIndex = -2;
        else
          this.pageIndex += 1;
      }
      String kindName = null;
      try {
        // A response without "kind" ends here after adding its posts, leaving bbsInfo and the
        // header unchanged.
        kindName = this.resultJson.getString("kind");
      } catch (Exception e) {
      }
      if (kindName == null) {
        return;
      }
      // bbsInfo and resultJson are the same object, so removing "list" also removes it from
      // resultJson.
      this.bbsInfo = this.resultJson;

      if (this.bbsInfo != null) {
        this.bbsInfo.remove("list");
      }

      Log.d(logTag, "into setBbsInfoWidget!");

      if (this.bbsInfo == null) {
        return;
      }
      try {
        this.nameView.setText("" + this.bbsInfo.getString("kind"));
        this.followNumView.setText(this.bbsInfo.getString("user_num") + "关注");

        int audioId = this.bbsInfo.getInt("audio_id");
        long audioLen = this.bbsInfo.getLong("audio_len");

        this.audioPlayLayout.setAudio("" + audioId, audioLen);
        // Autoplay happens only the first time a response carries audio with positive length;
        // later pages just reset the audio source.
        if ((audioLen > 0L) && (this.isFirstAudio)) {
          this.isFirstAudio = false;
          this.audioPlayLayout.stop();
          this.audioPlayLayout.requestPlay();
        }

        this.imgId = this.bbsInfo.getString("img_id");
        loadLogo();
      }
      catch (Exception e)
      {
        // An error while filling the header returns before the creator check and the counts below.
        e.printStackTrace();
        return;
      }
    } catch (Exception e) {
      // Any missing required field on a post lands here. No rows of this page reach postList,
      // pageIndex is not advanced, and clearing isLoading lets a later scroll retry the same page.
      this.isLoading = false;
      Log.d(logTag, "" + e.getMessage());
      return;
    }

    // A local value read from bbsInfo, separate from the pm field set on the first page; an
    // unreadable value counts as -1.
    int pm = -1;
    try {
      if (this.bbsInfo.has("pm"))
        pm = this.bbsInfo.getInt("pm");
    } catch (Exception e1) {
      pm = -1;
    }
    boolean creator = false;
    try {
      if (this.bbsInfo.has("creator"))
        creator = this.bbsInfo.getBoolean("creator");
    }
    catch (Exception e1) {
      creator = false;
    }

    try {
      Log.d(logTag, "pm:" + pm + " creator:" + creator);
      // Either a pm of 0 or more or a true "creator" marks this user as creator and shows the logo
      // view, whose click was set in initViews.
      if ((pm >= 0) || (creator)) {
        this.isCreator = true;
        this.logoView.setVisibility(View.VISIBLE);
      }
      try {
        int postNum = this.bbsInfo.getInt("post_num");
        int replyNum = this.bbsInfo.getInt("reply_num");

        this.desc = this.bbsInfo.getString("desc");

        this.descView.setText("" + this.desc);
        this.replyNumView.setText(replyNum + "参与");
        this.postNumView.setText(postNum + "主题");
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
