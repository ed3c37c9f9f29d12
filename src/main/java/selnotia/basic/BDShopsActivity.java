package selnotia.basic;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

import selnotia.poi.PoiAdapter;
import selnotia.poi.PoiItem;
import selnotia.db.SelnotiaDbHelper;
import selnotia.global.BMapInitListener;
import selnotia.global.SelnotiaApplication;
import selnotia.huashuo.R;
import selnotia.util.GeoUtils;
import selnotia.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Searches nearby POIs for the intent's keywords, shows them on a Baidu map and lists them in a
 * ListView.
 */
public class BDShopsActivity extends MapActivity implements AdapterView.OnItemClickListener {

	String TAG = "BDShopsActivity-TAG";
 
	List poiList = null;	
	PoiAdapter poiAdapter = null;
	
	MapView mapView = null;
	LocationListener locationListener = null;
	MyLocationOverlay locationOverlay = null;
	double curLng = 0.0;
	double curLat = 0.0;
	double fixLng = 0.0;
	double fixLat = 0.0;
	String ecsrc = null;	
	String city = null;
	String address = null;
	GeoPoint curPoint = null;
	SelnotiaApplication app = null;
	TextView titleView = null;
	
	View searchTextView = null;
    View searchImageView  = null;
	
	ListView resultList = null;
	
	EditText searchKeyEdit = null;
	View searchTipsView = null;	
	LinearLayout searchListLayout = null;

	LayoutInflater inflater = null;
	SelnotiaDbHelper dbHelper = null;
	
	String queryValue = ""; 
	String keyword = null;
	
	MKSearch search = null;
	
	/**
	 * Radii are in meters; loadMoreInfo grows the radius up to maxRadius while results stay few.
	 */
	int searchRadius = 1000;
	int radiusStep = 1000;
	int maxRadius = 20000;
	
	String keywordsText = null;
	String keywords[] = null;
	
	
	/**
	 * Separators are tried in order ';', ASCII space, full-width space, and only the first one
	 * found is used, so "a;b c" gives "a" and "b c". Null text gives one null entry.
	 */
	private void splitKeywords(){
		if( keywordsText!= null && keywordsText.indexOf(';') >=0 ){			
			keywords = keywordsText.split(";");
		}else if( keywordsText!= null && keywordsText.indexOf(' ') >=0 ){			
			keywords = keywordsText.split(" ");
		}else if( keywordsText!= null && keywordsText.indexOf('\u3000') >=0 ){	 
			keywords = keywordsText.split("\u3000");
		}else{
			keywords = new String[]{ keywordsText };
		}
	}
	
	// Tab标签被点击
	View.OnClickListener keywordClickListener = new ShopTabClickListener(this);
	    
	@Override
	protected boolean isRouteDisplayed() {		
		return false;
	}
	
	
	@Override	
	protected 
	void onCreate(Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);
		 this.requestWindowFeature( Window.FEATURE_NO_TITLE);

		 setContentView(R.layout.baidu_shops);	
		 
		// 软键盘默认不弹出
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
						 
		dbHelper = new SelnotiaDbHelper(this);	
				
        View titleArea = findViewById(R.id.title_area); 
        if( titleArea!= null ){
        	titleArea.setVisibility(View.VISIBLE);
        }
        
        Button retBtn = (Button)findViewById(R.id.ret_btn);
                
        titleView = (TextView)findViewById(R.id.inner_title);
        if( titleView!= null)
        	titleView.setText("百度地图：");
              
        if( retBtn != null ){
        	retBtn.setOnClickListener( new BDShopsCloseClickListener(this));
        }
        
		searchTextView = findViewById(R.id.search_text);
	    searchImageView  = findViewById(R.id.search_img);
	        
	    searchTextView.setOnClickListener(searchClickListener);
    	searchImageView.setOnClickListener(searchClickListener);
	     
	    resultList = (ListView)findViewById(R.id.list);    
	    
	    // --- 地图初始化 ---
	    app = (SelnotiaApplication) this.getApplication();     
	    
	    // The map manager lives on the application and is created once. It is started here and in
	    // onResume and stopped in onPause.
	    if( app.mapManager == null ){
	    	app.mapManager = new BMapManager(getApplication());
	    	app.mapManager.init(app.authKey,new BMapInitListener());
	    }	    
	    app.mapManager.start();
	    
	    super.initMapActivity(app.mapManager);

	    mapView = (MapView)findViewById(R.id.bmapView);
	    
	    mapView.setBuiltInZoomControls(true);
	    
	    mapView.setDrawOverlayWhenZooming(true);

	    search = new MKSearch();		
	    // At most 50 POIs per result page.
	    search.setPoiPageCapacity(50); 
        search.init(app.mapManager, new BDShopsSearchListener(this));  
	    search.setTransitPolicy(11);
	   
