/*
 * Shows one channel's home page: a header with name, description, logo, intro audio and join
 * state, then sections for posts, feeds, three member-style grids and a grid of linked channels.
 * onCreate creates the image caches, the channel-list cacher, the key-value store and the request
 * client, then calls initViews. initViews wires every view, fills the header from cached channel
 * JSON through setBbsInfoWidget, and posts CardListRefreshRunnable after 50 ms. requestNetData
 * clears the lists, settles a GPS position and sends one index request whose reply goes to
 * netDataListener. The parse methods turn reply arrays into item lists, adapters and hand-computed
 * grid heights, and share fields with the helper listener and callback classes that are built with
 * this activity.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.global.SelnotiaApplication;
import selnotia.huashuo.HuashuoViewActivity;
import selnotia.huashuo.R;
import selnotia.db.KeyValueDb;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoItem;
import selnotia.pindao.MemberItem;
import selnotia.richtext.ChannelParser;
import selnotia.richtext.ShareInfo;
import selnotia.sns.FeedItem;
import selnotia.util.ListViewUtils;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.AudioPlayCallback;
import selnotia.widget.AudioPlayText;
import selnotia.widget.ImageViewComm;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 频道的主页 
public class LbbsMainCardListActivity extends LbbsBaseActivity implements AdapterView.OnItemClickListener, PortalInfoProvider {
  public static String TAG = "LbsMainCardListActivity-TAG";
  /**
   * Static, so the value is shared by every instance of this activity; requestNetData sets it to
   * true when it falls back to the coordinates stored in selnotiaDb.
   */
  static boolean lastGpsLoaded = false;
  /**
   * Holds NewsItem entries for linked channels; parsePdList replaces it and also uses it to size
   * pdGridView.
   */
  ArrayList pdList = null;
  View netPdTipsArea = null;
  View postTipsArea = null;
  protected Intent intent = null;
  String  descText = "";
  /**
   * Starts as a placeholder label and is overwritten by the "addr" field in setBbsInfoWidget,
   * which also shows it in addrView.
   */
  String  unknownAddr = "未知地址";
  /**
   * Read from the "label" intent extra (default 0) and passed unchanged to the post view in
   * onItemClick.
   */
  int label = 0; 
  /**
   * Stays -1 until setBbsInfoWidget copies the channel's "pm" value; a value of 0 or more marks
   * the user as a manager, 0 also shows the add-manager control, and the value is forwarded as the
   * "pm" extra when a post is opened.
   */
  int kindPm = -1;
  Drawable defaultAvatar = null;
  ImageView logoView = null;
  TextView addrView = null;
  View opView = null;
  View addNetPdView = null;
  View addManagerView = null;
  View contentBody = null;
  AudioPlayText audioPlay = null;
  View joinView = null;
  View joinedView = null;
  Drawable logoDrawable = null;
  /**
   * Logo image id; null or "0" makes refreshLogo fall back to the default logoDrawable.
   */
  String imgId = null;
  View loadingView = null;
  TextView loadText = null;
  View loadResultView = null;
  TextView retInfoView = null;
  View refreshView = null;
  View newPostTips = null;
  View newPostBtn = null;
  View newPostTips2= null;
  ListView postListView = null;
  ListView feedListView = null;
  GridView memGridView = null;
  GridView memberGridView = null;
  GridView visitorGridView = null;
  GridView pdGridView = null;
  String kindId;
  String kindName;
  JSONObject retJson = null;
	TextView nameView;
	TextView descView;
  TextView memMoreView;
  TextView postMoreView;
  TextView feedMoreView;
  TextView visitorMoreView;
  
  /**
   * Both coordinates start at 0.0, which requestNetData treats as having no position fix.
   */
  double gpsLng = 0.0;
  double gpsLat = 0.0;
  String locAddr = null;
  boolean flagPending = false;
  boolean flagReady = false;
  /**
   * Keeps the user's subscribed channel list; findPindaoIndex(id, "huashuo_pd") >= 0 is the test
   * for "already joined" used here and in parsePdList.
   */
  PindaoInfoCacher pindaoManager = null;
  /**
   * Cached channel info lives under the key pindao_info_kv_ string resource + kindId, read once in
   * initViews.
   */
  KeyValueDb cacheStore = null;
  ScreenUtil layoutHelper = null;
  /**
   * imageLoader supplies round avatar bitmaps, and drawableLoader supplies 200 x 200 cut images
   * for the logo and the linked-channel icons.
   */
  UserAvatarCache   imageLoader = null;
  CutImgCache  drawableLoader = null;
  CutImgCache  secondaryDrawableLoader = null;
  
  /**
   * Sends the channel index request; the reply goes to netDataListener, which requestNetData sets
   * before each request.
   */
  HttpRequester requestClient = null;
  HttpRequester pdRequestClient = null;
  HttpRequester feedRequestClient = null;
  HttpRequester memRequestClient = null;
  HttpRequester visitorRequestClient = null;
  
  Drawable attentionDrawable;
  
  /**
   * True when setBbsInfoWidget sees pm >= 0 or a true "creator" flag; parsePdList combines it with
   * isLoginUser to flag items as special.
   */
  boolean isCreator=false;
  
  /**
   * Channel info JSON. When it is restored from the cache, "creator" and "pm" are removed first,
   * so setBbsInfoWidget on cached data alone leaves pm at -1 and the manager controls hidden.
   */
  JSONObject pindaoInfo = null;
  
  View.OnClickListener descClickListener = new ChannelIntroClickListener(this);
  
  View.OnClickListener nameClickListener = new EditPostClickListener(this);
  
  View.OnClickListener joinClickListener = new CardListUnsubscribeClickListener(this);
  
  /**
   * Lets the intro audio start by itself only once per activity instance: on the first
   * setBbsInfoWidget call that sees audio_len > 0.
   */
  boolean firstAudioLoad = true;
  TitleLayout titleLayout = null;
  
  RequestCallback netDataListener = new CardListInfoCallback(this);
  
  /**
   * In this class columns holds the column count, cellHeight the row height in pixels used to size
   * the grid, and cellWidth a cell width.
   */
  PageState memLayout = new PageState(this);
  PageState memberLayout = new PageState(this);
  PageState visitorLayout = new PageState(this);
  PageState pdLayout = new PageState(this);
  
  /**
   * Created while the activity is constructed on the main thread, so the runnables posted to it
   * run on the UI thread and may touch views.
   */
  final Handler handler = new Handler();
  final Runnable refreshRunnable = new EmptyRunnable(this);
  
  /**
   * Replaced as a whole by parsePostList; onItemClick indexes into it by list position.
   */
  private List postList;
  List feedList;
  List memList;
  List memberList;
  List visitorList;
  
  // 按宽度把视图设置为正方形
  static void setSquareSize(View view, int width) {
    // Sets width and height to the same value. Existing params must be RelativeLayout.LayoutParams
    // or the cast throws ClassCastException, and a view with no params gets new square
    // RelativeLayout params. A null view is only logged.
    if ( view != null ) {
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
      if ( params == null )
        params = new RelativeLayout.LayoutParams(width, width);
      else {
        params.width = width;
        params.height = width;
      }
      view.setLayoutParams(params);
    }
    else {
      Log.d(TAG, "imgArea:" + view);
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both window features must be requested before setContentView, otherwise Android throws an
    // AndroidRuntimeException, so these two lines stay above the next one.
    requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉程序的标题栏
    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);  // 设置程序的loading样式
    setContentView(R.layout.lbbs_main3);
    defaultAvatar = this.getResources().getDrawable(R.drawable.nm);
    // Created before PindaoInfoCacher because the cacher receives it as an argument.
    drawableLoader = new CutImgCache(this, 200, 200);
    
    pindaoManager = new PindaoInfoCacher(this,selnotiaDb,drawableLoader,false,null,null);
    cacheStore = new KeyValueDb(this);
    
    requestClient = new HttpRequester(this);
    imageLoader = new UserAvatarCache(this);
    
    // The default bitmap must exist before logoDrawable wraps it, and initViews then uses
    // logoDrawable both as the logo background and as refreshLogo's fallback.
    drawableLoader.defaultBitmap = drawableLoader.loadResource(R.drawable.home_commercial_top_bg);
    logoDrawable = new RecycleSafeDrawable(drawableLoader.defaultBitmap);
    
    attentionDrawable = new RecycleSafeDrawable(drawableLoader.loadResource(R.drawable.attention_usually));
    
    // Runs last because it reads the loaders, pindaoManager and cacheStore created above.
    initViews();
  }
  
  private void initViews() {
  	// Also called from onNewIntent, so every extra is read again and the views are reset for the
  	// new channel.
  	Intent intent = getIntent();
	  kindId = intent.getStringExtra("kind_id");
	  kindName = intent.getStringExtra("kind");
	  label = intent.getIntExtra("label", 0);
    ScreenUtil.getScreenWidth(this);

    logoView = (ImageView) findViewById(R.id.bbs_logo);
    logoView.setBackgroundDrawable(this.logoDrawable);
    
    nameView = (TextView) findViewById(R.id.name);
    
    addrView = (TextView)findViewById(R.id.loc_addr);
    addrView.setOnClickListener(nameClickListener);
    
    nameView.setOnClickListener(nameClickListener);
    opView = findViewById(R.id.op);
    opView.setOnClickListener(nameClickListener);
    opView.setVisibility(View.GONE);
    
    joinView = this.findViewById(R.id.join);
    joinedView = this.findViewById(R.id.joined);
    // The join state comes from the local subscribed list, not from the server: a found index
    // shows the "joined" control and hides "join".
    if ( this.pindaoManager.findPindaoIndex(this.kindId,"huashuo_pd") >= 0 ) {
      joinView.setVisibility(View.GONE);
      joinedView.setVisibility(View.VISIBLE);
    }
    else {
      joinView.setVisibility(View.VISIBLE);
      joinedView.setVisibility(View.GONE);
    }
    
    if ( joinView != null ) 
      joinView.setOnClickListener(joinClickListener);
    if ( joinedView != null ) 
      joinedView.setOnClickListener(joinClickListener);
    
    
    descView = (TextView)findViewById(R.id.desc);
    descView.setOnClickListener(descClickListener);
    
    audioPlay = (AudioPlayText)findViewById(R.id.audio_play);

    audioPlay.setListener(this);
    
    layoutHelper = new ScreenUtil(this);
    ScreenUtil.getScreenWidth(this);
    
    contentBody = this.findViewById(R.id.content_body);
    // The content body starts hidden.
    contentBody.setVisibility(View.GONE);
      
    postListView = (ListView) findViewById(R.id.post_listview);
    postListView.setDivider(new RecycleSafeDrawable(drawableLoader.loadResource(R.drawable.home_funcion_line)));
    postListView.setVisibility(View.GONE);
    
    feedListView = (ListView) findViewById(R.id.feed_listview);
    feedListView.setVisibility(View.GONE); 
    feedListView.setDivider(new RecycleSafeDrawable(drawableLoader.loadResource(R.drawable.home_funcion_line)));
    
    netPdTipsArea = findViewById(R.id.net_pd_tips_area);
    netPdTipsArea.setVisibility(View.GONE);
    
    postTipsArea = findViewById(R.id.post_tips_area);
    feedTipsArea = findViewById(R.id.feed_tips_area);
    feedTipsArea.setVisibility(View.GONE);
    postTipsArea.setVisibility(View.GONE);
    
    memGridView = (GridView)findViewById(R.id.mem_gridview);
    memberGridView = (GridView) this.findViewById(R.id.m_gridview);
    visitorGridView = (GridView) this.findViewById(R.id.visitor_gridview);
    pdGridView = (GridView)findViewById(R.id.pd_listview);
    memGridView.setSelector(R.anim.grid_light);
    memberGridView.setSelector(R.anim.grid_light);
    visitorGridView.setSelector(R.anim.grid_light);
    pdGridView.setSelector(R.anim.grid_light);
    // Only the member grid and the linked-channel grid get long-click handlers, for member actions
    // and linked-channel actions.
    memberGridView.setOnItemLongClickListener(memLongClickListener);
    pdGridView.setOnItemLongClickListener(pdLongClickListener);
    pdGridView.setVisibility(View.GONE);
    postMoreView = (TextView)findViewById(R.id.post_more);
    feedMoreView = (TextView)findViewById(R.id.feed_more);
    memMoreView = (TextView) findViewById(R.id.mem_more);
    visitorMoreView = (TextView) findViewById(R.id.visitor_more);
    // Each "more" link opens its full-list activity through KindClickListener2, which is given the
    // target activity class.
    postMoreView.setOnClickListener(new KindClickListener2(this, LbbsMainPostsActivity.class));
    feedMoreView.setOnClickListener(new KindClickListener2(this, LbbsMainFeedsActivity.class));
    memMoreView.setOnClickListener(new KindClickListener2(this, LbbsMainMemsActivity.class));
    visitorMoreView.setOnClickListener(new KindClickListener2(this, LbbsMainVisitorsActivity.class));
    addNetPdView = this.findViewById(R.id.add_net_pd);
    addManagerView = this.findViewById(R.id.add_manager);
    addNetPdView.setVisibility(View.GONE);
    addManagerView.setVisibility(View.GONE);
    // The manager controls start hidden and isCreator starts false on every call, including calls
    // from onNewIntent, until setBbsInfoWidget sees pm or creator.
    isCreator = false;
    addNetPdView.setOnClickListener(new AddNetPdClickListener(this));
    addManagerView.setOnClickListener(new MemSetClickListener(this));
    
    loadingView = findViewById(R.id.loading);
    loadText = (TextView)findViewById(R.id.loadText);
    loadResultView = findViewById(R.id.load_result);
    retInfoView = (TextView)findViewById(R.id.ret_info);
    refreshView = findViewById(R.id.refresh);
    refreshView.setOnClickListener(new RefreshClickListener(this));
    
    // One listener instance is shared by the three new-post entry points below.
    NewPostClickListener2 newPostListener = new NewPostClickListener2(this);
    
    newPostTips = findViewById(R.id.new_post_tips);
    newPostTips.setOnClickListener(newPostListener);
    
    newPostBtn = findViewById(R.id.new_post_btn);
    newPostBtn.setOnClickListener(newPostListener);
    
    newPostTips2 = findViewById(R.id.new_post_tips2);
    newPostTips2.setOnClickListener(newPostListener);
    
    titleLayout = (TitleLayout)findViewById(R.id.title_area);
    titleLayout.setTitleText("频道主页");
    titleLayout.setRefreshClickListener(new CardListLoadClickListener(this));
    titleLayout.setButtonVisibility(true, true, true);
    titleLayout.setShareClickListener(new CardListRetryClickListener(this));
    
    String kind = getIntent().getStringExtra("kind");
    getIntent().getStringExtra("desc");
    int userNum = getIntent().getIntExtra("user_num", 0);
    
    // The "" + prefix turns a missing "kind" extra into the text "null" instead of throwing.
    nameView.setText("" + kind);
    
    // Shows the member count passed in the intent until setBbsInfoWidget replaces it with the
    // "user_num" value.
    this.memMoreView.setText("更多(" + userNum + ")");
    
    opView.setVisibility(View.GONE);
    imgId = getIntent().getStringExtra("img_id");
    
    refreshLogo();
    
    String pindaoKey = getString(R.string.pindao_info_kv_) + kindId;
    String pindaoStr = this.cacheStore.getValue(pindaoKey);
    // Any JSON parse error or setBbsInfoWidget failure on cached data is swallowed, and the header
    // keeps the values taken from the intent.
    if ( pindaoStr != null ) {
      try {
        pindaoInfo = new JSONObject(pindaoStr);
        if ( pindaoInfo != null ) {
          try {
            if ( pindaoInfo.has("creator") )
              pindaoInfo.remove("creator");
            if ( pindaoInfo.has("pm") )
              pindaoInfo.remove("pm");
          }
          catch (Exception e) {
            
          }
        }
        setBbsInfoWidget();
      }
      catch ( Exception e ) {
      }
    }
    
    postList = new ArrayList();
    postListView.setOnItemClickListener(this);
    
    // Posted with a 50 ms delay on the UI handler instead of running inline.
    handler.postDelayed(new CardListRefreshRunnable(this), 50);
   
  }
  
  /**
   * Shows a custom logo only once pindaoInfo is set and imgId is neither null nor "0".
   * drawableLoader returns a bitmap at once, and BackgroundLoader is given logoView for the
   * asynchronous result. In every other case the default logoDrawable is used.
   */
  private void refreshLogo(){
    logoView = (ImageView)findViewById(R.id.bbs_logo);
    ((ImageViewComm)logoView).setImageUrl(imgId);
    Log.d(TAG, "lbbs-logo img-id:" + imgId + " logo-view:" + logoView);
    Drawable  logo = null;
    if ( pindaoInfo != null && imgId != null && !imgId.equals("0") ) {
      logo = new RecycleSafeDrawable(drawableLoader.getBitmap(imgId,new BackgroundLoader(this,logoView)));
    }
    else {
      logo = this.logoDrawable;
    }
    if ( logo != null ) 
      logoView.setBackgroundDrawable(logo);
  }
  
  @Override
  public final ShareInfo getPortalInfo() {
    // Share data is built from the channel id and the name taken from the intent.
    return ChannelParser.buildInfo(kindId,kindName);
  }
  /**
   * Reloads the stored channel list first so the add or remove applies to current data.
   * setPindaoList runs only after a successful change. If any step reports failure, no toast,
   * sync, view change or broadcast happens.
   */
  final void joinOrQuit(boolean quit,PindaoItem pindao) {
    boolean ok; 
    pindaoManager.loadPindaoList();
    if ( quit )
      ok = pindaoManager.removePindao(pindao);
    else 
      ok = pindaoManager.addPindao(pindao);
    if (ok) {
      ok = pindaoManager.setPindaoList((ArrayList) null);
    }
    if ( ok ) {
      // quit picks the message: true shows the "not joined" success text, false shows the "joined"
      // text.
      Toast.makeText(this,quit ? getString(R.string.lbbs_not_join_success) : getString(R.string.lbbs_join_success),Toast.LENGTH_SHORT).show();
      pindaoManager.syncToNetwork();
      
      if ( quit ) {
        joinView.setVisibility(View.VISIBLE);
        joinedView.setVisibility(View.GONE);
      }
      else {
        joinView.setVisibility(View.GONE);
        joinedView.setVisibility(View.VISIBLE);
      }
      // The broadcast action string comes from a resource so that screens listing channels can
      // receive it and reload.
      String refreshAction = this.getApplicationContext().getResources().getString(R.string.pindao_list_need_refresh);
      this.sendBroadcast(new Intent(refreshAction)); 
    }
  }
  
  final void requestNetData() {
    Log.d(TAG, "into getNetData");
    // Each list may still be null before its first parse, hence the null checks.
    if (this.postList != null) this.postList.clear();
    if (this.feedList != null)this.feedList.clear();
    if (this.memList != null)this.memList.clear();
    if (this.memberList != null) this.memberList.clear();
    if (this.visitorList != null) this.visitorList.clear();
    if (this.pdList != null) this.pdList.clear();
    if ( this.pdList != null)
      this.pdList.clear();
    SelnotiaApplication appContext = (SelnotiaApplication) getApplication();
    // A missing attribute gives null, and unboxing null into a double throws NullPointerException,
    // while a wrong type throws ClassCastException. Both are caught and logged, and the field
    // keeps its previous value.
    try {
    	gpsLng = (Double)appContext.getAttribute("gps_lng");
    }
    catch ( Exception e ) {
      Log.d(TAG,""+e.getLocalizedMessage());
    }
    try {
      gpsLat = (Double) appContext.getAttribute("gps_lat");
    }
    catch ( Exception e ) {
      Log.d(TAG,""+e.getLocalizedMessage());
    }
    try {
      locAddr = (String) appContext.getAttribute("loc_addr");
    }
    catch ( Exception e ) {
      Log.d(TAG,""+e.getLocalizedMessage());
    }
    
    String locAddrInfo;
    // A position whose |lng| + |lat| is below 0.1 counts as no fix. For example, 0.03 and 0.05 sum
    // to 0.08, and the values stored in selnotiaDb are used instead.
    if ( Math.abs(gpsLng) + Math.abs(gpsLat) < 0.1 ) {
      Log.d(TAG,"from the selnotiaDb  get last gps_info!");
      // The stored values are used only when both strings are non-null. A non-decimal string gives
      // 0.0 for that coordinate.
      String testLng = selnotiaDb.getSystemInfoValue("gps_lng");
      String testLat = selnotiaDb.getSystemInfoValue("gps_lat");
      double gLng = 0.0;
      double gLat = 0.0;
      if ( TextUtils.isDecimal(testLng))
        gLng = Double.parseDouble(testLng);
      if ( TextUtils.isDecimal(testLat))
        gLat = Double.parseDouble(testLat);
      locAddr = selnotiaDb.getSystemInfoValue("loc_addr");
      if ( testLng != null && testLat != null ) {
        gpsLng = gLng;
        gpsLat = gLat;
        // A missing address, the literal string "null", or one shorter than 3 characters is
        // replaced with a placeholder.
        if ( locAddr == null || locAddr.equals("null") || locAddr.length() < 3 )
          locAddr = "未知地点";
        locAddrInfo = locAddr + "(" + TextUtils.roundTo(gLng,2)  + "," + TextUtils.roundTo(gLat,2) + ")";
        lastGpsLoaded = true;
      }
    }
    
    locAddrInfo = "";
    if ( locAddr != null && !locAddr.equals("null") && locAddr.length() >= 3 )
      locAddrInfo +=locAddr;      
    else 
      locAddrInfo +="未知地点";
    // Coordinates are rounded to 3 decimals here, for example 116.40739 becomes 116.407.
    locAddrInfo += "(" + TextUtils.roundTo(gpsLng,3)  + "," + TextUtils.roundTo(gpsLat,3) + ")";
    
    // The callback must be set before request so that the index reply reaches netDataListener. The
    // request carries the channel id, the resolved coordinates and the stored ibg_udid as uid.
    requestClient.setCallback(netDataListener);
    requestClient.request(R.string.bbs_index_url,new Object[]{"id",kindId,
      "gps_lng",gpsLng,"gps_lat",gpsLat,"uid",selnotiaDb.getSystemInfoValue("ibg_udid")});
    
  }
  /**
   * Builds a fresh list and swaps it into postList only after the whole array parses. A missing
   * required field such as "create_time" or "subject" throws, the catch swallows it, and postList
   * and the views stay as they were.
   */
  final void parsePostList(JSONObject result) {
    try {
      if ( result != null && result.getBoolean("ret") ) {
        JSONArray postArr = result.getJSONArray("plist");
        List newPostList = new ArrayList();
        for ( int i=0; i<postArr.length(); i++ ) {
          JSONObject jo = postArr.getJSONObject(i);
          PostItem pi = new PostItem();
          pi.createTime = jo.getLong("create_time");
          pi.postId = jo.getString("post_id");
          pi.replyNum = jo.getLong("reply_num");
          pi.subrNum = jo.getLong("subr_num");
          pi.subject = jo.getString("subject");
          pi.uid = jo.getString("uid");
          pi.userName = jo.getString("user_name");
          pi.audioId = jo.getString("audio_id");
          pi.audioLen = jo.getLong("audio_len");
          pi.defaultAvatar = this.defaultAvatar;
          
          boolean noTxId = false;
          try {
            // tx_id is optional: when it is absent the id is null and no avatar is requested.
            pi.txId = jo.getString("tx_id");
          }
          catch ( Exception e ) {
            noTxId = true;
          }
          if ( noTxId )
            pi.txId = null;
          
          try {
            // A missing "img" flag leaves hasImg at its PostItem default.
            pi.hasImg = jo.getBoolean("img");
          }
          catch ( Exception e ) {
            
          }
          if ( jo.has("loc_addr")) {
            pi.locAddr = jo.getString("loc_addr");
          }
           
          // An avatar is requested only for a real tx_id (not null, not "0"). The last
          // BitmapLoadCallback argument is 0 for the avatar slot and 1 for the image slot below.
          pi.avatarDrawable = pi.txId != null && !pi.txId.equals("0") ? 
            new RecycleSafeDrawable(this.imageLoader.getRoundBitmap(pi.txId,
            new BitmapLoadCallback(this,pi,0)))
            :  null;
          pi.imageDrawable = pi.imgId != null && !pi.imgId.equals("0") ? 
            new RecycleSafeDrawable(this.imageLoader.getRoundBitmap(pi.imgId,
            new BitmapLoadCallback(this,pi,1)))
            :  null;
          newPostList.add(pi);
        }
        postList = newPostList;
        
        // The posts header and list show only when at least one post parsed.
        if ( postList != null && postList.size() > 0 ) {
          postTipsArea.setVisibility(View.VISIBLE);
          postListView.setVisibility(View.VISIBLE);
        }
        else {
          postTipsArea.setVisibility(View.GONE);
          postListView.setVisibility(View.GONE);
        }
        
        this.postListView.setAdapter(new PostListAdapter(this,this,this.postList));
        ListViewUtils.setHeightToContent(postListView);
      }
    }
    catch (Exception e) {
      
    }
  }
  
  final void parseFeedList(JSONObject result) {

    try {
	    // feedList is replaced before ret is checked, so a false ret leaves it empty. A parse
	    // error keeps only the items added before the failure, and the views are updated only when
	    // ret is true and no exception occurred.
	    feedList = new ArrayList();
	    if ( result != null && result.getBoolean("ret") ) {
	      JSONArray feedArr = result.getJSONArray("flist");
	      for ( int i=0; i<feedArr.length(); i++ ) {
	        JSONObject jo = feedArr.getJSONObject(i);
	        FeedItem fi = new FeedItem();
	        fi.feedId = jo.getString("feed_id");
	        fi.userName = jo.getString("user_name");
	        fi.uid = jo.getString("uid");
	        fi.title = jo.getString("title");
	        fi.content = jo.getString("content");
	        fi.locAddr = jo.getString("loc_addr");
	        fi.msg = jo.getString("msg");
	        fi.kindId = jo.getString("kind_id");
	        fi.saveTime = jo.getLong("save_time");
	        fi.txId = jo.getString("tx_id");
          // "cs" is optional; a missing value leaves fi.cs unset.
          try {
    	    	fi.cs  = jo.getString("cs");    	    
    	    } catch(Exception e){}
    	    
	        // Unlike posts, an avatar is requested for every feed whatever its tx_id.
	        fi.avatar = new RecycleSafeDrawable(imageLoader.getRoundBitmap(fi.txId,new SnsAvatarCallback(this,fi)));
	        
	        feedList.add(fi);
	      }
	
	      if ( feedList != null && feedList.size() > 0 ) {
	      	feedTipsArea.setVisibility(View.VISIBLE);
	      	feedListView.setVisibility(View.VISIBLE);
	      }
	      else {
	      	feedTipsArea.setVisibility(View.GONE);
	      	feedListView.setVisibility(View.GONE);
	      }
	      feedListView.setAdapter(new PostAdapter(this,this,feedList));
	  	  ListViewUtils.setHeightToContent(feedListView);
	  	  
	  	  // The click listener is set again on every successful parse, always to the same field
	  	  // instance.
	  	  feedListView.setOnItemClickListener(this.feedItemClickListener);
	    }
    }
    catch(Exception e){e.printStackTrace(); }
  }
  
  final boolean isLoginUser() {
    // Logged in means the stored login_phone equals the stored ibg_udid. A null login_phone
    // returns false. As a side effect the ibgUdid field is refreshed.
    String loginPhone = this.selnotiaDb.getSystemInfoValue("login_phone");
    ibgUdid = this.selnotiaDb.getSystemInfoValue("ibg_udid");
    Log.d(TAG, "udid:" + loginPhone + " ibg_udid:" + ibgUdid);
    return loginPhone != null && loginPhone.equals(ibgUdid);
  }

  private void loadMembers(JSONObject result,String key) {
    List targetList = null;
    // The key picks the list to replace: "mlist" gives memberList, "visitorlist" gives
    // visitorList, and any other key gives memList (parseMemList passes "memlist"). The list is
    // replaced before parsing, so a false ret leaves it empty and an error keeps the items parsed
    // so far.
    if ( key.equals("mlist") )
      targetList = memberList = new ArrayList();
    else if ( key.equals("visitorlist") )
      targetList = visitorList = new ArrayList();
    else 
      targetList = memList = new ArrayList();
    try {
      if ( result != null && result.getBoolean("ret")) {
        JSONArray mArr = result.getJSONArray(key);
        for ( int i=0; i<mArr.length(); i++ ) {
          JSONObject jo = mArr.getJSONObject(i);
          MemberItem member = new MemberItem();
          // "pm" (role) is optional, while "uid", "name" and "tx_id" are required and a missing
          // one stops the loop.
          if ( jo.has("pm") )
            member.role = jo.getInt("pm");
          member.memberId= jo.getString("uid");
          member.name = jo.getString("name");
          member.defaultAvatar = defaultAvatar;
          member.photoUrl = jo.getString("tx_id");
          member.isCreator = false;
          try {
          	// If "creator" is present but "create_time" is missing, isCreator is already set when
          	// the exception hits, and createTime keeps its default.
          	if ( jo.has("creator") ) {
          		member.isCreator = jo.getBoolean("creator");
          		member.createTime = jo.getLong("create_time");
          	}
          }
          catch ( Exception e ) {   	
          }
          
          try {
            // The "distance" value is stored in lastSeen; when it is absent, lastSeen keeps its
            // default.
            member.lastSeen = jo.getLong("distance");
          }
          catch ( Exception e ) {      
          }
          
          try {
            member.joinTime  = jo.getLong("save_time");
          }
          catch ( Exception e ) {      
          }
          
          // A photo id of null or "0" leaves avatarDrawable null instead of starting a load.
          member.avatarDrawable = member.photoUrl != null && 
            !member.photoUrl.equals("0") ? 
              new RecycleSafeDrawable(imageLoader.getRoundBitmap(member.photoUrl,new CardImageCallback(this,member))) : null;
          targetList.add(member);
        }
      }
    }
    catch(Exception e) { e.printStackTrace(); }
  }
  
  final void parseVisitorList(JSONObject result) {
    loadMembers(result,"visitorlist");
    
    // Five columns with 2 dp spacing. The usable width is the screen width minus 7 dp on each
    // side, each cell is one fifth of it, and a row is 21 dp taller than a cell is wide.
    visitorLayout.columns = 5;
    visitorGridView.setNumColumns(visitorLayout.columns);
    visitorGridView.setHorizontalSpacing(layoutHelper.dpToPx(2));
    visitorGridView.setVerticalSpacing(layoutHelper.dpToPx(2));
    
    int screenW = ScreenUtil.screenWidth-ScreenUtil.dipToPx(this, 7.0)*2;
    visitorLayout.cellHeight = (int)((double)screenW / visitorLayout.columns + ScreenUtil.dipToPx(this, 21.0));
    visitorLayout.cellWidth= (int)((double)screenW / visitorLayout.columns);
    
    // The cast assumes the grid's parent is a LinearLayout, or a ClassCastException is thrown
    // here.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)visitorGridView.getLayoutParams();
    // The grid is not scrolled, so it is sized by hand: rows = ceil(count / 5), height = rows *
    // cellHeight. Example: 12 visitors give (12 + 4) / 5 = 3 rows.
    params.height = (this.visitorList.size() + visitorLayout.columns - 1)/visitorLayout.columns *visitorLayout.cellHeight;
    
    visitorGridView.setLayoutParams(params);
    visitorGridView.setAdapter(new TimeGridAdapter(this,this,this.visitorList));
    
    visitorGridView.setOnItemClickListener(new PdUserClickListener(this));
  }
  
  /**
   * Same layout as the visitor grid. With a 720 px screen, if dipToPx(7.0) gives 14 and
   * dipToPx(21.0) gives 42, screenW = 692, a cell is 692 / 5 = 138.4, so cellWidth = 138 and
   * cellHeight = (int)(138.4 + 42) = 180.
   */
  final void parseMemberList(JSONObject result) {
    loadMembers(result,"mlist");
    
    memberLayout.columns = 5;
    memberGridView.setNumColumns(memberLayout.columns);
    memberGridView.setHorizontalSpacing(layoutHelper.dpToPx(2));
    memberGridView.setVerticalSpacing(layoutHelper.dpToPx(2));
    
    int screenW = ScreenUtil.screenWidth-ScreenUtil.dipToPx(this, 7.0)*2;
    memberLayout.cellHeight = (int)((double)screenW / memberLayout.columns + ScreenUtil.dipToPx(this, 21.0));
    memberLayout.cellWidth= (int)((double)screenW / memberLayout.columns);
    
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)memberGridView.getLayoutParams();
    // With the numbers above, 7 members give (7 + 4) / 5 = 2 rows, so the grid is 360 px tall; an
    // empty list gives height 0.
    params.height = (this.memberList.size() + memberLayout.columns - 1)/memberLayout.columns *memberLayout.cellHeight;
    memberGridView.setLayoutParams(params);
    memberGridView.setAdapter(new MemberGridAdapter(this,this,this.memberList));
    memberGridView.setOnItemClickListener(new BbsUserClickListener(this));
  }
  
  final void parseMemList(JSONObject result) {
    loadMembers(result,"memlist");
    
    memLayout.columns = 5;
    memGridView.setNumColumns(memLayout.columns);
    memGridView.setHorizontalSpacing(layoutHelper.dpToPx(2));
    memGridView.setVerticalSpacing(layoutHelper.dpToPx(2));
    
    int screenW = ScreenUtil.screenWidth-ScreenUtil.dipToPx(this, 7.0)*2;
    // The cast is applied before the 21 dp is added, but dipToPx returns an int, so the result
    // equals the other grids' formula.
    memLayout.cellHeight = (int)((double)screenW / memLayout.columns) + ScreenUtil.dipToPx(this, 21.0);
    memLayout.cellWidth= (int)((double)screenW / memLayout.columns);
    
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)memGridView.getLayoutParams();
    params.height = (this.memList.size() + memLayout.columns-1)/memLayout.columns * memLayout.cellHeight;
    memGridView.setLayoutParams(params);
    
    // Same five-column layout, but with PostGridAdapter and a click listener that opens a user
    // home.
    memGridView.setAdapter(new PostGridAdapter(this,this,this.memList));
    memGridView.setOnItemClickListener(new UserHomeClickListener2(this));
    
  }
  
  final void parsePdList(JSONObject result) {
    // 同时加载相关的圈子列表
    
    try {
    	// A false ret returns before pdList is replaced, so the previous linked channels and grid
    	// stay. A null result builds an empty list, hides the grid and sets its height to 0.
    	if ( result != null && !result.getBoolean("ret") )
    		return;
      pdList = new ArrayList();
      if ( result != null && result.getBoolean("ret") ) {
        JSONArray pdArr = result.getJSONArray("pdlist");
        for ( int i=0; i<pdArr.length(); i++ ) {
          NewsItem ki = new NewsItem();
          JSONObject jo = pdArr.getJSONObject(i);
          ki.title = jo.getString("kind");
          ki.id    = jo.getString("id");
          // img_id is stored in subtitle and also used as the icon id for drawableLoader.
          ki.subtitle = jo.getString("img_id");
          ki.summary  = jo.getString("desc");
          
          ki.icon = new RecycleSafeDrawable(drawableLoader.getRoundBitmap(ki.subtitle,new KindIconLoader(this,ki)));
          // subscribed is taken from the local channel list, and special needs both isCreator and
          // a logged-in user, so the value depends on setBbsInfoWidget having run before this
          // parse.
          ki.subscribed =  ( this.pindaoManager.findPindaoIndex(ki.id,"huashuo_pd") >= 0 );
          ki.special = isCreator && this.isLoginUser();
          pdList.add(ki);
        }
      } 
            
      if ( pdList != null && pdList.size() > 0 ) {
        pdGridView.setVisibility(View.VISIBLE);
      }
      else {
        pdGridView.setVisibility(View.GONE);
      }
      
      // Four columns with no vertical spacing, and each cell is 5 dp narrower than a quarter of
      // the usable width.
      pdLayout.columns = 4;
      pdGridView.setNumColumns(pdLayout.columns);
      pdGridView.setHorizontalSpacing(layoutHelper.dpToPx(2));
      pdGridView.setVerticalSpacing(layoutHelper.dpToPx(0));
      int screenW = ScreenUtil.screenWidth-ScreenUtil.dipToPx(this, 7.0)*2;
      // With four columns on the 1080 px example: 1038 / 4 = 259.5, plus 60 gives a row height of
      // 319. cellWidth is then 259 - 15 = 244.
      pdLayout.cellHeight = (int)((double)screenW / pdLayout.columns + ScreenUtil.dipToPx(this, 20.0));
      pdLayout.cellWidth= (int)((double)screenW / pdLayout.columns) - ScreenUtil.dipToPx(this, 5.0);
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)pdGridView.getLayoutParams();
      // Rows = ceil(count / 4); for example 5 channels give (5 + 3) / 4 = 2 rows.
      params.height = (this.pdList.size() + pdLayout.columns-1)/pdLayout.columns * pdLayout.cellHeight;
      pdGridView.setLayoutParams(params);
      pdGridView.setAdapter(new ChannelGridAdapter(this,this,this.pdList));
      
      pdGridView.setOnItemClickListener(new KindClickListener(this));
    }
    catch (Exception e) { 
      e.printStackTrace();
    }
  }
  
  final void showShareDialog() {
    // Two buttons: id 1 shares inside the app through ShareClickListener2, and id 2 shares to
    // other apps through CardListShareAppsClickListener.
    MyAlertDialog dialog = MyAlertDialog.create(this);
    dialog.setTitleText("分享话说链接给朋友们")
      .setContentText("1、传送门链接可以应用内部分享\n2、跨应用分享可以分享至微博等其他应用中")
      .setButton("传送门分享",1,new ShareClickListener2(this))
      .setButton("跨应用分享",2, new CardListShareAppsClickListener(this))
      ;
	 
    dialog.show();
    return;
  }
  final void shareToOthers() {
    Intent intent=new Intent(Intent.ACTION_SEND); 
    intent.setType("text/plain"); // 纯文本 
    // 添加图片 
    intent.setType("image/*");   
    intent.putExtra(Intent.EXTRA_STREAM, drawableLoader.getImageUri(imgId));
    intent.putExtra(Intent.EXTRA_SUBJECT, "这个应用有意思，分享一下");
    // A null descText adds an empty string, so the text always contains the channel name. The same
    // text also goes into sms_body for SMS apps.
    String sharedText = this.getString(R.string.huashuo_share_head)  + "看到了非常有意思的话题频道《" + this.kindName + "》:" 
      + ( descText == null ? "" : descText);
    intent.putExtra(Intent.EXTRA_TEXT, sharedText);
    intent.putExtra("sms_body", sharedText);     
    startActivity(Intent.createChooser(intent, "分享给朋友")); 
  }
  
  final void scheduleHistorySave() {
    // The cache save runs one second later on the UI handler through CardListSaveCacheRunnable.
    this.handler.postDelayed(new CardListSaveCacheRunnable(this), 1000);      
  } 
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results without data are ignored, and resultCode is only logged. Request 100 reloads
    // everything, 1 takes a picked position and 2 applies an edit.
    if ( data != null ) {
      Log.d(TAG,"onActivityResult: req:" + requestCode + " ret:" + resultCode + " intent:" + data);
      if ( requestCode == 100 ) {
        Log.d(TAG,"refresh net-pd-list!");
        requestNetData();
      }
      else if ( requestCode == 1 ) {
        // Missing coordinate extras keep the current values, but a missing loc_addr sets locAddr
        // to null.
        gpsLng = data.getDoubleExtra("gps_lng", gpsLng);
        gpsLat = data.getDoubleExtra("gps_lat", gpsLat);
        locAddr= data.getStringExtra("loc_addr");
        
        double tgLng = TextUtils.roundTo(gpsLng,3);
        double tgLat = TextUtils.roundTo(gpsLat,3);
        String locAddrInfo = "";
        if ( locAddr != null && !locAddr.equals("null") && locAddr.length() >= 3 )
          locAddrInfo =locAddr;    
      }
      else if ( requestCode == 2 ) {
        // The header is updated only when the editor reports edit = true.
        if ( data.getBooleanExtra("edit", false) == true ) {
          Log.d(TAG,"into edit success!");
          
          nameView.setText("" + data.getStringExtra("kind"));
          
          String newAudioId = data.getStringExtra("audio_id");
          long   newAudioLen = data.getLongExtra("audio_len", 0);
          // A missing audio_id extra becomes the text "null" through the "" + prefix.
          this.audioPlay.setAudio(""+newAudioId,newAudioLen);
          imgId = data.getStringExtra("img_id");
          // refreshLogo loads the new image only if pindaoInfo is already set; otherwise the
          // default logo stays.
          refreshLogo();
        }
      }
    }
  }
  
  @Override
  public void onBackPressed() {
    Intent intent = getIntent();
    // When the page was opened with notify = true, this activity finishes and HuashuoViewActivity
    // is launched; super.onBackPressed still runs afterwards in both cases.
    boolean handle = intent.getBooleanExtra("notify",false);
    if ( handle == true ) {
      intent = new Intent(this,HuashuoViewActivity.class);
      this.finish();
      launchActivity(intent);
    }
    super.onBackPressed();
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent must come before initViews, because initViews reads every extra through getIntent.
    setIntent(intent);
    initViews();
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
    // Positions include header rows, so the header count is subtracted. Positions outside
    // postList, such as a header or footer, are ignored.
    int refOffset = postListView.getHeaderViewsCount();
    int pos = position-refOffset;
    Log.d(TAG,"list-pos:::" + pos + " list-size:" + ( this.postList != null ? this.postList.size() : 0));
    if(postList != null && pos < postList.size() && pos>=0) {
      PostItem pi = (PostItem)postList.get(pos);
      Intent intent = new Intent(this,LbbsPostViewActivity.class);
      intent.putExtra("post_id", pi.postId);
      intent.putExtra("kind", kindName);
      intent.putExtra("user_name", pi.userName);
      intent.putExtra("uid", pi.uid);
      intent.putExtra("subject", pi.subject);
      intent.putExtra("simple", pi.simple);
      intent.putExtra("label", label);
      intent.putExtra("create_time", pi.createTime);
      intent.putExtra("distance", pi.distance);
      intent.putExtra("tx_id", pi.txId);
      intent.putExtra("pm", this.kindPm);
      startActivity(intent);
    }
  }
  final void setBbsInfoWidget() {
    Log.d(TAG,"into setBbsInfoWidget! ret-json:" + retJson);
    // Requires "kind", "desc", "user_num", "audio_id", "audio_len" and "img_id". A missing one
    // jumps to the outer catch, leaving the earlier updates in place and skipping the rest. "pm",
    // "creator", the counts and "addr" are read separately and may be absent.
    if ( pindaoInfo != null ) {
      try {
        titleLayout.setTitleText("频道主页");
        nameView.setText("" + pindaoInfo.getString("kind"));
        descText = pindaoInfo.getString("desc");
        descView.setText("" + descText);
        this.memMoreView.setText("更多(" + pindaoInfo.getString("user_num") +")");
        
        int audioId = pindaoInfo.getInt("audio_id");
        long audioLen = pindaoInfo.getLong("audio_len");
        this.audioPlay.setAudio(""+audioId,audioLen);
        
        // The intro is stopped and then played, only on the first info that carries audio.
        if ( audioLen > 0 && firstAudioLoad ) {
          firstAudioLoad = false;
          this.audioPlay.stop();
          this.audioPlay.requestPlay();
        }
        
        imgId = pindaoInfo.getString("img_id");
        refreshLogo();
        
        int pm        = -1;
        boolean creator = false;
        try {
          if ( pindaoInfo.has("pm") )
            pm = pindaoInfo.getInt("pm");
        }
        catch ( Exception ee ) { }
        try {
          if ( pindaoInfo.has("creator") )
            creator = pindaoInfo.getBoolean("creator");
        }
        catch ( Exception ee ) {
          creator = false;
        }
        Log.d(TAG,"kind_pm:" + kindPm + " pm:" + pm + " creator:" + creator);   
        {
          // kindPm and isCreator are set again from this info on every call.
          kindPm = pm;
          isCreator = false;
          if ( pm >= 0 || creator ) {
            isCreator = true;
            opView.setVisibility(View.VISIBLE);  
            // Only the creator or a pm of 0 gets the add-manager control; other managers get the
            // op area, the add-linked-channel control and the visitor "more" link.
            if ( creator || this.kindPm==0 ) {
              addManagerView.setVisibility(View.VISIBLE);
            }
            addNetPdView.setVisibility(View.VISIBLE);
            netPdTipsArea.setVisibility(View.VISIBLE);
            this.visitorMoreView.setVisibility(View.VISIBLE);
            this.visitorMoreView.setText("更多(...)");
          }
        }
        try {  
        	 // The feed count shown is posts plus replies, for example post_num 12 and reply_num
        	 // 30 give "更多(42)". A missing count skips both texts.
        	 int postNum = pindaoInfo.getInt("post_num");
          int replyNum= pindaoInfo.getInt("reply_num");
          pindaoInfo.getInt("net_pd_num");          
          postMoreView.setText("更多(" + postNum +")");
          feedMoreView.setText("更多(" + (postNum + replyNum ) +")");
        }
        catch ( Exception ee ) { 
          ee.printStackTrace();
        }
        try {
          unknownAddr = pindaoInfo.getString("addr");
          addrView.setText(unknownAddr);
        }
        catch ( Exception e ) {
          e.printStackTrace();
        }
      } catch (Exception e) {e.printStackTrace();}
    }
  }
  
  AdapterView.OnItemClickListener postItemClickListener = new HeaderAwareItemClickListener(this);
  /**
   * Attached to the feed list in parseFeedList after each successful parse.
   */
  AdapterView.OnItemClickListener  feedItemClickListener = new PortalItemClickListener(this);
  MyAlertDialog pendingDialog = null;
  String pendingText = null;
  
  MemberItem currentMember = null;
  AdapterView.OnItemLongClickListener memLongClickListener = new PindaoItemLongClickListener(this);
  
  RequestCallback pdRequestListener = new DeleteAdminCallback(this);
  MyAlertDialog secondaryDialog = null;
  
  NewsItem pdItem = null;
  /** Cleared after each linked-channel delete reply (DeleteKindCallback). */
  boolean loading = false;
  AdapterView.OnItemLongClickListener pdLongClickListener = new KindLongClickListener(this);
  RequestCallback memRequestListener=new DeleteKindCallback(this);
  /**
   * Declared here but assigned and hidden in initViews, together with postTipsArea.
   */
  View feedTipsArea;
}
