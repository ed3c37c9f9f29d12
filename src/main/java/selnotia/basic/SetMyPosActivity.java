/*
 * Lets the user pick a position on a Baidu map. onCreate reads the starting coordinates and city
 * from the launching Intent, starts the map manager held by the application object, adds a
 * my-location overlay and a marker overlay, and centres the map on the passed coordinates.
 * Coordinates are kept as double degrees and turned into GeoPoint microdegrees by multiplying by
 * 1,000,000 and truncating. showRedCross places a cross overlay and starts a reverse geocode whose
 * answer arrives through a search listener, while saveLocation writes coordinates and address to
 * application attributes and the database cache. onResume and onPause start and stop location
 * updates and the manager in matching pairs.
 */
package selnotia.basic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

import selnotia.db.SelnotiaDbHelper;
import selnotia.global.BMapInitListener;
import selnotia.global.SelnotiaApplication;
import selnotia.huashuo.R;

public class SetMyPosActivity extends MapActivity {
	
	String logTag="SetMyPosActivity-TAG";
	MapView mapView = null;
	LocationListener locationListener=null;
	MyLocationOverlay myLocationOverlay=null;
	
	/**
	 * GPS 返回的经纬度
	 */
	double gpsLng=0.0;
	/**
	 * Both stay 0.0 when the Intent carries no extras, and later checks treat a small coordinate
	 * sum as no fix.
	 */
	double gpsLat=0.0;
	
	/**
	 * Fallback centre used by showInitialPosition when the GPS pair does not sum above 1.0.
	 */
	double defaultLng=0.0;
	double defaultLat=0.0;
	
	/**
	 * 地址信息
	 */
	String locAddr=null;
	String city=null;
	
	Bitmap markerBitmap=null;
	Bitmap crossBitmap=null;
	
	SelnotiaApplication app=null;
	
	
	//--- upper title bar info
	TextView titleText=null;
	
	// --- gps info bar
	TextView gpsInfoText=null;
	
	View titleBar=null;
	
	// --- search bar
	View searchText=null;
	View searchImg=null;
	Button confirmButton=null;
	
	SelnotiaDbHelper dbCache=null;
	
	View.OnClickListener searchClickListener=new SearchPlaceClickListener(this);
	
	boolean searching=false;
	long  lastUpdateTime=0;
	boolean ready=false;
	
	String pendingAddr=null;
	String pendingCity=null;
	String pendingName=null;
	String pendingKey=null;
	
	SetMyPosMarkerOverlay pointOverlay=null;
	
	boolean initialized=false;
	
	/**
	 * Built once in onCreate from the Intent coordinates and used as the centre of nearby
	 * searches.
	 */
	GeoPoint centerPoint=null;
	
	boolean positioned=false;
	
	View.OnTouchListener mapTouchListener=new SetMyPosTouchListener(this);
	
	//red cross overlay
	LocationOverlay crossOverlay=null;
	
	/**
	 * When showRedCross replaces the cross, the previous overlay and its coordinates are kept in
	 * these old fields.
	 */
	LocationOverlay oldCrossOverlay=null;
	double crossLat=0;
	double crossLng=0;
	double oldCrossLat=0;
	double oldCrossLng=0;
		
	//-- new runnable code ----
	
	final Handler handler=new Handler(); 
	
	final Runnable delayedRunnable=new SetMyPosAddressUpdater(this);
	
	/**
	 * GeoPoint takes latitude first, so the arguments swap relative to this method's (lng, lat)
	 * order; lng 113.2644 becomes 113264400 after truncation, and animateTo pans without changing
	 * the zoom.
	 */
	private void moveMapTo(double lng,double lat){
		GeoPoint pt=new GeoPoint((int)(lat*1000000),(int)(lng*1000000));
		mapView.getController().animateTo(pt);
	}
	