		Intent intent = getIntent();
		keyword = intent.getStringExtra("keyword");
		keywordsText = keyword;
	
	    SelnotiaApplication appx = (SelnotiaApplication) getApplication(); 		
        // Each attribute is read in its own try, so a missing or non-Double value leaves just that
        // field at its default.
        try{ curLng  = (Double) appx.getAttribute("gps_lng");
	     }catch(Exception e){
			 Log.d(TAG, e.getLocalizedMessage()+"");	
        }
        try{ curLat  = (Double) appx.getAttribute("gps_lat");
	     }catch(Exception e){
			 Log.d(TAG, e.getLocalizedMessage()+"");	
        }
        try{ address  = (String)appx.getAttribute("loc_addr");
	     }catch(Exception e){
			 Log.d(TAG, e.getLocalizedMessage()+"");	
       }
	    
		// 没有定位数据时，取数据库中最后保存的GPS数据
		if( (Math.abs(curLng) + Math.abs(curLat)) < 0.1 ){
    	    // A coordinate sum under 0.1 means no fix (near 0,0), so the last saved values are
    	    // used, but only when both are present.
    	    Log.d(TAG, "from the selnotiaDb  get last gps_info!");
    	    
    	    String lng = dbHelper.getSystemInfoValue("gps_lng");
    	    String lat = dbHelper.getSystemInfoValue("gps_lat");
    	    
    	    if(TextUtils.isDecimal(lng)){
    	    	Double.parseDouble(lng);
    	    }
    	    
    	    if(TextUtils.isDecimal(lat)){
    	    	Double.parseDouble(lat);
    	    }
    	    
    	    address = dbHelper.getSystemInfoValue("loc_addr");
    	    
    	    if(  TextUtils.isDecimal(lng) && TextUtils.isDecimal(lat) )	{
    	    	curLng = Double.parseDouble(lng);
    	    	curLat = Double.parseDouble(lat);
    	    }
    	    
	    }
		
		// GeoPoint takes microdegrees, e.g. latitude 39.9 becomes 39900000.
		curPoint = new GeoPoint((int)(curLat *1E6),(int)(curLng*1E6));
		 
		city = intent.getStringExtra("city");		

		inflater = LayoutInflater.from(this);
		searchTipsView = findViewById(R.id.search_tips);
		searchListLayout = (LinearLayout)findViewById(R.id.search_list);
		searchKeyEdit = (EditText)findViewById(R.id.search_key);
		 
		splitKeywords();
 
		for(int i=0;i < keywords.length;i++){ 
			if( keywords[i]!= null && !keywords[i].equals("") ){
				TextView txt = (TextView)inflater.inflate(R.layout.search_bar, null);
				txt.setText(keywords[i]);
				txt.setOnClickListener(keywordClickListener);
				searchListLayout.addView(txt);	//LinearLayout
			}	
		}
		if( keywords.length > 0 )
			searchKeyEdit.setText(keywords[0]);
		
		if( keywords.length == 0 ){
			searchTipsView.setVisibility(View.GONE);
		}
		
		if(locationOverlay!= null)
	        mapView.getOverlays().remove(locationOverlay);
    	locationOverlay = new MyLocationOverlay(this, mapView);
       	mapView.getOverlays().add(locationOverlay);
   	    
