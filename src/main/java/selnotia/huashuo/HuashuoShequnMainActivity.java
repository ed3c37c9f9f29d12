/*
 * Shows one community's home page: it reads the community's kind, logo, description and name from
 * the launching intent, binds the header, two post lists and two grids, then posts a refresh task
 * through the handler. loadNetData gathers coordinates from application attributes, falls back to
 * values stored in the system-info table, and sends one index request whose results go to
 * requestCallback. The onXxxLoaded handlers each need a JSON object whose "ret" flag is true; they
 * rebuild a list field and attach a fresh adapter over it. clearLists empties those same list
 * fields before each load. onCreate must create the image caches and default drawables before
 * initFromIntent runs, because initFromIntent and loadLogo read them.
 */
package selnotia.huashuo;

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
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.db.KeyValueDb;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.lbbs.LbbsBaseActivity;
import selnotia.lbbs.LbbsHotPostsActivity;
import selnotia.lbbs.LbbsHotVisitorsActivity;
import selnotia.lbbs.LbbsLastPostsActivity;
import selnotia.lbbs.LbbsPostViewActivity;
import selnotia.lbbs.NewsItem;
import selnotia.lbbs.PostItem;
import selnotia.pindao.PindaoHotListActivity;
import selnotia.pindao.PindaoMember;
import selnotia.richtext.CircleParser;
import selnotia.richtext.ShareInfo;
import selnotia.util.ListViewUtils;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.ImageViewComm;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuashuoShequnMainActivity extends LbbsBaseActivity
  implements AdapterView.OnItemClickListener , PortalInfoProvider
{
  public static String TAG = "LbsMainCardListActivity-TAG";

  /**
   * Static, so the fallback-location toast appears at most once while this class stays loaded in
   * the process, across every instance of the activity.
   */
  static boolean toastShown = false;

  Drawable attentionDrawable;

  /**
   * Replaced by a new list on each successful hot-post parse; onItemClick indexes into whichever
   * list is current.
   */
  private List hotPosts;

  List activePosts;
  List members;

  private List pendingList;

  ListView hotPostsList;
  ListView feedList;

  GridView memberGrid;
  GridView kindGrid;

  String appKind;
  String name;
  TextView nameView;
  TextView descView;
  TextView downAppView;
  TextView memNumView;
  TextView postMoreView;
  TextView feedMoreView;
  TextView pdMoreView;
  TextView memMoreView;
  /**
   * Stays null until onKindsLoaded first builds it; clearLists checks for null before clearing.
   */
  ArrayList kindItems = null;

  protected Intent launchIntent = null;

  String appUrl = null;
  String desc = "";
  String logo = "";
  String addr = "未知地址";

  Drawable defaultImage=null;

  ImageView logoView = null;
  TextView locAddrView = null;
  View createAppBtn = null;
  View contentBody = null;
  Drawable logoDrawable=null;
  View loadingView;
  TextView loadText;
  View loadResultView;
  TextView retInfoView;
  View refreshButton;
  View spareView;

  /**
   * Only read here by the log line in updateBbsInfo.
   */
  JSONObject lastResponse=null;

  /**
   * Zero in both coordinates counts as having no fix; see the threshold test in loadNetData.
   */
  double gpsLng=0;
  double gpsLat=0;
  String locAddr=null;
  boolean locationReady=false;

  boolean hasLocation=false;
  KeyValueDb keyValueDb=null;
  ScreenUtil screenUtil=null;

  UserAvatarCache avatarCache=null;
  CutImgCache imageCache=null;
  CutImgCache secondaryImageCache=null;
  HttpRequester requester=null;
  HttpRequester requester2=null;
  HttpRequester requester3=null;
  HttpRequester requester4=null;
  HttpRequester requester5=null;

  boolean dataLoaded=false;

  /**
   * While null, loadLogo keeps the default logo and updateBbsInfo does nothing.
   */
  JSONObject bbsInfo=null;

  boolean autoRefresh=true;

  TitleLayout titleLayout=null;

  /**
   * These listeners and configs are built during field initialisation and each holds a reference
   * to this activity.
   */
  RequestCallback requestCallback=new ShequnInfoLoadCallback(this);
  AdapterView.OnItemClickListener feedItemClickListener=new PostItemClickListener(this);
  /**
   * Gets columns, rowHeight and cellWidth in onMembersLoaded; kindGridConfig gets them in
   * onKindsLoaded.
   */
  ShequnGridConfig memberGridConfig=new ShequnGridConfig(this);
  ShequnGridConfig kindGridConfig=new ShequnGridConfig(this);
  /**
   * Created on the thread that builds the activity, so posted tasks run on that thread's looper.
   */
  final Handler handler = new Handler();
  final Runnable noOpTask=new NoOpRunnable(this);
  AdapterView.OnItemClickListener mainItemClickListener=new ShequnMainItemClickListener(this);

  /**
   * Gives the view a square size of width by width pixels. If the view has no layout params, it
   * creates RelativeLayout params; existing params are cast to RelativeLayout params, so any other
   * params type throws ClassCastException. A null view is only logged.
   */
  static void setSquareSize(View imgArea, int width)
  {
    if(imgArea != null){
      RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)imgArea.getLayoutParams();
      if(layoutParams==null){
        layoutParams=new RelativeLayout.LayoutParams(width, width);
      }
      else{
        layoutParams.width=width;
        layoutParams.height=width;
      }
      imgArea.setLayoutParams(layoutParams);
    }
    else
      Log.d(TAG,"imgArea:"+imgArea);
  }

  /**
   * Reads the intent extras, binds every view and listener, then schedules a refresh. Both
   * onCreate and onNewIntent call it, so each new intent rebinds the listeners and schedules
   * another load.
   */
  private void initFromIntent()
  {
    Intent intent = getIntent();

    this.appKind = intent.getStringExtra("app_kind");
    this.logo = intent.getStringExtra("logo");
    this.desc = intent.getStringExtra("desc");
    this.name = intent.getStringExtra("name");

    ScreenUtil.getScreenWidth(this);
    this.logoView=((ImageView)findViewById(R.id.bbs_logo));
    // The default logo is shown first; loadLogo only replaces it when a drawable is available.
    this.logoView.setBackgroundDrawable(this.logoDrawable);
    this.nameView=((TextView)findViewById(R.id.name));
    this.locAddrView=((TextView)findViewById(R.id.loc_addr));
    this.descView=((TextView)findViewById(R.id.desc));
    this.downAppView=((TextView)findViewById(R.id.down_app));
    this.memNumView=((TextView)findViewById(R.id.mem_num));

    this.nameView.setText(""+this.name);
    this.descView.setText(""+this.desc);
    this.descView.setOnClickListener(new ShowShequnIntroClickListener(this));

    this.loadLogo();

    this.downAppView.setOnClickListener(new OpenBrowserClickListener(this));
    this.screenUtil=new ScreenUtil(this);
    ScreenUtil.getScreenWidth(this);
    this.createAppBtn = findViewById(R.id.create_app_btn);
    this.createAppBtn.setOnClickListener(new OpenShequnCreatorClickListener(this));
    this.contentBody = findViewById(R.id.content_body);
    // The content body starts hidden.
    this.contentBody.setVisibility(View.GONE);
    this.hotPostsList=((ListView)findViewById(R.id.post_listview));
    // Wraps a bitmap from imageCache, which is why onCreate must create imageCache before this
    // method runs.
    this.hotPostsList.setDivider(new RecycleSafeDrawable(this.imageCache.loadResource(R.drawable.home_funcion_line)));
    this.feedList=((ListView)findViewById(R.id.feed_listview));
    this.feedList.setDivider(new RecycleSafeDrawable(this.imageCache.loadResource(R.drawable.home_funcion_line)));
    this.memberGrid=((GridView)findViewById(R.id.mem_gridview));
    this.kindGrid=((GridView)findViewById(R.id.pd_gridview));
    this.memberGrid.setSelector(R.anim.grid_light);
    this.kindGrid.setSelector(R.anim.grid_light);
    this.postMoreView=((TextView)findViewById(R.id.post_more));
    this.feedMoreView=((TextView)findViewById(R.id.feed_more));
    this.memMoreView=((TextView)findViewById(R.id.mem_more));
    this.pdMoreView=((TextView)findViewById(R.id.pd_more));
    this.postMoreView.setOnClickListener(new OpenActivityClickListener(this,LbbsHotPostsActivity.class));
    this.feedMoreView.setOnClickListener(new OpenActivityClickListener(this,LbbsLastPostsActivity.class));
    this.memMoreView.setOnClickListener(new OpenActivityClickListener(this,LbbsHotVisitorsActivity.class));
    this.pdMoreView.setOnClickListener(new OpenActivityClickListener(this,PindaoHotListActivity.class));
    this.postMoreView.setVisibility(View.VISIBLE);
    this.feedMoreView.setVisibility(View.VISIBLE);
    this.memMoreView.setVisibility(View.VISIBLE);
    this.pdMoreView.setVisibility(View.VISIBLE);
    this.loadingView=findViewById(R.id.loading);
    this.loadText=((TextView)findViewById(R.id.loadText));
    this.loadResultView=findViewById(R.id.load_result);
    this.retInfoView=((TextView)findViewById(R.id.ret_info));
    this.refreshButton=findViewById(R.id.refresh);
    this.refreshButton.setOnClickListener(new RefreshClickListener(this));

    this.titleLayout=((TitleLayout)findViewById(R.id.title_area));
    // Unlike nameView above, a missing name gives an empty prefix here rather than "null".
    this.titleLayout.setTitleText(""+(this.name==null?"":this.name)+"的社群主页");
    this.titleLayout.setRefreshClickListener(new ReloadClickListener(this));
    this.titleLayout.setInfoProvider(this);
    this.titleLayout.setButtonVisibility(true, true, true);

    // An empty list lets onItemClick's bounds check reject clicks before any data arrives.
    this.hotPosts =new ArrayList();

    this.hotPostsList.setOnItemClickListener(this);

    // The refresh runs on a later pass of the handler's message loop, at least 50 ms after this
    // method returns, so onCreate completes first.
    handler.postDelayed(new ShequnMainRefreshTask(this), 50L);
  }

  private void loadLogo()
  {
    // The cast requires the bbs_logo view in the layout to be an ImageViewComm.
    this.logoView=((ImageView)findViewById(R.id.bbs_logo));
    ((ImageViewComm)this.logoView).setImageUrl(this.logo);
    Log.d(TAG,"lbbs-logo img-id:"+this.logo+" logo-view:"+this.logoView);

    Drawable bitmapDrawable;
    // The logo goes through the cache only after community info has arrived and the id is not "0";
    // otherwise the default logoDrawable is used. The callback is bound to logoView so it can
    // reach the view later.
    if ((this.bbsInfo != null) && (!this.logo.equals("0"))) {
      bitmapDrawable = new RecycleSafeDrawable(this.imageCache.getBitmap(this.logo, new SetActivityBackgroundCallbackSimple(this,this.logoView)));
    }
    else {
      bitmapDrawable=this.logoDrawable;
    }

    if(bitmapDrawable!=null)
      this.logoView.setBackgroundDrawable(bitmapDrawable);
  }

  @Override
  public final ShareInfo getPortalInfo()
  {
    // Supplies share data for the title bar, which registers this activity as its info provider in
    // initFromIntent.
    return CircleParser.buildInfo( this.appKind, this.name);
  }

  final void loadNetData()
  {
    // Runs clearLists first so adapters still bound to the old lists show nothing stale while the
    // request is pending.
    Log.d(TAG, "into getNetData");

    clearLists();

    SelnotiaApplication application=(SelnotiaApplication)getApplication();
    try
    {
      // Each attribute is read in its own try. A missing value fails on unboxing or casting, which
      // leaves that field at its previous value and lets the other reads go ahead.
      this.gpsLng=((Double)application.getAttribute("gps_lng")).doubleValue();
    }
    catch(Exception e){
      Log.d(TAG, ""+e.getLocalizedMessage());
    }

    try
    {
      this.gpsLat=((Double)application.getAttribute("gps_lat")).doubleValue();
    }
    catch(Exception e){
      Log.d(TAG, ""+e.getLocalizedMessage());
    }

    try
    {
      this.locAddr=((String)application.getAttribute("loc_addr"));
    }
    catch(Exception e){
      Log.d(TAG, ""+e.getLocalizedMessage());
    }

    // no current fix: fall back to the last stored location
    if (Math.abs(this.gpsLng) + Math.abs(this.gpsLat) < 0.1D)
    {
      // Fallback test example: lng 0.03 and lat 0.05 sum to 0.08, below 0.1, so the stored
      // location is used.
      Log.d(TAG, "from the selnotiaDb  get last gps_info!");

      String gpsLngStr = this.dbHelper.getSystemInfoValue("gps_lng");
      String gpsLatStr = this.dbHelper.getSystemInfoValue("gps_lat");
      double lastLng = 0.0D;
      double lastLat = 0.0D;
      // lastLng and lastLat are only parsed when the stored text is decimal. They are used only in the toast
      // text.
      if (TextUtils.isDecimal(gpsLngStr)) {
        lastLng = Double.parseDouble(gpsLngStr);
      }
      if (TextUtils.isDecimal(gpsLatStr)) {
        lastLat = Double.parseDouble(gpsLatStr);
      }
      // locAddr is overwritten from the table even if the stored coordinates then fail the decimal
      // check.
      this.locAddr = this.dbHelper.getSystemInfoValue("loc_addr");
      // Both stored strings must be decimal. Otherwise the coordinates keep their earlier values,
      // and the request below is still sent with them.
      if ((gpsLngStr != null) && (gpsLatStr != null) && TextUtils.isDecimal(gpsLngStr) && TextUtils.isDecimal(gpsLatStr))
      {
        this.gpsLng = Double.parseDouble(gpsLngStr);
        this.gpsLat = Double.parseDouble(gpsLatStr);
        // A null address, the literal text "null", or text shorter than 3 characters is replaced
        // with a placeholder.
        if (this.locAddr==null || this.locAddr.equals("null") || this.locAddr.length() < 3) {
          this.locAddr = "未知地点";
        }
        String lastLocation = this.locAddr + "(" + TextUtils.roundTo(lastLng, 2) + "," + TextUtils.roundTo(lastLat, 2) + ")";

        // The flag is set after the check, so later loads in this process stay silent.
        if (!toastShown)
        {
          Toast.makeText(this, "GPS定位较慢，使用上次的定位数据：" + lastLocation, Toast.LENGTH_LONG).show();
        }
        toastShown = true;
      }
    }
    // The callback has to be set before request() is called.
    this.requester.setCallback(this.requestCallback);
    // The arguments are alternating key/value pairs: app_kind, both coordinates and the stored
    // "ibg_udid" value as uid.
    this.requester.request(R.string.shequn_index_url, new Object[] { "app_kind", this.appKind, "gps_lng", Double.valueOf(this.gpsLng), "gps_lat", Double.valueOf(this.gpsLat), "uid", this.dbHelper.getSystemInfoValue("ibg_udid")});
  }

  final void onHotPostsLoaded(JSONObject json)
  {
    try
    {
      // If "ret" is false, hotPosts keeps whatever clearLists left. If a required key is missing,
      // the exception is swallowed and no adapter is set.
      if ((json != null) && (json.getBoolean("ret")))
      {
        JSONArray array = json.getJSONArray("hotp_list");

        this.hotPosts =new ArrayList();
        for (int i = 0; i < array.length(); i++)
        {
          JSONObject obj = array.getJSONObject(i);

          // Required keys: create_time, post_id, reply_num, subr_num, subject, uid, user_name,
          // audio_id and audio_len. tx_id, img and loc_addr are optional.
          PostItem item=new PostItem();
          item.createTime=obj.getLong("create_time");
          item.postId=obj.getString("post_id");
          item.replyNum=obj.getLong("reply_num");
          item.subrNum=obj.getLong("subr_num");
          item.subject=obj.getString("subject");
          item.uid=obj.getString("uid");
          item.userName=obj.getString("user_name");
          item.audioId=obj.getString("audio_id");
          item.audioLen=obj.getLong("audio_len");
          item.defaultAvatar=this.defaultImage;

          boolean txFailed=false;
          try{
            item.txId=obj.getString("tx_id");
          }
          catch(Exception ex){
            // A missing tx_id leaves txId null, so no avatar load is started below.
            txFailed=true;
          }
          if(txFailed)
            item.txId=null;
          try{
            item.hasImg=obj.getBoolean("img");
          }
          catch(Exception ex){
          }
          if(obj.has("loc_addr"))
            item.locAddr=obj.getString("loc_addr");

          // An id of null or "0" means no image. The third callback argument is 0 for the avatar
          // load and 1 for the image load.
          item.avatarDrawable=item.txId==null||item.txId.equals("0")?null: new RecycleSafeDrawable(this.avatarCache.loadImage(item.txId, new PostImageCallback(this,item,0)));
          item.imageDrawable=item.imgId==null||item.imgId.equals("0")?null: new RecycleSafeDrawable(this.avatarCache.loadImage(item.imgId, new PostImageCallback(this,item,1)));

          this.hotPosts.add(item);
        }
        this.hotPostsList.setAdapter(new PostAdapter(this,this, this.hotPosts));

        // Called after setAdapter so the helper works from the new rows.
        ListViewUtils.setHeightToContent(this.hotPostsList);
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Fills the header from bbsInfo. Title, name, description, member count and logo share one try,
   * so a missing key skips every field after it, including app_url.
   */
  final void updateBbsInfo()
  {
    Log.d(TAG, "into setBbsInfoWidget! ret-json:" + this.lastResponse);

    if (this.bbsInfo != null) {
      try
      {
        // The title uses the name from the intent, not bbsInfo's name.
        this.titleLayout.setTitleText(this.name+"的社群主页");
        this.nameView.setText(""+this.bbsInfo.getString("name"));
        this.descView.setText(""+this.bbsInfo.getString("desc"));
        this.memNumView.setText(this.bbsInfo.getString("user_num") +"下载");
        // logo must be updated before loadLogo, which reads it. Because bbsInfo is non-null here,
        // loadLogo goes through the image cache.
        this.logo=this.bbsInfo.getString("logo");
        this.loadLogo();

        // addr has its own try, so a missing address still lets app_url be read.
        try{
          this.addr=this.bbsInfo.getString("addr");
          this.locAddrView.setText(addr);
        }
        catch(Exception ex){
          ex.printStackTrace();
        }

        this.appUrl=this.bbsInfo.getString("app_url");
      }
      catch (Exception e){
        e.printStackTrace();
      }
    }
  }



  final void onActivePostsLoaded(JSONObject json)
  {
    try
    {
      // Unlike the hot posts, the list is reset before the "ret" check. A failed response leaves
      // activePosts empty while the old adapter stays attached.
      activePosts =new ArrayList();

      if ((json != null) && (json.getBoolean("ret")))
      {
        JSONArray array = json.getJSONArray("actp_list");

        for (int i = 0; i < array.length(); i++)
        {
          JSONObject obj = array.getJSONObject(i);

          PostItem item=new PostItem();
          item.createTime=obj.getLong("create_time");
          item.postId=obj.getString("post_id");
          item.replyNum=obj.getLong("reply_num");
          item.subrNum=obj.getLong("subr_num");
          item.subject=obj.getString("subject");
          item.uid=obj.getString("uid");
          item.userName=obj.getString("user_name");
          item.audioId=obj.getString("audio_id");
          item.audioLen=obj.getLong("audio_len");
          item.defaultAvatar=this.defaultImage;
          boolean txFailed=false;
          try{
            item.txId=obj.getString("tx_id");
          }
          catch(Exception ex){
            txFailed=true;
          }
          if(txFailed)
            item.txId=null;

          try{
            item.hasImg=obj.getBoolean("img");
          }
          catch(Exception ex){
          }
          if(obj.has("loc_addr"))
            item.locAddr=obj.getString("loc_addr");

          // Same rule as the hot posts: an id of null or "0" means no drawable; 0 marks the avatar
          // load and 1 the image load.
          item.avatarDrawable=item.txId==null||item.txId.equals("0")?null: new RecycleSafeDrawable(this.avatarCache.loadImage(item.txId, new PostImageCallback(this,item,0)));
          item.imageDrawable=item.imgId==null||item.imgId.equals("0")?null: new RecycleSafeDrawable(this.avatarCache.loadImage(item.imgId, new PostImageCallback(this,item,1)));

          activePosts.add(item);
        }
        this.feedList.setAdapter(new PostAdapter(this,this, this.activePosts));

        ListViewUtils.setHeightToContent(this.feedList);
        // The feed click listener is only attached after a successful parse.
        this.feedList.setOnItemClickListener(this.feedItemClickListener);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Parses members into a new list. The grid is laid out after the try even when parsing fails, so
   * a failed or empty response gives a zero-height grid.
   */
  final void onMembersLoaded(JSONObject json)
  {
    List<PindaoMember> memberList=new ArrayList();
    members=memberList;
    try
    {
      if ((json != null) && (json.getBoolean("ret")))
      {
        JSONArray array = json.getJSONArray("mem_list");

        for (int i = 0; i < array.length(); i++)
        {
          JSONObject obj = array.getJSONObject(i);

          PindaoMember pindaoMember=new PindaoMember();
          // pm, creator with create_time, distance and save_time are optional; uid, name and tx_id
          // are required. lastSeen is filled from the "distance" value.
          if(obj.has("pm"))
            pindaoMember.role=obj.getInt("pm");
          pindaoMember.memberId=obj.getString("uid");
          pindaoMember.name=obj.getString("name");
          pindaoMember.defaultAvatar=this.defaultImage;
          pindaoMember.photoUrl=obj.getString("tx_id");
          pindaoMember.isCreator=false;
          try{
            if(obj.has("creator")){
              pindaoMember.isCreator=obj.getBoolean("creator");
              pindaoMember.createTime=obj.getLong("create_time");
            }
          }
          catch(Exception e){
          }
          try{
            pindaoMember.lastSeen=obj.getLong("distance");
          }
          catch(Exception e){
          }
          try{
            pindaoMember.joinTime=obj.getLong("save_time");
          }
          catch(Exception e){
          }

          // A tx_id of null or "0" means no avatar is loaded.
          pindaoMember.avatarDrawable=pindaoMember.photoUrl==null||pindaoMember.photoUrl.equals("0")?null: new RecycleSafeDrawable(this.avatarCache.loadImage(pindaoMember.photoUrl, new UserAvatarCallback(this,pindaoMember)));

          memberList.add(pindaoMember);
        }

      }
    }
    catch (Exception e){
      e.printStackTrace();
    }

    this.memberGridConfig.columns=5;
    int columns= this.memberGridConfig.columns;
    this.memberGrid.setNumColumns(columns);

    this.memberGrid.setHorizontalSpacing(this.screenUtil.dpToPx(2));
    this.memberGrid.setVerticalSpacing(this.screenUtil.dpToPx(2));
    // Example: if screenWidth is 1080 and dipToPx gives 21 for 7 and 63 for 21, width is 1038.
    // cellWidth is 1038/5 = 207 (integer division), and rowHeight is 63 + 207 = 270.
    int width=ScreenUtil.screenWidth-ScreenUtil.dipToPx(this,7d)*2;
    this.memberGridConfig.rowHeight=ScreenUtil.dipToPx(this,21d)+(width/ this.memberGridConfig.columns);
    this.memberGridConfig.cellWidth=width/ this.memberGridConfig.columns;

    // grid height: number of rows times the row height
    LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)this.memberGrid.getLayoutParams();
    // Rows are rounded up: 12 members gives (12+4)/5 = 3 rows, so 3 × 270 = 810 px.
    layoutParams.height=((this.members.size()+ this.memberGridConfig.columns-1)/columns)* this.memberGridConfig.rowHeight;
    this.memberGrid.setLayoutParams(layoutParams);

    this.memberGrid.setAdapter(new PindaoUserGridAdapter(this,this, this.members));
    this.memberGrid.setOnItemClickListener(new UserItemClickListener(this));
  }

  final void onKindsLoaded(JSONObject json)
  {
    try
    {
      // A null json still builds an empty list and a zero-height grid. A "ret" of false skips
      // everything and leaves kindItems and the grid untouched.
      if ((json == null) || (json.getBoolean("ret")))
      {
        kindItems =new ArrayList();
        if ((json != null) && (json.getBoolean("ret")))
        {
          JSONArray array = json.getJSONArray("pd_list");

          for (int i = 0; i < array.length(); i++)
          {
            NewsItem item = new NewsItem();
            JSONObject obj = array.getJSONObject(i);
            item.title = obj.getString("kind");
            item.id = obj.getString("id");
            // subtitle holds the image id, which is then used as the key for the round icon.
            item.subtitle = obj.getString("img_id");
            item.summary= obj.getString("desc");
            item.icon=new RecycleSafeDrawable(this.imageCache.getRoundBitmap(item.subtitle, new KindIconCallback(this,item)));

            this.kindItems.add(item);
          }

        }
        this.kindGridConfig.columns=4;
        int columns= this.kindGridConfig.columns;
        this.kindGrid.setNumColumns(columns);

        this.kindGrid.setHorizontalSpacing(this.screenUtil.dpToPx(2));
        this.kindGrid.setVerticalSpacing(this.screenUtil.dpToPx(2));
        int width=ScreenUtil.screenWidth- ScreenUtil.dipToPx(this, 7.0)*2;
        // Example with width 1038 and dipToPx(31) = 93: 259.5 + 93 = 352.5, which truncates to
        // 352. cellWidth is 259 − dipToPx(5), so 244 if that is 15.
        this.kindGridConfig.rowHeight=(int)((double)width/ this.kindGridConfig.columns+ScreenUtil.dipToPx(this,31d));
        this.kindGridConfig.cellWidth=(width/ this.kindGridConfig.columns)-ScreenUtil.dipToPx(this,5.0);

        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)this.kindGrid.getLayoutParams();
        // Rows are rounded up over 4 columns: 5 kinds gives 2 rows, so 2 × 352 = 704 px.
        layoutParams.height=((this.kindItems.size()+ this.kindGridConfig.columns-1)/columns)* this.kindGridConfig.rowHeight;
        this.kindGrid.setLayoutParams(layoutParams);

        this.kindGrid.setAdapter(new KindGridAdapter(this,this, this.kindItems));
        this.kindGrid.setOnItemClickListener(new ShequnKindItemClickListener(this));
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Empties the current lists in place, so any adapter built over one of them also shows nothing.
   * The load handlers then replace these fields with new lists.
   */
  final void clearLists()
  {
    if (this.hotPosts != null) {
      this.hotPosts.clear();
    }
    if (this.activePosts != null) {
      this.activePosts.clear();
    }
    if (this.members != null) {
      this.members.clear();
    }
    if (this.pendingList != null) {
      this.pendingList.clear();
    }
    if (this.kindItems != null)
      this.kindItems.clear();
    if (this.kindItems != null)
      this.kindItems.clear();
  }

  @Override
  public void onBackPressed()
  {
    // When launched with "notify", this finishes, opens HuashuoViewActivity, and still runs the
    // normal back handling afterwards.
    if (getIntent().getBooleanExtra("notify", false))
    {
      Intent intent=new Intent(this, HuashuoViewActivity.class);
      finish();
      startActivityNoResult(intent);
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
    setContentView(R.layout.huashuo_shequn_main);

    this.defaultImage = getResources().getDrawable(R.drawable.nm);
    // Created before the defaultBitmap assignment and before initFromIntent, both of which use it.
    this.imageCache = new CutImgCache(this,200,200);
    this.keyValueDb = new KeyValueDb(this);
    this.requester = new HttpRequester(this);


    this.avatarCache =new UserAvatarCache(this);

    this.imageCache.defaultBitmap=this.imageCache.loadResource(R.drawable.home_commercial_top_bg);
    // Wraps the default bitmap set on the previous line, so the two lines must stay in this order.
    this.logoDrawable=new RecycleSafeDrawable(this.imageCache.defaultBitmap);

    this.attentionDrawable=new RecycleSafeDrawable(this.imageCache.loadResource(R.drawable.attention_usually));

    // Must run last: it reads imageCache, logoDrawable and the view tree set up above.
    initFromIntent();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Header rows shift positions, so they are subtracted; the check below rejects header, footer
    // and stale positions.
    int readPos=position-this.hotPostsList.getHeaderViewsCount();
    Log.d(TAG,"list-pos:::"+readPos+" list-size:"+(this.hotPosts!=null?this.hotPosts.size():0));

    if(this.hotPosts!=null && readPos<this.hotPosts.size() && readPos>=0) {
      PostItem item = (PostItem) this.hotPosts.get(readPos);
      Intent intent = new Intent(this, LbbsPostViewActivity.class);
      intent.putExtra("post_id", item.postId);
      intent.putExtra("kind", item.kind);
      intent.putExtra("user_name", item.userName);
      intent.putExtra("uid", item.uid);
      intent.putExtra("subject", item.subject);
      intent.putExtra("simple", item.simple);
      intent.putExtra("label", 0);
      intent.putExtra("create_time",item.createTime);
      intent.putExtra("distance", item.distance);
      intent.putExtra("tx_id", item.txId);
      // label 0 and pm −1 are fixed values here, not taken from the post.
      intent.putExtra("pm", -1);
      startActivity(intent);
    }
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // setIntent makes getIntent() in initFromIntent and onBackPressed see the new extras.
    setIntent(intent);
    initFromIntent();
  }
}
