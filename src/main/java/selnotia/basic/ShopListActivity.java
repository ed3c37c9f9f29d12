/*
 * Shows a paged list of nearby shops for one category. onCreate wires the views and listeners,
 * then calls resetList and loadShops, which posts a page request carrying the current position to
 * the server. The response is read from the result field: parseShopList appends its rows to shops
 * and moves pageIndex on, and showShopList then rebuilds the adapter from shops, so parsing must
 * come first. The shared state (shops, pageIndex, prevCount, loading, minDistance) ties these
 * calls together across pages. Scrolling to the bottom asks for the next page.
 */
package selnotia.basic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.global.SelnotiaApplication;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.ShopShowImgCache;
import selnotia.net.AsyncHttpClient;
import selnotia.util.ObjectStore;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopListActivity extends SelnotiaBaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

	public static String logTag = "ShopListActivity-TAG";

	protected Intent intent = null;
	protected int logoId = 0;
	String title = null;
	String keywords = null;

	LoadingStatusLayout loadingStatus =  null;

	// 正在载入...的进度框
	View loadingView = null;
	TextView loadText = null;

	// 载入失败后的信息框
	View loadResultView = null;
	TextView retInfo = null;

	View refreshView = null;

	// 附近无商家...
	View noNearbyView = null;
	// 载入更多...
	View loadingMoreView = null;

	// gps信息...
	View gpsInfoView = null;
	TextView gpsInfoText = null;
	String locAddr = null;

	// 点击刷新gps信息...
	View refreshGpsView = null;
	// 正在读取gps信息...
	View loadingGpsView = null;

	JSONObject result = null;

	/**
	 * Holds ShopItem objects; it stays null until the first page parses and resetList sets it back
	 * to null.
	 */
	private List shops;
	private ListView listView;

	double lng = 0.0;
	double lat = 0.0;

	/**
	 * Guards against overlapping requests: loadShops returns early while it is true.
	 */
	boolean loading = false;
	boolean pendingLoad = false;
	// 下一次要获取的page索引，-2表示已经没有了
	int pageIndex = 0;
	/**
	 * Rows per request; the request offset is pageIndex * pageSize, so pageIndex 2 asks for rows
	 * starting at 18.
	 */
	int pageSize = 9;
	/**
	 * Size of shops before the current request; a failed parse trims shops back to this size.
	 */
	int prevCount = 0;

	/**
	 * Maps each category display string to its search key, filled by initSearchKeys.
	 */
	ObjectStore searchKeys = new ObjectStore();
	String searchKey = null;

	ShopShowImgCache imageLoader = null;

	private void initSearchKeys(){
		String[] keys = this.getResources().getStringArray(R.array.life_item_strs);
		String[] vals = this.getResources().getStringArray(R.array.life_item_search_keys);

		// The two resource arrays are paired by index, and any extra entries in the longer array
		// are ignored.
		for(int i = 0; i < vals.length && i < keys.length; i++){
			String key = keys[i];
			String val = vals[i];

			searchKeys.put(key,val);
		}
	}

	ShopItemAdapter adapter;

	/**
	 * Does nothing once the last page is reached (pageIndex -2) or while a request is in flight.
	 */
	final void loadShops(){

		if(pageIndex == -2){
			return;
		}

		if(loading){
			return ;
		}

		// Set before the request, so scroll events that arrive while it runs cannot start a second
		// one.
		loading = true;

		// Remember how many shops were shown before this page so showShopList can restore the
		// scroll position and pick full-screen versus footer feedback.
		prevCount = (shops == null) ? 0 : shops.size();

		loadResultView.setVisibility(View.GONE);

		if( prevCount == 0){

			loadingView.setVisibility(View.VISIBLE);

		}else{

			loadingStatus.showLoading();

		}

		String url = urlProvider.buildUrl(R.string.shop_nearby_url);
		Log.d(logTag,"url:" + url);

		// Runs before the parameters are built, so lng, lat and locAddr hold the freshest
		// position.
		loadLocation();
		
		AsyncHttpClient client = new AsyncHttpClient(dbHelper);

		// Parameters are alternating name/value pairs; begin is the row offset of the page being
		// requested.
		client.postJson(url
						, new ShopListDataCallback(this)
						, new Object[]{
							"keywords",keywords
							,"gps_lng", lng, "gps_lat", lat
							,"max_len",1000000000
							,"begin", pageIndex * pageSize
							,"plen",pageSize
							,"addr", locAddr
						});

	}

	/**
	 * Call before loadShops to start a fresh list; minDistance goes back to Integer.MAX_VALUE so
	 * the no-nearby check only sees the new rows. The loading flag is left unchanged.
	 */
	final void resetList(){
		shops = null;
		adapter = null;

		pageIndex = 0;
		prevCount = 0;
		minDistance = Integer.MAX_VALUE;
	}

	/**
	 * Reads the position from application attributes; a missing or mistyped attribute throws on
	 * the cast, is logged, and leaves the previous value in place.
	 */
	final void loadLocation(){
		SelnotiaApplication app = (SelnotiaApplication)this.getApplication();

		try{
			lng = (Double) app.getAttribute("gps_lng");
		}catch(Exception e){
			Log.d(logTag,"" + e.getLocalizedMessage());
		}

		try{
			lat = (Double) app.getAttribute("gps_lat");
		}catch(Exception e){
			Log.d(logTag,"" + e.getLocalizedMessage());
		}

		try{
			locAddr =(String) app.getAttribute("loc_addr");
		}catch(Exception e){
			Log.d(logTag,"" + e.getLocalizedMessage());
		}

		// A sum under 0.1 is treated as no fix; for example 0.0, 0.0 falls back to the last
		// position stored in the database.
		if(Math.abs(lng) + Math.abs(lat)< 0.1){

			Log.d(logTag,"from the selnotiaDb  get last gps_info!");
			// 定位失败,那就使用上次定位的数据...
			String prevLng = dbHelper.getSystemInfoValue("gps_lng");
			String prevLat = dbHelper.getSystemInfoValue("gps_lat");

			double dPrevLng = 0.0;
			double dPrevLat = 0.0;

			if( TextUtils.isDecimal(prevLng)){
				dPrevLng = Double.parseDouble(prevLng);
			}

			if( TextUtils.isDecimal(prevLat)){
				dPrevLat = Double.parseDouble(prevLat);
			}

			locAddr = dbHelper.getSystemInfoValue("loc_addr");

			// The stored position is used only when both strings exist; a stored string that is
			// not a decimal becomes 0.0.
			if( prevLng != null && prevLat != null ){

				lng = dPrevLng;
				lat = dPrevLat;

				if(locAddr == null || locAddr.equals("null") || locAddr.length() < 3 ){
					locAddr = "未知地点";
				}

				String loc = "GPS定位较慢，使用上次的定位数据：" + locAddr +"("+ TextUtils.roundTo(dPrevLng, 2) +"," + TextUtils.roundTo(dPrevLat, 2)+ ")";
				// gpsHintShown is static, so the fallback toast appears at most once per process,
				// even across new activity instances.
				if( !gpsHintShown){
					Toast.makeText(this, loc, Toast.LENGTH_LONG).show();
				}
				gpsHintShown = true;

			}
		}

		String addr = locAddr;
		// A missing address, the literal "null", or anything under 3 characters is shown as the
		// unknown-place label.
		if(addr == null || addr.equals("null") || addr.length() < 3 ){
			addr = "未知地点";
		}

		String locText = addr + "" +"("+ TextUtils.roundTo(lng, 3) +"," + TextUtils.roundTo(lat, 3)+ ")";
		gpsInfoText.setText(locText);
		gpsInfoView.setVisibility(View.VISIBLE);

	}

	final void showShopList() {

		try{

			loadingStatus.hideAll();

			if ((null != result) && (result.getBoolean("ret")==true)) {

				adapter = new ShopItemAdapter(this,shops);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);

				listView.setOnScrollListener(this);

				// Selects the last row that was already shown; after a first page of 9 shops it
				// selects index 8, keeping the reader's place.
				int s = prevCount > 0 ? prevCount - 1 : 0;

				if(shops != null && shops.size() > 0){

					listView.setSelection(s);

				}

				// minDistance starts at Integer.MAX_VALUE on each load, so an empty result,
				// or a nearest shop beyond 1000, shows the no-nearby view.
				if(minDistance > 1000){
					noNearbyView.setVisibility(View.VISIBLE);
				}else{
					noNearbyView.setVisibility(View.GONE);
				}

				// The read-more footer is shown only while more pages may exist.
				if(pageIndex != -2){
					loadingStatus.showReadMore();
				}

			}else{
				// With nothing shown yet, the failure gets the full-screen message and the
				// no-nearby view.
				if(prevCount <= 0){
					String reason = ((result != null) ? ("原因："+result.getString("msg")) : "");
					retInfo.setText(getResources().getString(R.string.loading_failed)+reason);
					loadResultView.setVisibility(View.VISIBLE);
					noNearbyView.setVisibility(View.VISIBLE);

				}else{
					// For a later page, a response with ret false marks the end of the list; any
					// other failure, such as a null result, shows an error in the footer.
					if ((null != result) && (result.getBoolean("ret")==false)) {
						pageIndex = -2; // 已经没有了哦！
					}else{
						String reason = ((result != null) ? ("原因："+result.getString("msg")) : "");
						loadingStatus.showError(getResources().getString(R.string.loading_failed) + reason);
					}
				}

			}
		}catch (Exception e ){
			Log.d(logTag, e.getLocalizedMessage()+"");
		}
	}

	static boolean gpsHintShown = false;

	final Handler handler = new Handler();
	final Runnable reloadTask = new ShopListResetRunnable(this);

	/**
	 * Smallest distance across all shops loaded since the last resetList.
	 */
	int minDistance = Integer.MAX_VALUE;

	public final void parseShopList(){

		// Reads the response once into a local, because the catch block may set the field to null.
		JSONObject result = this.result;

		Log.d(logTag,"into getShopList");

		try{

			if ((null != result) && (result.getBoolean("ret")==true)) {

				JSONArray ja = result.getJSONArray("list");

				if(shops == null){
					shops= new ArrayList<ShopItem>();
				}

				for(int i = 0; i < ja.length(); i++){

					JSONObject r = ja.getJSONObject(i);

					ShopItem item = new ShopItem();

					int distance = r.getInt("distance");
					// Tracks the nearest shop; for example, distances 1500 and 800 leave 800,
					// which keeps the no-nearby view hidden.
					minDistance = (distance < minDistance) ? distance : minDistance;
					String distStr = TextUtils.formatDistance(distance);

					item.setDistance(distStr);

					item.setShopId("" + r.get("shop_id"));

					item.setEtcInfo("");

					String logoImageUrl = r.getString("img_id");

					System.currentTimeMillis();

					Drawable logoDrawable;
					// A null or "0" image id uses the bundled default logo; any other id gets the
					// loader's current bitmap plus a callback bound to this item.
					if(logoImageUrl == null || logoImageUrl.equals("0") ){
						logoDrawable = getResources().getDrawable(R.drawable.shop_g);
					}else{
						Bitmap logoBitmap = imageLoader.loadImage(logoImageUrl, new ShopItemLogoCallback(this, item));
						logoDrawable = new RecycleSafeDrawable(logoBitmap);
					}

					item.setLogo(logoDrawable);
					item.setImageUrl(logoImageUrl);

					item.setName( r.getString("name") );
					item.setNotice( r.getString("shop_notice") );
					item.setShopCode( r.getString("phone") );

					// Address and collect are optional; if either is missing, the item keeps its
					// defaults and the row is still added.
					try{
						item.setAddress( r.getString("address"));
						item.setLiked(r.getBoolean("collect"));
					}catch(Exception e ){};

					shops.add(item);

				}

				// 如果获取的列表数还没有页面大小大，那说明后面已经没有了
				if(ja.length() < pageSize){
					// A short page such as 4 rows with a page size of 9 ends paging, and loadShops
					// then returns early.
					pageIndex = -2;
				}else{
					// A full page of 9 moves to the next page index, so the next request starts 9
					// rows further on.
					pageIndex++;
				}

			}
		}catch(Exception e){
			// Rolls back any rows this page added and clears result, so showShopList takes its
			// failure branch. loading is cleared so the page can be requested again.
			loading = false;
			while(shops != null && shops.size() > prevCount){
				shops.remove(shops.size() - 1);
			}
			this.result = null;
			Log.d(logTag,""+e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int req, int ret , Intent i ){

		// A closed screen may return no intent; nothing is updated then.
		if( i == null){
			return ;
		}

		Log.d(logTag, "onActivityResult: req:" + req + " ret:" + ret + " intent:" + i );

		if( req == 0 ){

		}else if( req==1 ){

			// Request code 1 returns a chosen position. The next loadLocation re-reads the
			// application attributes, which replace these values when they are present.
			lng = i.getDoubleExtra("gps_lng", lng);
			lat = i.getDoubleExtra("gps_lat", lat);

			locAddr = i.getStringExtra("loc_addr");


		    double loc_lng =TextUtils.roundTo(lng, 3);
		    double loc_lat =TextUtils.roundTo(lat,3);

		    String addr = locAddr;
		    if(addr == null || addr.equals("null") || addr.length()< 3){
		    	addr = "未知地点";
		    }

		    String securInfo =  addr + "(" + loc_lng + "," + loc_lat + ")";
			gpsInfoText.setText(securInfo);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.shoplist3);

		// The default bitmap is set before any load, so loadImage has something to return while an
		// image is still being fetched.
		imageLoader = new ShopShowImgCache(this);
		Bitmap defaultBitmap = imageLoader.loadResource(R.drawable.shop_g_1);
		imageLoader.defaultBitmap = defaultBitmap;

		intent = getIntent();

		title = intent.getStringExtra("title");
		keywords = intent.getStringExtra("keywords");
		lng = intent.getDoubleExtra("gps_lng", 0.0);
		lat = intent.getDoubleExtra("gps_lat",0.0);

		logoId = intent.getIntExtra( "logo_id",0);

		setTitle("附近的“"+title+"”商家列表");

		listView = (ListView) findViewById(R.id.list);

		loadingStatus = new LoadingStatusLayout(this);
		// The footer's refresh action is handled by a listener bound to this activity.
		loadingStatus.setRefreshListener( new ShopListSearchListener(this));


		loadingView = findViewById(R.id.loading);
		loadText = (TextView) findViewById(R.id.loadText);

		loadResultView = findViewById(R.id.load_result);
		retInfo = (TextView) findViewById(R.id.ret_info);
		refreshView = findViewById(R.id.refresh);
		refreshView.setOnClickListener(new ShopListRetryListener(this));
		// The footer goes after all items, so item positions match indices in shops; added after
		// the lookups above, since it holds views with the same ids.
		listView.addFooterView(loadingStatus);

		noNearbyView = findViewById(R.id.no_nearby_shops);
		loadingMoreView = findViewById(R.id.loading_more);

		loadingGpsView = findViewById(R.id.loading_gps);
		loadingGpsView.setVisibility(View.GONE);
		gpsInfoView = findViewById(R.id.gps_info);
		gpsInfoText = (TextView) findViewById(R.id.gps_info_text);

		gpsInfoView.setVisibility(View.VISIBLE);

		refreshGpsView = findViewById(R.id.refresh_gps);
		refreshGpsView.setOnClickListener(new ShopListSwitchListener(this));
		gpsInfoView.setOnClickListener(new ShopListSetPosListener(this));

		noNearbyView.setOnClickListener(new ShopListBaiduSearchListener(this));
		noNearbyView.setVisibility(View.GONE);

		View titleArea = findViewById(R.id.title_area);
		if( titleArea != null){
			titleArea.setVisibility(View.VISIBLE);
		}

		View retBtn = findViewById(R.id.ret_btn);
		TextView innerTitle = (TextView) findViewById(R.id.inner_title);

		if( innerTitle != null){
			innerTitle.setText("附近商家 | " + title );
		}

		if( innerTitle != null){
			innerTitle.setOnClickListener( new ShopListShareListener(this));
		}

		if( retBtn != null ){
			retBtn.setOnClickListener(new ShopListCloseListener(this));
		}

		View refreshList = findViewById(R.id.refresh_list);
		if( refreshList != null ){
			refreshList.setVisibility(View.VISIBLE);
			refreshList.setOnClickListener(new ShopListReloadListener(this));
		}


		initSearchKeys();
		// Looks up the category's search key by the title passed in the intent.
		searchKey = searchKeys.getString(title);

		// Must come after all views are found, because loadShops and loadLocation write to them
		// straight away.
		resetList();
		loadShops();

	}

	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {

		// A tap on the footer row has a position equal to shops.size() and is ignored.
		if(position >= shops.size()){
			return;
		}

		ShopItem item = (ShopItem)  shops.get(position);

		Intent intent =  new Intent(this, ShopServiceActivity.class);

		intent.putExtra("shop_id", item.getShopId());
		intent.putExtra("keywords", keywords);
		intent.putExtra("shop_name", item.getName());
		intent.putExtra("distiance", item.getDistance());
		intent.putExtra("shop_notice", item.getNotice());
		intent.putExtra("img_id", item.getImageUrl());
		intent.putExtra("shop_phone", item.getShopCode());
		intent.putExtra("shop_address", item.getAddress());

		startActivity(intent);

	}

	@Override
	public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// 滚动到底部时载入下一页
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
			loadShops();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
	}

}