	/**
	 * Application attributes are always written, even with a null address or zero coordinates, but
	 * the database copy is written only when it holds data: the address when non-null, and the
	 * coordinates only when |lng|+|lat| exceeds 1.0, so a (0,0) placeholder never overwrites a
	 * stored fix.
	 */
	final void saveLocation(){
		app.setAttribute("gps_lng", gpsLng);
		app.setAttribute("gps_lat", gpsLat);
		app.setAttribute("loc_addr", locAddr);
		
		if(locAddr!=null){
			dbCache.saveSystemInfo("loc_addr", locAddr,"");
		}
		if(Math.abs(gpsLng)+Math.abs(gpsLat)>1.0){
			dbCache.saveSystemInfo("gps_lng", ""+gpsLng,"");
			dbCache.saveSystemInfo("gps_lat", ""+gpsLat,"");
		}
		
	}
	
	/**
	 * Removing the current cross before adding the new one keeps a single cross on the map;
	 * invalidate forces a redraw so it shows at once. The address lookup that follows runs
	 * asynchronously and reports to a new SetMyPosSearchListener.
	 */
	final void showRedCross(double lng,double lat){
		
		Log.d(logTag,"into showRedCross!");
		
		if(crossOverlay!=null){
			
			oldCrossOverlay=crossOverlay;
			oldCrossLat=crossLat;
			oldCrossLng=crossLng;
			
			mapView.getOverlays().remove(crossOverlay);
		}
		  
		crossLat=lng;
		crossLng=lat;
		
		// 红色十字
		crossOverlay=new LocationOverlay(this,lng,lat);
		mapView.getOverlays().add(crossOverlay);
		mapView.invalidate();
		
		// 即时将经纬度反查为地址
		reverseGeocode(gpsLng,gpsLat);
		
	}
	
	/**
	 * Each call makes a fresh MKSearch bound to the shared map manager, with its own listener; the
	 * 30000 radius is searched around centerPoint, which is fixed in onCreate.
	 */
	final void searchNearby(String key){
		searching=true;
		MKSearch search=new MKSearch();
		
		SetMyPosSearchListener listener=new SetMyPosSearchListener(this);
		
		search.init(app.mapManager, listener);
		
		search.setTransitPolicy(4);
		
		search.poiSearchNearBy(key,centerPoint, 30000);
		
	}
	
	/**
	 * With lng 113.26 and lat 23.13 the sum 136.39 is above 1.0, so the GPS pair is used; the 0,0
	 * from an Intent without extras falls to the default pair. The sum is not taken of absolute
	 * values here, unlike saveLocation.
	 */
	final void showInitialPosition(){
		
		confirmButton.setText("确定");
		
		if(gpsLng+gpsLat>1.0){
			showRedCross(gpsLng,gpsLat);
			moveMapTo(gpsLng,gpsLat);
		}
		else{
			showRedCross(defaultLng,defaultLat);
			moveMapTo(defaultLng,defaultLat);
		}
		
		positioned=true;
		
	}
	
	/**
	 * Same setup as searchNearby; the address comes back later to the listener, not as a return
	 * value.
	 */
	final void reverseGeocode(double lng,double lat){
		
		MKSearch search=new MKSearch();
		
		SetMyPosSearchListener listener=new SetMyPosSearchListener(this);
		
		search.init(app.mapManager, listener);
		
		search.setTransitPolicy(4);
		
		GeoPoint ptGeo=new GeoPoint((int)(lat*1000000),(int)(lng*1000000));
		
		search.reverseGeocode(ptGeo);
		
	}
	
	/**
	 * Replaces any earlier marker overlay so only one is shown, then centres on the Intent
	 * coordinates at zoom 13; with no extras that is 0,0.
	 */
	final void showCurrentLocation(){
		if(pointOverlay!=null){
			mapView.getOverlays().remove(pointOverlay);
		}
		  
		pointOverlay=new SetMyPosMarkerOverlay(this);
		
		mapView.getOverlays().add(pointOverlay);
		
		Log.d(logTag,"gps:"+gpsLng+","+gpsLat);
		
		GeoPoint point=new GeoPoint((int)(gpsLat*1000000),(int)(gpsLng*1000000));
		
		mapView.getController().animateTo(point);
		mapView.getController().setZoom(13);
	}
	
