/*
 * Shows one shop on a Baidu map next to the user's own location, and lets a logged-in user propose
 * a corrected shop position. onCreate takes the shop's coordinates from the launching Intent; if
 * they are missing, it fetches shop info from the server, and handleShopInfo then caches it and
 * posts a refresh. searchRoute picks a walking, transit or driving search from the distance
 * between the user and the shop, and showTransitPlan draws one transit plan and lists its bus
 * lines. The correction flow goes through showRedCross, submitCorrection and onCorrectionSaved,
 * which share the newLng/newLat fields and the submitting and correctionPending flags.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;

import selnotia.db.SelnotiaDbHelper;
import selnotia.global.BMapInitListener;
import selnotia.global.SelnotiaApplication;
import selnotia.net.AsyncHttpClient;
import selnotia.net.HttpUtil;
import selnotia.util.GeoUtils;
import selnotia.util.TextUtils;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class ShopMapActivity extends MapActivity{

    String logTag = "ShopMapActivity-TAG";

    MapView mapView = null;
    LocationListener locationListener = null;
    MyLocationOverlay myLocationOverlay = null;

    /**
     * Shop position in degrees. It comes from the Intent or the server reply, and after an
     * accepted correction it is replaced by the proposed point.
     */
    double gpsLng = 0.0d;
    double gpsLat = 0.0d; 
    
    /**
     * Start point for searchRoute and the distance used by zoomToFit.
     */
    double currentLng = 0.0d;
    double currentLat = 0.0d;

    String city = null;

    Bitmap markerBitmap = null;
    Bitmap redCrossBitmap = null;

    String shopName = null;
    String address = null;
    String shopId = null;

    SelnotiaApplication app = null;
    TextView titleView = null;
    TextView busLineView = null;
    View busButton = null; 
    Button modButton = null;

    SelnotiaDbHelper dbCache = null;
    
    long timeStamp = 0l;

    boolean locationPromptShown = false;
    /**
     * Set just before the correction post, so a tap while it is true sends nothing.
     */
    boolean submitting = false;
    
    JSONObject correctionResult = null;
    
    final Runnable updateRunnable = new ShopMapUpdateRunnable(this);

    String userName = null;
    String userPhone = null;
    String userAddress = null;
    String udid = null;

    ShopMarkerOverlay shopOverlay = null;
    
    /**
     * Cleared together with the button text once the server accepts a correction.
     */
    boolean correctionPending = false;
     
    View.OnTouchListener touchListener = new ShopMapTouchListener(this);
    
    boolean shopInfoRequested = false;
    JSONObject shopInfo = null;
    
    final Handler handler = new Handler();
    final Runnable afterLoadRunnable = new ShopMapRefreshRunnable(this);
    
    /**
     * The red cross now on the map and the one it replaced; only the current one is attached to
     * mapView.
     */
    ShopLocationOverlay redCrossOverlay = null;
    ShopLocationOverlay previousRedCrossOverlay = null;

    /**
     * Asks the user to confirm moving the shop location, with confirm and cancel handled by
     * separate listener objects.
     */
    void showLocationDialog(){
	AlertDialog ad = new AlertDialog.Builder(this)
	    .setTitle(getResources().getString(R.string.mod_shop_loc_title))
	    .setMessage(getResources().getString(R.string.mod_shop_loc_tips))  
	    .setPositiveButton("确定",new ShopMapConfirmListener(this))
	    .setNegativeButton("取消",new ShopMapDialogCancelListener(this))
	    .show(); 

	// show() returns the dialog it displayed, so the flag records that the prompt has appeared.
	if(ad!=null){
	    locationPromptShown = true;
	}
    }
    
    /**
     * Proposed shop position from the last showRedCross call, sent as new_lng/new_lat by
     * submitCorrection.
     */
    double newLng = 0.0d;
    double newLat = 0.0d; 
    
    double previousLng = 0.0d;
    double previousLat = 0.0d;

    boolean initialZoomDone = false;

    /**
     * Replaces the red cross marker with one at the given point and redraws the map.
     */
    void showRedCross(double new_lng, double new_lat){
	Log.d(logTag, "into showRedCross!");
	if( redCrossOverlay!=null ){
	    previousRedCrossOverlay = redCrossOverlay;
	    // The new point is stored only afterwards, so newLng still holds the old cross's
	    // coordinates here.
	    previousLng = newLng;
	    previousLat = newLat;
	    mapView.getOverlays().remove(redCrossOverlay);
	}
	this.newLng = new_lng;
	this.newLat = new_lat;
	redCrossOverlay = new ShopLocationOverlay(this, new_lng, new_lat);
	mapView.getOverlays().add(redCrossOverlay);
	mapView.invalidate();
    }

    /**
     * The reply must have "ret" true for the fields to be used. A missing name or address throws
     * into the outer catch, which skips the refresh post.
     */
    protected void handleShopInfo(JSONObject rst){
	try{
	    if( rst!=null && rst.getBoolean("ret") ){
		this.shopName = rst.getString("name");
		this.address = rst.getString("address");
		
		// Coordinates and city are optional. A missing key stops at that field, so for example
		// gpsLng may update while gpsLat keeps its earlier value.
		try{
		    this.gpsLng = rst.getDouble("gps_lng");
		    this.gpsLat = rst.getDouble("gps_lat");
		    this.city = rst.getString("city");
		}catch(Exception ee){
		    
		}
		
		// The whole reply JSON is cached under "shop_info:" plus the shop id.
		boolean flag = dbCache.saveSystemInfo("shop_info:"+shopId, rst.toString(), "");
		Log.d(logTag, "save shop_info to dbcache:"+ flag);
		
	    }
	    // Posted whether or not "ret" was true, so the refresh runs on the handler's thread after
	    // either outcome.
	    handler.post(afterLoadRunnable);
	}catch(Exception eee){
	    Log.d(logTag, eee.getMessage());
	}
    }
  
    /**
     * Index of the transit plan on show, kept across calls so a redraw shows the same plan.
     */
    int planIndex = 0;
    MKTransitRouteResult routeResult = null;
    
    TransitOverlay transitOverlay = null;
    RouteOverlay routeOverlay = null;
    Overlay currentRouteOverlay = null;
    
 
    /**
     * With next false it redraws the current plan; with next true it advances and wraps. With 3
     * plans, index 2 goes to 3 % 3 = 0.
     */
    public void showTransitPlan(boolean next){
	if(routeResult==null || mapView==null || mapView.getOverlays()==null){
	    return;
	}

	planIndex = planIndex + (next ? 1 : 0);
	planIndex = planIndex % routeResult.getNumPlan();	
	
	MKTransitRouteResult res = this.routeResult;
	// Removes the previous route overlay, so only one route is drawn at a time.
	if (mapView != null && mapView.getOverlays() != null  && this.currentRouteOverlay!=null) {
	    mapView.getOverlays().remove(this.currentRouteOverlay);
	}

	transitOverlay = new TransitOverlay(this, mapView);
	transitOverlay.setData(res.getPlan(planIndex));
	mapView.getOverlays().add(transitOverlay);
	this.currentRouteOverlay = transitOverlay;
	mapView.invalidate();

	MKTransitRoutePlan ss = res.getPlan(planIndex);
	Log.d(logTag, "bus-plan:"+ ss.getContent());

	String busLine = "";
	// Builds one HTML entry per bus line: its number, the line title, the count of stops passed,
	// the distance, and the boarding and alighting stop names.
	for (int i=0; i<ss.getNumLines(); i++){
	    MKLine tl = ss.getLine(i);
	    String l = tl.getTitle();
	    if ( l==null ){
		l = "";
	    }else{
		// Keeps the line title up to its first '(', if it has one.
		int p = l.indexOf('(');
		if( p >= 0 ){
		    l = l.substring(0, p);
		}
	    }
	    busLine += (i==0?"":"<br/>") + (i+1) + ": 乘<font color=blue>"+l+"</font>("+tl.getNumViaStops()+"站,"+TextUtils.formatDistance(tl.getDistance())+")：<font color=red>"+tl.getGetOnStop().name+"</font>－＞<font color=#4F94CD>"+tl.getGetOffStop().name+"</font>" ;
	} 

	// Sums the route segments of the plan, and the header shows this total as the walking
	// distance.
	int walk_dis = 0; 
	for (int i=0; i<ss.getNumRoute(); i++){
	    MKRoute tl = ss.getRoute(i);  
	    walk_dis += tl.getDistance();  	    
	}

	Log.d(logTag, "公交路线："+busLine);
	// The header shows the plan count and the 1-based index, e.g. "方案3-2" for the second of three
	// plans.
	busLineView.setText(Html.fromHtml("<font color=red>公交路线(方案"+res.getNumPlan()+"-"+(planIndex+1)+")："+"</font> 需步行：<font color=green>"+TextUtils.formatDistance(walk_dis)+"</font> <br/>"+busLine));

    }
    
    /**
     * Treats the user as logged in only when the stored login_phone equals the stored ibg_udid.
     * Otherwise it opens the login screen with request code 1 and posts nothing.
     */
    void submitCorrection(){ 
	String uid = dbCache.getSystemInfoValue("login_phone");  
	this.udid = dbCache.getSystemInfoValue("ibg_udid");    

	Log.d(logTag, "udid:"+uid+" ibg_udid:"+udid);

	boolean login = (uid!=null && uid.equals(this.udid));
	if( !login ){ //未登录先登录
	    Toast.makeText(this, getResources().getString(R.string.not_login_info2), Toast.LENGTH_LONG).show();
	    Intent itt = new Intent(this, UserLoginActivity.class);
	    startActivityForResult(itt, 1); 
	}

	if( login && !submitting ){
	    submitting = true;
	    
	    HttpUtil urlProvider = new HttpUtil(this);
	    String url = urlProvider.buildUrl(R.string.mod_shop_gps_url);
	    Log.d(logTag, "url:"+url);

	    this.userName = dbCache.getSystemInfoValue("user-name");
	    this.userPhone = dbCache.getSystemInfoValue("user-phone");
	    this.userAddress = dbCache.getSystemInfoValue("p-user-address");

	    // Missing user details are sent as empty strings rather than null.
	    userName = userName==null?"":userName;
	    userPhone = userPhone==null?"":userPhone;
	    userAddress = userAddress==null?"":userAddress;

	    AsyncHttpClient ahc = new AsyncHttpClient(dbCache);
	    // Sends both the old and the proposed coordinates, and ShopMapInfoCallback receives the
	    // reply.
	    ahc.postJson(url, new ShopMapInfoCallback(this), 
		    new Object []{"shop_id", this.shopId, "name", this.shopName, "phone_uid", udid,
		    "new_lng", this.newLng, "new_lat", this.newLat , "old_lng", this.gpsLng,  "old_lat", this.gpsLat,
		    "user_name", this.userName, "phone", this.userPhone, "addr", this.userAddress});
	}
    }
 
    /**
     * Baidu GeoPoint takes integer microdegrees with latitude first. For example, 39.9 becomes
     * 39900000, and the cast truncates anything past six decimals.
     */
    void centerMap(double lng, double lat){	
	this.mapView.getController().animateTo(new GeoPoint( (int)(lat*1e6), (int)(lng*1e6) ));
    }

    /**
     * Reads correctionResult, which is filled before this runs. A failure toast adds the server's
     * "msg" when a result exists.
     */
    void onCorrectionSaved(){
	try{
	    if( correctionResult!=null && correctionResult.getBoolean("ret") ){
		Toast.makeText(this, "保存纠错纪录成功，客服会在2天内完成审核。", Toast.LENGTH_LONG).show();
		
		// After the server accepts the correction, the proposed point becomes the shop position,
		// and showShopOnMap() moves the marker there before the red cross is removed.
		gpsLng = newLng;
		gpsLat = newLat;
		
		showShopOnMap();
		
		if( redCrossOverlay!=null){
		    mapView.getOverlays().remove(redCrossOverlay);
		}
		
		// Puts the button back to its normal label, so the next tap starts a new correction.
		modButton.setText("纠错");
		correctionPending = false;
	    }else{
		Toast.makeText(this, "保存纠错纪录失败！" + (correctionResult!=null ? "原因:"+correctionResult.getString("msg")  : ""), Toast.LENGTH_SHORT).show(); 
	    }
	}catch(Exception ee){
	    Log.d(logTag, ""+ee.getLocalizedMessage() );
	}
    }
  
    
    //mark shop location in the map
    void showShopOnMap(){ 
	if( this.shopOverlay!=null ){
	    this.mapView.getOverlays().remove(this.shopOverlay);
	}

	this.shopOverlay = new ShopMarkerOverlay(this);
	this.mapView.getOverlays().add(this.shopOverlay);	

	Log.d(logTag, "gps:"+gpsLng+","+gpsLat);
	GeoPoint sLL = new GeoPoint( (int)(this.gpsLat*1e6), (int)(this.gpsLng*1e6) );
	this.mapView.getController().animateTo(  sLL );
	this.mapView.getController().setZoom(18);    

    }

    /**
     * Clears initialZoomDone so the next route search rezooms. The listener is created here but
     * only registered in onResume.
     */
    void initMyLocation(){
	//draw location
	if( myLocationOverlay!=null ){
	    mapView.getOverlays().remove(myLocationOverlay);
	}

	myLocationOverlay = new MyLocationOverlay(this, mapView);
	mapView.getOverlays().add(myLocationOverlay);
	initialZoomDone = false;

	locationListener = new ShopMapLocationListener(this);
    }
  
    /**
     * Chooses the search by straight-line distance. Up to 500 m gives a walking search, under 20
     * km gives transit and anything farther gives driving; for example, 3 km gives transit.
     * Results arrive in ShopSearchListener.
     */
    void searchRoute(){
	//driving or bus
	final MKSearch mSearch = new MKSearch();
	ShopSearchListener msl = new ShopSearchListener(this);
	mSearch.init(app.mapManager, msl);
	mSearch.setTransitPolicy(4); 

	final MKPlanNode stNode = new MKPlanNode();
	stNode.pt = new GeoPoint((int)(currentLat*1e6), (int)(currentLng*1e6)); 

	final MKPlanNode enNode = new MKPlanNode(); 
	enNode.pt = new GeoPoint((int)(gpsLat*1e6), (int)(gpsLng*1e6));
	
	int dis = (int)GeoUtils.distanceMeters(currentLng, currentLat, gpsLng, gpsLat);
	// Without a city, a reverse geocode of the shop point is requested. The transit search below
	// still receives the current, possibly null, city.
	if( city==null ){
	    mSearch.reverseGeocode(enNode.pt);  
	}
	if( dis <= 500 ){
	    mSearch.walkingSearch(null, stNode, null, enNode);  
	}else{

	    if( dis < 20000 ){
		mSearch.transitSearch(city, stNode, enNode);
	    }else{
		mSearch.drivingSearch(null, stNode, null, enNode);
	    }
	} 
	
	// Only the first route search after initMyLocation() sets the zoom from the distance, so later searches
	// keep the zoom the user chose.
	if( !initialZoomDone ){
	    initialZoomDone = true;
	    zoomToFit();
	}
    }

    
    /**
     * Maps distance to a zoom level; for example, 5 km gives 14, 25 km gives 9 and more than 1000
     * km gives 5.
     */
    void zoomToFit(){ 
	  int dis = (int)GeoUtils.distanceMeters(currentLng, currentLat, gpsLng, gpsLat);	
	  if( dis < 500 ){
	      mapView.getController().setZoom(18); 
	  }else{
	  if( dis < 1000 ){
	      mapView.getController().setZoom(17); 
	  }else{
	  if( dis < 3500 ){
	      mapView.getController().setZoom(15); 
	  }else{
	  if( dis < 8000 ){
	      mapView.getController().setZoom(14); 
	  }else{

	  if( dis < 13000 ){
	      mapView.getController().setZoom(13); 
	  }else{ 
	  if( dis < 20000 ){
	      mapView.getController().setZoom(12); 
	  }else{

	  if( dis < 50000 ){
	      mapView.getController().setZoom(9); 
	  }else{
	  if( dis < 1000000 ){
	      mapView.getController().setZoom(7); 
	  }else{
	       mapView.getController().setZoom(5); 
	  }

	  }
	  }
	  }
	  }
	  }
	  }
	  }
      
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState); 
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.shop_map); 

	// The cache helper is created first because the later steps and the callbacks read and write
	// it.
	dbCache = new SelnotiaDbHelper(this);

	View title = findViewById(R.id.title_area);
	if( title!=null ){
	    title.setVisibility(View.VISIBLE);
	}
	
	Button retBtn = (Button)findViewById(R.id.ret_btn);
	titleView = (TextView)findViewById(R.id.inner_title); 
	busLineView = (TextView)findViewById(R.id.bus_line); 

	if( titleView!=null ){
	    titleView.setText("查看地图");    
	}
	if( retBtn!=null ){
	    retBtn.setOnClickListener(new ShopMapCloseListener(this)); 
	}
	 
	modButton = (Button)findViewById(R.id.mod_btn);
	if( modButton!=null ){
	    modButton.setVisibility(View.VISIBLE);
	    modButton.setOnClickListener(new ShopMapToggleListener(this)); 
	}
      
	this.busButton = findViewById(R.id.bus_btn); 
	// The bus-line panel starts hidden; busButton's listener handles it.
	this.busLineView.setVisibility(View.GONE);
	busButton.setOnClickListener(new ShopMapPanelListener(this));
	busLineView.setOnClickListener(new ShopMapLocateListener(this));

	//mapView
	app = (SelnotiaApplication)this.getApplication(); 
	// The map manager lives on the Application, so it is built and initialised once and then
	// started on each onCreate.
	if (app.mapManager == null) {
	    app.mapManager = new BMapManager(getApplication());
	    app.mapManager.init(app.authKey, new BMapInitListener());
	}
	app.mapManager.start(); 
	// Ties this activity to the started manager before the MapView is looked up.
	super.initMapActivity(app.mapManager); 

	mapView = (MapView)findViewById(R.id.bmapView);
	mapView.setBuiltInZoomControls(true);   
	mapView.setDrawOverlayWhenZooming(true);
	mapView.setOnTouchListener(this.touchListener);

	markerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_y);
	redCrossBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_cross);
	Intent itt = this.getIntent();
	this.shopId = itt.getStringExtra("shop_id");
	// Missing extras default to 0, which the check below treats as no position.
	this.gpsLng = itt.getDoubleExtra("gps_lng",0);
	this.gpsLat = itt.getDoubleExtra("gps_lat",0);
	this.shopName = itt.getStringExtra("shop_name");
	this.city = itt.getStringExtra("city");

	// Must run before the first onResume, which registers the listener and enables the overlay it
	// creates.
	this.initMyLocation();	//draw mylocation

	// A coordinate sum above 1 counts as a known position. The default 0,0 gives 0, which leads to
	// the server fetch.
	if( gpsLng+gpsLat > 1 ){
	    this.showShopOnMap();	//draw shoplocation
	}else{
	    // Guards against posting the shop-info request more than once per activity instance.
	    if( !shopInfoRequested ){
		shopInfoRequested = true;
		HttpUtil urlProvider = new HttpUtil(this);
		String url = urlProvider.buildUrl(R.string.shop_info_url);
		Log.d(logTag, "url:"+url);

		AsyncHttpClient ahc = new AsyncHttpClient(dbCache);
		// The reply goes to ShopMapDataCallback.
		ahc.postJson(url, new ShopMapDataCallback(this), new Object[]{"shop_id", this.shopId, "from", "user"});

	    } 
	}
    }
    
    @Override
    protected void onPause() {
	SelnotiaApplication app = (SelnotiaApplication)this.getApplication();
	// Location updates and the overlay sensors are stopped here and restarted in onResume. Both
	// use the listener and overlay made by initMyLocation() in onCreate, so it must run before the first
	// onResume.
	app.mapManager.getLocationManager().removeUpdates(locationListener);
	myLocationOverlay.disableMyLocation();
	myLocationOverlay.disableCompass();
	app.mapManager.stop();
	super.onPause();
    }

    @Override
    protected void onResume() {
	SelnotiaApplication app = (SelnotiaApplication)this.getApplication();
	// Mirrors onPause: it re-registers the same listener, re-enables location and compass on the
	// same overlay, and restarts the manager.
	app.mapManager.getLocationManager().requestLocationUpdates(locationListener); 
	myLocationOverlay.enableMyLocation();
	myLocationOverlay.enableCompass();
	app.mapManager.start();
	super.onResume();
    }

    @Override
    protected boolean isRouteDisplayed() {
	// Tells the map framework that no route is displayed.
	return false;
    }

}