	    locationListener = new BDShopsLocationListener(this);	 	    
	}
	
    
	/***
	 * 百度地图查询
	 */ 
	boolean searchPending = false;
	View.OnClickListener searchClickListener = new BDShopsSearchClickListener(this);

	/* 加载更多查询信息 */
	boolean loadingMore = false;
	boolean loadFinished = false;
	boolean pageLoaded[] = null;
	/**
	 * Fewer results than this cause loadMoreInfo to widen the radius.
	 */
	int pageSize = 20;
	
	// 结果不足时逐步扩大查询半径，直到达到最大半径
	final
	void loadMoreInfo(){
		// Stops once poiList holds pageSize items, when paging is tracked, or at maxRadius. With
		// step 1000 the radius goes 1000, 2000, 3006, 4018, because the step grows by min(2*step,
		// 6).
		do{
			if( poiList!= null && poiList.size() >= pageSize )
				break;	
			 
			if( pageLoaded != null )
				break;
			
			if( searchRadius < maxRadius ){
				searchRadius += radiusStep;
				radiusStep += (  (radiusStep*2 < 6)?(radiusStep*2):6 );
			}else{
				break;
			}
			
			Log.d(TAG, "getMoreInfo radius++ :"+searchRadius+" queryVal:"+queryValue);
			
			// The result arrives through onPoiResult, which may call back here, so the checks
			// above end the loop.
			int iRet = search.poiSearchNearBy(  queryValue,
											    curPoint,
   												searchRadius
												);		
			if(iRet < 0){
				Toast.makeText(this, "百度地图查询失败", Toast.LENGTH_SHORT).show();
			}  
			 
		}while(false);
	}
	
	/**
	 * poi搜索结果列表回调方法
	 */
	final 
	void onPoiResult(MKPoiResult result){
		do
		{
			// An empty result stops here, so widening also ends at the first radius that finds
			// nothing.
			if( result == null ||  result.getCurrentNumPois() <=0 ){
				break;	
			}
 
			Log.d(TAG,"index:"+result.getPageIndex());
	
			// Page 0, including each widened search, starts a new list; later pages append to it.
			if( result.getPageIndex() == 0 || poiList == null ){
				poiList  = new ArrayList<PoiItem>();
			}
	
			ArrayList<MKPoiInfo> list = result.getAllPoi();
		
			for(int i=0;list!= null && i< list.size(); i++ )
			{
			 				
				MKPoiInfo info = list.get(i);
				
				PoiItem item = new PoiItem();
 				
				item.setName(info.name);
				item.setAddress(info.address);
				// A missing phone number is shown as "空".
				item.setPhone((info.phoneNum == null)?"空":info.phoneNum); 

				// Distance from the current position in whole meters (truncated); POI coordinates
				// come back in microdegrees.
				int dist = (int)GeoUtils.distanceMeters(
						curLng,curLat,
						info.pt.getLongitudeE6()/1e6,
						info.pt.getLatitudeE6()/1e6);
				item.setDistance(dist);	 	
				item.setLocation(info.pt.getLongitudeE6()/1e6,info.pt.getLatitudeE6()/1e6);
				poiList.add(item);	
			}
			
			// The whole list is re-sorted with ShopDistanceComparator after every page.
			Collections.sort(poiList,	
					new ShopDistanceComparator(this) 	 
		 		);
			
			if( result.getPageIndex() == 0 || poiAdapter == null ){
				poiAdapter = new PoiAdapter(BDShopsActivity.this,poiList);
				resultList.setAdapter(poiAdapter);	
			}
			
			if(poiAdapter!= null)
				poiAdapter.notifyDataSetChanged();
	
			resultList.setOnItemClickListener(this);
			
			// When paging is tracked, this marks the page and requests the first unloaded one;
			// otherwise it widens the radius.
			if(  pageLoaded != null ){
				pageLoaded[result.getPageIndex()] = true;
				for(int i=0;pageLoaded!= null && i<pageLoaded.length;i++){
					if(!pageLoaded[i]){
						search.goToPoiPage(i);  
						break;
					}
				}
			}else{
				loadMoreInfo();
			}
			 			
		}while(false);			 
	}
		
	/**
	 * 商家查询 
	 */	 
	final 
	void searchPoi(String key){
		 
		keywordsText = key;
		queryValue = key;
		
		splitKeywords();
		// searchPoi starts at the current radiusStep, which keeps its growth from earlier
		// searches.
		searchRadius = radiusStep;
		 
		// Empties the shown list before the new query; onPoiResult builds a fresh list and
		// adapter.
		if( poiList!= null){
			poiList.clear();
			poiAdapter.notifyDataSetChanged();
			poiList = null;
			poiAdapter = null;
		}
		
		int iRet = search.poiSearchNearBy(   key,
											  curPoint, 
											     searchRadius
											 );
		 
		Log.d(TAG, "iRet:"+iRet+"   cur-point:"+curLng+","+curLat+" curPoint:"+curPoint);
			
		if(iRet < 0){
				Toast.makeText(this, "百度地图查询失败", Toast.LENGTH_SHORT).show();
			}
	}
	
	 	
	/**
	 * 列表条目被点中时被调用
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) { 
		Log.d(TAG, "into onItemOnclick:"+position+",view:"+view);
		do {
			if( poiList != null && position >= poiList.size() )
				break;				
		 					
		} while (false);
		 	 
	}

	@Override
	protected void onPause() {		
		// Location updates, overlay and manager are turned off here and turned back on in
		// onResume.
		SelnotiaApplication bApp = (SelnotiaApplication) getApplication();
		bApp.mapManager.getLocationManager().removeUpdates(locationListener);
		locationOverlay.disableMyLocation();
		locationOverlay.disableCompass();
		bApp.mapManager.stop();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		do{
			SelnotiaApplication bApp = (SelnotiaApplication) getApplication();	
			bApp.mapManager.getLocationManager()
						.requestLocationUpdates(locationListener);	
			locationOverlay.enableMyLocation();
			locationOverlay.enableCompass(); // 打开指南针
			bApp.mapManager.start();
		
		}while(false);
		
		super.onResume();
	}
}
