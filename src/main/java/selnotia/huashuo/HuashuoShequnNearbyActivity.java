/*
 * Shows a paged list of nearby communities and opens one when a row is tapped. requestNearby reads
 * the coordinates that the tab host stores in the application's attributes. If those are near
 * zero, it falls back to the last coordinates saved in the database. It then posts a request for
 * one page at offset pageIndex * pageSize. onJsonLoaded appends the parsed rows to items and
 * either advances pageIndex or sets it to -2, meaning no more pages. showLastResult renders
 * lastResult into the adapter, the footer or the full-page error view. Listener objects built with
 * this activity share these fields, and onScroll asks for the next page once the last row is
 * visible.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuashuoShequnNearbyActivity extends SelnotiaBaseActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,PortalInfoProvider{
	/**
	 * Static, so the fallback-location toast appears at most once per process, even across new
	 * instances of this screen.
	 */
	static boolean gpsToastShown = false;
	public String logTag = "PindaoKindSelectAcvtivity-TAG";
	PullToRefreshListView listView = null;
	NearbyAdapter adapter = null;
	
	String[] kindNames = null;
	String[] kindIds = null;
	
	double gpsLng = 0;
	double gpsLat = 0;
	String locAddr = null;
	
	/**
	 * Zero-based page counter. The value -2 means the last page has arrived, and requestNearby
	 * then only ends a pending pull-to-refresh.
	 */
	int pageIndex = 0;
	int pageSize = 10;
	int totalCount = 0;
	boolean loadingMore = false;
	
	LoadingStatusLayout loadingStatus = null;
	View loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	View refreshView = null;
	
	TextView retInfoText = null;
	
	CutImgCache imageLoader = null;
	boolean userStart = false;
	String activityName = null;
	String appKind = null;
	View.OnClickListener clickListener = new NearbyRestartClickListener(this);
	TitleLayout titleLayout = null;
	JSONObject lastResult = null;
	JSONObject pendingResult = null;
	/**
	 * Set just before a request is posted. While it is true, requestNearby posts nothing, so pages
	 * cannot be requested twice at once.
	 */
	boolean requesting = false;
	//社群列表
	ArrayList items;
	View loadingMoreView;
	
	final Handler handler = new Handler();
    final Runnable refreshTask = new NearbyUpdateTask(this);
	
	/**
	 * Posts at most one page request at a time and does nothing once the last page is known. The
	 * full-screen loading view is used when nothing has been loaded yet, and the footer spinner
	 * otherwise.
	 */
	final void requestNearby() {
		if (pageIndex == -2) {
			if(loadingMore) {
				listView.onRefreshComplete();
			}
			loadingMore = false;
		} else if (! requesting) {
		requesting = true;
		// Snapshot of how many rows are loaded. showLastResult later uses it to tell a failed
		// first page from a failed later page.
		totalCount = items == null ? 0: items.size();
		loadResultView.setVisibility(View.GONE);
		loadingStatus.hideAll();
		if(totalCount == 0) {
			loadingView.setVisibility(View.VISIBLE);
		}else {
			loadingStatus.showLoading();
		}
		
		SelnotiaApplication app = (SelnotiaApplication)getApplication();
		// Each attribute is read in its own try block. A missing value (a null Double fails when
		// unboxed) or a value of another type only logs, and the field keeps its previous value.
		try {
			gpsLng = (Double) app.getAttribute("gps_lng");
		} catch (Exception e) {
			Log.d(logTag,""+e.getLocalizedMessage());
		}
		
		try {
			gpsLat = (Double) app.getAttribute("gps_lat");
		} catch (Exception e) {
			Log.d(logTag,""+e.getLocalizedMessage());
		}
		
		try {
			locAddr = (String) app.getAttribute("loc_addr");
		} catch (Exception e) {
			Log.d(logTag,""+e.getLocalizedMessage());
		}
		
		// Treats a near-origin fix as no fix. For example (0, 0), the value the tab host seeds,
		// has a sum of 0 < 0.1, so the last saved coordinates are used instead.
		if (Math.abs(gpsLng) + Math.abs(gpsLat) < 0.1) {
			Log.d(logTag, "from the selnotiaDb  get last gps_info!");
			String gpsLngStr = dbHelper.getSystemInfoValue("gps_lng");
			String gpsLatStr = dbHelper.getSystemInfoValue("gps_lat");
			double lastLng = 0;
			double lastLat = 0;
			if (selnotia.util.TextUtils.isDecimal(gpsLngStr)) {
				lastLng = Double.parseDouble(gpsLngStr);
			}
			if (selnotia.util.TextUtils.isDecimal(gpsLatStr)) {
				lastLat = Double.parseDouble(gpsLatStr);
			}
			locAddr = dbHelper.getSystemInfoValue("loc_addr");
			// Stored coordinates replace the current ones only when both strings exist. A stored
			// value that is not decimal becomes 0.
			if (gpsLngStr != null && gpsLatStr != null) {
				gpsLng = lastLng;
				gpsLat = lastLat;
				// An address that is absent, the literal text "null", or shorter than 3 characters
				// is shown as an unknown place.
				locAddr = locAddr != null && !locAddr.equals("null")
						&& locAddr.length() >= 3 ? locAddr : "未知地点";
				
				String lastLocation = locAddr + "(" + selnotia.util.TextUtils.roundTo(lastLng, 2)
										+ "," + selnotia.util.TextUtils.roundTo(lastLat, 2) + ")";
				if(!gpsToastShown) {
					Toast.makeText(this, "GPS定位较慢，使用上次的定位数据：" + lastLocation, Toast.LENGTH_LONG).show();
				}
				gpsToastShown = true;
			}
		}
        // The begin offset is the page number times the page size, so pageIndex 2 with pageSize 10
        // asks for rows starting at 20.
        new AsyncHttpClient(dbHelper).postByResource(R.string.shequn_nearby_url, 
        		new NearbyDataListener(this), new Object[]{"app_kind", appKind, "uid", udid,
				"gps_lng",gpsLng, "gps_lat", gpsLat, 
				"begin",pageIndex * pageSize, "plen", pageSize});
		}
	}
	
	@Override
	public ShareInfo getPortalInfo() {
		return InnerPageLink.buildInfo("附近的社群");
	}
	
	/**
	 * Empties the shown list and notifies the adapter before dropping both references, so the list
	 * view holds no stale rows. Paging then restarts from the first page.
	 */
	final void resetList() {
    	if(items != null  && adapter != null) {
    		items.clear();
    		adapter.notifyDataSetChanged();
    	}
    	items = null;
    	adapter = null;
    	items = null;
    	pageIndex = 0;
    	totalCount = 0;
	}
	
	
	/**
	 * Appends one page of rows to items, creating the list on first use. A row missing a field
	 * throws and ends parsing there. Rows added before it stay, and pageIndex is left unchanged.
	 */
	final void onJsonLoaded(JSONObject json) {
		if(items == null) {
    		items = new ArrayList();
    	}
    	try {
    		if (json != null && json.getBoolean("ret")) {
    			JSONArray array = json.getJSONArray("list");
    			for (int i = 0; i < array.length(); i++) {
    				JSONObject obj = array.getJSONObject(i);
    				CircleItem item = new CircleItem();
    				item.id = obj.getString("id");
    				item.name = obj.getString("name");
    				item.logo = obj.getString("logo");
    				item.distance = obj.getInt("distance");
    				item.kind = obj.getString("kind");
    				// The icon comes back from the image cache right away. The callback receives
    				// the item so the row can be refreshed when the real image arrives.
    				item.icon = new RecycleSafeDrawable(imageLoader.loadImage(
    						item.logo, new NearbyIconCallback(this, item)));
					items.add(item);
    			}
    			// A page shorter than pageSize is the last one: 7 items with pageSize 10 set -2,
    			// while 10 items advance pageIndex to 1.
    			if(array.length() < pageSize) {
    				pageIndex = -2;
    			} else {
    				pageIndex++;
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Renders lastResult. A successful result fills or refreshes the list. A failure with no rows
	 * loaded shows the full-page error with the server message. A failure after rows were loaded
	 * marks the last page, and a missing result with rows loaded shows a footer error.
	 */
	final void showLastResult() {
        try {
	        loadingStatus.hideAll();
	        loadResultView.setVisibility(View.GONE);
    		
        	if(lastResult != null && lastResult.getBoolean("ret")) {
    	        // The first success installs the real adapter and scrolls to the first row below
    	        // the headers. Later pages keep the scroll position by saving and restoring the
    	        // list state around the data change.
    	        if (adapter == null) {
    				adapter = new NearbyAdapter(this, this, items);
    				listView.setAdapter(adapter);
					listView.setSelection(listView.getHeaderViewsCount());
    			} else {
    				Parcelable state = listView.onSaveInstanceState();
    				adapter.notifyDataSetChanged();
    				listView.onRestoreInstanceState(state);
    			}
    			listView.setOnItemClickListener(this);
    			listView.setOnScrollListener(this);
    			if (pageIndex != -2) {
					loadingStatus.showReadMore();
				}
        	} else 	if(totalCount <= 0){
        		String info = "";
        		if (lastResult != null) {
        			info = "原因：" + lastResult.getString("msg");
        		}
        		retInfoText.setText("获取社群列表失败！" + info);
		        loadResultView.setVisibility(View.VISIBLE);
        	} else if (lastResult != null
					&& !lastResult.getBoolean("ret")) {
        		// 获取到的是最后一页数据
        		pageIndex = -2;
        	} else {
    			String info = "";
        		if (lastResult != null) {
        			info = "原因：" + lastResult.getString("msg");
        		}
        		loadingStatus.showError(info);
			}
    	} catch (Exception e1) {
			Log.d(logTag,""+e1.getLocalizedMessage());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.setContentView(R.layout.pindao_hot_list);
		//图片加载器
		imageLoader = new CutImgCache(this, 120, 120);
		imageLoader.defaultResId = R.drawable.chanel_picture_new;
		imageLoader.defaultBitmap = imageLoader.loadResource(R.drawable.chanel_picture_new);
		
		// With no extra, the screen is treated as opened by the user, and the title bar is shown.
		userStart = getIntent().getBooleanExtra("user_start", true);//默认用户打开
		activityName = getIntent().getStringExtra("name");
		appKind = getIntent().getStringExtra("app_kind");
		// Falls back to the application's own kind when the caller passes none.
		appKind = appKind == null ? getString(R.string.ibg_kind) : appKind;
		titleLayout = (TitleLayout)findViewById(R.id.title_area);
		titleLayout.setTitleText("附近的社群");
		titleLayout.setInfoProvider(this);
		titleLayout.setButtonVisibility(true, true, true);
		titleLayout.setRefreshClickListener(new NearbyRetryClickListener(this));
		
		if(userStart) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
		
		listView = (PullToRefreshListView) findViewById(R.id.list);	
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new NearbyRefreshListener(this));
        loadingStatus = new LoadingStatusLayout(this);
        // The footer is added before any adapter is set. Older ListView versions reject
        // addFooterView after setAdapter.
        listView.addFooterView(loadingStatus);
        loadingStatus.setRefreshListener(clickListener);
        loadingStatus.setReadMoreListener(new NearbyReloadClickListener(this));
        loadingMoreView = findViewById(R.id.loading_more);
        loadingMoreView.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading);
        loadText = (TextView) findViewById(R.id.loadText);
        
    	loadResultView = findViewById(R.id.load_result);
    	retInfoText = (TextView)findViewById(R.id.ret_info);
    	refreshView = findViewById(R.id.refresh);
    	refreshView.setOnClickListener(clickListener);
    	// An empty placeholder adapter keeps the list and its footer usable until showLastResult
    	// installs the real adapter.
    	listView.setAdapter(new NearbyAdapter(this, this, new ArrayList()));
    	requestNearby();
    	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count header rows, so they are shifted first. Taps on headers or the footer
		// fall outside 0..items.size()-1 and are ignored.
		position = position - listView.getHeaderViewsCount();
		if (items != null && position >= 0 && position < items.size()) {
			CircleItem item = (CircleItem)items.get(position);
			Intent intent = new Intent(this, HuashuoShequnMainActivity.class);
			intent.putExtra("name", item.name);//社群名字
			intent.putExtra("app_kind", item.kind);//社群编号
			intent.putExtra("desc","");//社群简介
			intent.putExtra("logo", item.logo);//社群图片
			startActivity(intent);
		}
		
	}
	
    @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView v, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row is the last row of the list, headers and footer
		// included. A next page is only asked for once at least one full page is loaded, and
		// requestNearby itself ignores the call while busy or after the last page.
		if((firstVisibleItem + visibleItemCount == totalItemCount)&& totalItemCount != 0) {
			// 已拿到的item总数不少于pageSize，说明可能还有下一页数据
			if (items != null && items.size() >= pageSize) {//加载下一页数据
				requestNearby();
			}
		}
	}

}