   @Override
   protected boolean isRouteDisplayed() {
       return false;
   }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.map_pos);
        
        dbCache=new SelnotiaDbHelper(this);
        
        View titleArea=findViewById(R.id.title_area);
        
        if(titleArea!=null){
        	titleArea.setVisibility(View.VISIBLE);
        }
        
        Button retButton=(Button)findViewById(R.id.ret_btn);
        
        titleText=(TextView)findViewById(R.id.inner_title);
        
        gpsInfoText=(TextView)findViewById(R.id.gps_info_text);
        
        if(titleText!=null){
        	titleText.setText("选择所在位置");
        }
        
        if(retButton!=null){
        	retButton.setOnClickListener(new SetMyPosBackClickListener(this));
        }
        
        confirmButton=(Button)findViewById(R.id.mod_btn);
        
        if(confirmButton!=null){
        	confirmButton.setVisibility(View.VISIBLE);
        	confirmButton.setOnClickListener(new SetMyPosSaveClickListener(this));
        }
        
        //--
        searchText=findViewById(R.id.search_text);
        searchImg=findViewById(R.id.search_img);
        
        // Unlike the title views these are not null-checked, so the map_pos layout must contain
        // both ids or onCreate throws.
        searchText.setOnClickListener(searchClickListener);
        searchImg.setOnClickListener(searchClickListener);
        
        //-------
        app=(SelnotiaApplication)this.getApplication();
        
        // The manager is created and initialised once per application and reused afterwards; start
        // is called on every create.
        if(app.mapManager==null){
	        app.mapManager=new BMapManager(this.getApplication());
	        app.mapManager.init(app.authKey, new BMapInitListener());
        }
        
        app.mapManager.start();
        
        super.initMapActivity(app.mapManager);
        
        mapView=(MapView)findViewById(R.id.bmapView);
        
        mapView.setBuiltInZoomControls(true);
        
        mapView.setDrawOverlayWhenZooming(true);
        
        mapView.setOnTouchListener(mapTouchListener);

        markerBitmap=BitmapFactory.decodeResource(getResources(),
        		R.drawable.marker_y);
        
        crossBitmap=BitmapFactory.decodeResource(getResources(),
        		R.drawable.red_cross);
        
        //--
        Intent intent=this.getIntent();
        
        gpsLng=intent.getDoubleExtra("gps_lng",0);
        
        gpsLat=intent.getDoubleExtra("gps_lat",0);
        
        centerPoint=new GeoPoint((int)(gpsLat*1000000),(int)(gpsLng*1000000));
        
        city=intent.getStringExtra("city");
        
        if(myLocationOverlay!=null){
        	mapView.getOverlays().remove(myLocationOverlay);
        }
        
        // 系统定位处理... 
        myLocationOverlay=new MyLocationOverlay(this,mapView);      	
		mapView.getOverlays().add(myLocationOverlay);
		
	    // The listener is only created here; onResume, which the platform calls after onCreate,
	    // registers it.
	    locationListener=new SetMyPosLocationListener(this);
        
        showCurrentLocation();
        
	}

	@Override
	protected void onPause() {
		
		//important!
		SelnotiaApplication app=(SelnotiaApplication)this.getApplication();
		
		// Unregisters the same listener instance onResume registered and stops the shared manager;
		// onResume undoes each of these steps.
		app.mapManager.getLocationManager().removeUpdates(locationListener);
		
		myLocationOverlay.disableMyLocation();
        myLocationOverlay.disableCompass();
		
		app.mapManager.stop();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		//important
		SelnotiaApplication app=(SelnotiaApplication)this.getApplication();
		
		app.mapManager.getLocationManager().requestLocationUpdates(locationListener);
		
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.enableCompass();
		
		app.mapManager.start();
		
		super.onResume();
	}

}
