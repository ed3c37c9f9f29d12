/*
 * Shows the people who visited a kind given by the intent extras "kind_id" and "kind", fetched
 * page by page from the server. onCreate builds the image caches and an HttpRequester whose
 * responses go to a VisitorsListCallback, then initViews wires the views and posts a short delayed
 * reload. Each request (requestVisitors) first picks the location to send: it uses the
 * application's GPS attributes, or the last values stored in selnotiaDb when those are near zero.
 * groupByDate splits dataList into today, yesterday and earlier sections by join time. A pageIndex
 * of -2 is treated as "no more pages" by the request and click paths.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.image.CutImgCache;
import selnotia.image.UserAvatarCache;
import selnotia.pindao.MemberItem;
import selnotia.richtext.ChannelParser;
import selnotia.richtext.ShareInfo;
import selnotia.util.DateUtil;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class LbbsMainVisitorsActivity extends LbbsBaseActivity implements PortalInfoProvider
{
   public static String logTag = "LbbsMainVisitorsActivity-TAG";
   /**
    * Static, so it is shared by every instance in the process and the stored-location toast is
    * shown at most once per process.
    */
   static boolean gpsToastShown = false;
   ListView listView;

   SectionGridAdapter adapter = null;

   int pageOffset = 0;
   int pageSize = 0;
   int retryCount = 0;

   ArrayList dataList;
   ArrayList dtList;

   Drawable placeholderDrawable = null;

   View headerView = null;
   String kindId ;

   @SuppressWarnings("unused")
   private static ArrayList filterByTime(ArrayList visitors, long tend, long tbegin){
      ArrayList result = new ArrayList();
      
      for(int i = 0; visitors != null && i < visitors.size(); i++){
         MemberItem dg = (MemberItem)visitors.get(i);
         if( dg.joinTime > tbegin && dg.joinTime <= tend ){
            result.add(dg);
         }
      }

      return result;
   }
   
   @SuppressWarnings("unchecked")
   public final void groupByDate(){

      // The section bounds are all in seconds, so joinTime is compared in seconds too.
      final long now_t = System.currentTimeMillis()/1000;

      // Lower bounds of the three sections, newest first. Traced with tend starting at now, the
      // ranges are (todayStart, now], (yesterdayStart, todayStart] and (Integer.MIN_VALUE,
      // yesterdayStart], so a joinTime later than now lands in no section.
      long sarr[] = {
       DateUtil.getTodayStart().getTimeInMillis() / 1000  //今天
      ,DateUtil.getYesterdayStart().getTimeInMillis() / 1000 // 昨天
      ,Integer.MIN_VALUE 
      };

      String tiparr[] = {
       "今天"
      ,"昨天"
      ,"昨天之前"
      };

      dtList = new ArrayList();

      long tend = now_t;
      for(int i = 0; i < sarr.length; i++){
         long tbegin = sarr[i];
         SectionItem dt = new SectionItem();
         dt.title = tiparr[i];
         dt.id = tbegin;
         dt.list = filterByTime(dataList, tend, tbegin);

         dtList.add(dt);
         // Each section's upper bound becomes the previous section's lower bound, so the ranges
         // neither overlap nor leave gaps.
         tend = tbegin;

         Log.d(logTag, "dtlist-tips:" + dt.title + " data-size:" + ( dt.list != null ? dt.list.size(): 0) );
      }

      // 删除空的分类
      for(int i = dtList.size() - 1; i >= 0; i--){
         SectionItem dt = (SectionItem)dtList.get(i);
         if( dt.list == null || dt.list.size() == 0) dtList.remove(dt);
      }
   }


   View[] dayViews = new View[3];

   LoadingStatusLayout loadingLayout = null;
   View loadingView = null;

   TextView loadText = null;

   View loadResultView = null;

   TextView retInfo = null;
   View refreshView = null;

   View emptyView = null;

   double gpsLng = 0.0;
   double gpsLat = 0.0;
   String locAddr = null;

   String kindName = null;

   /**
    * Page number for the next request: the server offset is pageIndex * pageLength, and -2 marks
    * the last page.
    */
   int pageIndex = 0;
   int pageLength = 100;

   /**
    * A value of 1 is treated by the click listeners as a load in progress.
    */
   int loadState = 0;

   UserAvatarCache imageLoader = null;
   CutImgCache bitmapCache = null;
   CutImgCache thumbCache = null;

   HttpRequester requestHelper = null;

   boolean refreshing = false;

   ScreenUtil locationHelper = null;

   final Handler uiHandler = new Handler ();

   TitleLayout titleLayout = null;
   boolean loadDone = false;

   // json fetched from net
   JSONObject responseJson = null;
   /**
    * Created with the field, but only takes effect once onCreate registers it on requestHelper.
    */
   RequestCallback netListener = new VisitorsListCallback(this);
   boolean loadingFlag = false;

   /**
    * Footer retry: it does nothing while loading, after the last page (with a toast), or while
    * loadingFlag is set. Otherwise it requests the current pageIndex again.
    */
   class VisitorsRetryClickListener implements View.OnClickListener{

      @Override
      @SuppressWarnings("unchecked")
      public void onClick(View v){

         if (loadState == 1) {
            Log.d(logTag, "loading...");
            return;
         }

         if( loadDone ) {
            if( pageIndex == -2 ){
               Toast.makeText(LbbsMainVisitorsActivity.this, "已经是最后一页.", Toast.LENGTH_SHORT).show();
               return;
            }
         }

         if( loadingFlag ) {
            Log.d(logTag, "just click once");
            return;
         }

         requestVisitors();
      }
   }

   /**
    * Manual refresh starts again from page zero and marks the load as a user refresh.
    */
   class VisitorsRefreshClickListener implements View.OnClickListener{

      @Override
      public void onClick(View v){
         pageIndex = 0;
         refreshing = true;
         reloadData();
      }
   }

   /**
    * Posted from initViews so the first load runs after view setup. It also clears retryCount and
    * the refreshing mark before reloading.
    */
   class VisitorsRefreshRunnable implements Runnable{

      public void run(){
         pageIndex = 0;
         retryCount = 0;
         refreshing = false;
         reloadData();
      }
   }

   class VisitorsReloadClickListener implements View.OnClickListener{

      @Override
      public void onClick(View v){
         // Scrolls to the first row of the page being loaded, e.g. pageIndex 1 with 100 rows per
         // page gives position 101.
         listView.setSelection(pageIndex * pageLength + 1);

         if (loadState == 1) {
            Log.d(logTag, "loading...");
            return;
         }

         requestVisitors();
      }
   }
   
   class SaveCacheRunnable2 implements Runnable{

      @Override
      @SuppressWarnings("unchecked")
      public void run(){
      }
   }

   class ReloadClickListener4 implements View.OnClickListener{

      @Override
      public void onClick(View v){
         reloadData();
      }
   }

   /******************************************************************/
   private void initViews(){

      Intent intent = getIntent();
      kindId = intent.getStringExtra("kind_id");
      kindName = intent.getStringExtra("kind");

      // view for list
      listView = (ListView)findViewById(R.id.list);
      if( loadingLayout == null ){
         loadingLayout = new LoadingStatusLayout(this);
         listView.addFooterView(loadingLayout);
      }
      loadingLayout.setRefreshListener(new VisitorsRetryClickListener());
      loadingLayout.setReadMoreListener(new VisitorsReloadClickListener());

      loadingView = findViewById(R.id.loading);

      loadText = (TextView)findViewById(R.id.loadText);

      loadResultView = findViewById(R.id.load_result);

      retInfo = (TextView)findViewById(R.id.ret_info);

      refreshView = findViewById(R.id.refresh);
      refreshView.setOnClickListener(new VisitorsRefreshClickListener());

      // set title bar's default button's and event listener's visibility
      titleLayout = (TitleLayout)findViewById(R.id.title_area);
      // A missing kind name leaves only the suffix as the title.
      titleLayout.setTitleText(((kindName==null?"":kindName)+"的访客"));
      titleLayout.setRefreshClickListener(new ReloadClickListener4());
      titleLayout.setButtonVisibility(true, true, true);
      titleLayout.setInfoProvider(this);

      resetAdapter();

      // Start lazy load data
      uiHandler.postDelayed(new VisitorsRefreshRunnable(), 50);
   }

   /*** reset data in list adapater ***/
   private void resetAdapter(){

      if(dataList != null && adapter != null ){
         dataList.clear();
      }

      dataList = new ArrayList();
      dtList = new ArrayList();

      adapter = new SectionGridAdapter(this, dtList, locationHelper);
      listView.setAdapter(adapter);
   }

   @Override
   public final ShareInfo getPortalInfo(){
      return ChannelParser.buildInfo(kindId, kindName);
   }

   /**
    * After resetAdapter the list view keeps the new empty adapter, but the dataList and adapter
    * fields are set to null and pageIndex to zero before the first page is requested.
    */
   final void reloadData(){
      Log.d(logTag, "into getNetData");

      if( dataList != null && adapter != null ){
         dataList.clear();
      }
      resetAdapter();
      dataList = null;
      adapter = null;
      pageIndex = 0;

      requestVisitors();
   }

   /******************************************************************/
   final void requestVisitors(){

      // save origin position(position and offset)
      Parcelable state = listView.onSaveInstanceState();
      listView.setDividerHeight(0);
      listView.onRestoreInstanceState(state);

      // Past the last page nothing is sent; the footer is hidden and any refresh mark is cleared.
      if(pageIndex == -2) {
         refreshing = false;
         loadingLayout.hideAll();
         return;
      }

      // read gps data from application
      SelnotiaApplication app = (SelnotiaApplication)this.getApplication();
      // Each attribute is read in its own try, so a missing value (unboxing null throws) or a
      // value of the wrong type only keeps that field's previous value.
      try{
         gpsLng = (Double)app.getAttribute("gps_lng");
      }catch(Exception e){ Log.d(logTag, "" + e.getLocalizedMessage());}

      try{
         gpsLat = (Double)app.getAttribute("gps_lat");
      }catch(Exception e){ Log.d(logTag, "" + e.getLocalizedMessage());}

      try{
         locAddr = (String)app.getAttribute("loc_addr");
      }catch(Exception e){ Log.d(logTag, "" + e.getLocalizedMessage()); }

      // A sum of absolute coordinates below 0.1 counts as no fix, e.g. (0.0, 0.0) switches to the
      // stored values.
      if( Math.abs(gpsLng) + Math.abs(gpsLat) < 0.1 ){

         Log.d(logTag, "from the selnotiaDb  get last gps_info!");

         // read data from ibugerdb
         String lng = selnotiaDb.getSystemInfoValue("gps_lng");
         String lat = selnotiaDb.getSystemInfoValue("gps_lat");
         // Stored strings that are not decimals become 0.0.
         double dlng = TextUtils.isDecimal(lng) ? Double.parseDouble(lng): 0.0;
         double dlat = TextUtils.isDecimal(lat) ? Double.parseDouble(lat): 0.0;
         locAddr = selnotiaDb.getSystemInfoValue("loc_addr");

         // The stored coordinates replace the current ones only when both strings exist, but
         // locAddr has already been replaced from the database either way.
         if( lng != null && lat != null){

            gpsLng = dlng;
            gpsLat = dlat;
            // An address that is missing, the literal "null", or shorter than three characters is
            // shown as an unknown place.
            locAddr = (locAddr != null && !locAddr.equals("null") && locAddr.length() >= 3) ? locAddr: "未知地点";

            String text = "" + locAddr + "(" + TextUtils.roundTo(dlng, 2) + "," + TextUtils.roundTo(dlat, 2) + ")";

            if( !gpsToastShown )
            Toast.makeText(this
               , "GPS定位较慢，使用上次的定位数据：" + text
               , Toast.LENGTH_LONG
               ).show();
            gpsToastShown = true;
         }
      }

      String text = ((locAddr != null && !locAddr.equals("null") && locAddr.length() >= 3) ? locAddr: "未知地点")
                    + "(" + TextUtils.roundTo(gpsLng, 3) + "," + TextUtils.roundTo(gpsLat, 3) + ")";

      // 获取访客的接口
      requestHelper.request(R.string.bbs_index_visitor_url
                           ,"id", kindId
                           ,"begin", pageIndex * pageLength
                           ,"plen", pageLength
                           ,"gps_lng", gpsLng, "gps_lat", gpsLat
                           ,"addr", locAddr
            );
   }

   /**
    * Posts SaveCacheRunnable2 to run one second later on the UI thread.
    */
   final void scheduleRefresh(){
      uiHandler.postDelayed(new SaveCacheRunnable2(), 1000);
   }

   /******************************************************************/
   @Override
   public void onCreate(Bundle savedInstanceState){

      super.onCreate(savedInstanceState);

      // no title windown style
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

      setContentView(R.layout.lbbs_main_mem_list_grid);

      placeholderDrawable = getResources().getDrawable(R.drawable.nm);

      // init ImageLoader
      bitmapCache = new CutImgCache(this, 200, 200);

      requestHelper = new HttpRequester(this);
      requestHelper.setCallback(netListener);

      // Inital the screen helper
      locationHelper = new ScreenUtil(this);
      ScreenUtil.getScreenWidth(this);

      imageLoader = new UserAvatarCache(LbbsMainVisitorsActivity.this);

      // init bitmapCache
      bitmapCache.defaultBitmap = bitmapCache.loadResource(R.drawable.home_commercial_top_bg);

      initViews();
   }

   @Override
   protected void onNewIntent(Intent intent){

      super.onNewIntent(intent);

      setIntent(intent);

      initViews();
   }
}
