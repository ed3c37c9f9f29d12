/*
 * Shows channel kinds fetched from the server page by page in a pull-to-refresh list, either by
 * one of three label tabs or by a search keyword, and opens a kind's card list on tap. loadPage
 * sends the request for the current page, with a stored GPS fix as fallback, while parseList and
 * showResult turn replies into rows, grow the list and choose an error or read-more footer.
 * pageIndex, items, itemCount, requesting and retJson are shared between these steps, and
 * pageIndex -2 marks that no further page exists. resetList returns the paging state to the first
 * page.
 */
package selnotia.pindao;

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
import selnotia.lbbs.LbbsMainCardListActivity;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PindaoJiaHuashuoActivity extends SelnotiaBaseActivity 
    implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
    PortalInfoProvider {

	public String logTag = "PindaoKindSelectAcvtivity-TAG";

	/**
	 * Click positions on this list are shifted by getHeaderViewsCount(); onItemClick subtracts it.
	 */
	PullToRefreshListView listView = null;

	ArrayList<PindaoViewItem> items = null;
	PindaoJiaAdapter adapter = null;
	
	String[] labelCodes = null;
	String[] labelNames = null;
	
	double gpsLng = 0;
	double gpsLat = 0;
	String address = null;
	
	/**
	 * Zero-based page to request next; -2 means paging has ended, and loadPage then sends nothing.
	 */
	int pageIndex = 0;
	int pageSize = 10;
	/**
	 * Row count taken just before a request, so showResult can tell a failed first load (0) from a
	 * failed later page.
	 */
	int itemCount = 0;
	int mode = 0;//1-label lists, otherwise keyword search
	int extraCount = 0; 
	
	/**
	 * Set while a pull-to-refresh runs; loadPage calls onRefreshComplete when it finds paging
	 * already ended.
	 */
	boolean loading = false;
	
	/**
	 * Looked up by kind id in onItemClick to pick the starting label; an id without an entry sends
	 * label 0.
	 */
	HashMap<String, Integer> labelIndexes
		= new HashMap<String, Integer>();

	HashMap<String, Integer> kindCache
	    = new HashMap<String, Integer>();

	View searchArea = null;
	TextView keyView = null;
	View searchBtn = null;
	String keyword = null;
	View searchTips = null;
	
	View labelsArea = null;
	TextView labelViews[] = new TextView[3];
	
	/**
	 * Index into labelViews and labelUrls, 0 to 2; it chooses the request URL in label mode.
	 */
	int selectedLabel = 0;

	/**
	 * One URL per label view, in the same order as labelViews.
	 */
	int[] labelUrls = {
    	selnotia.huashuo.R.string.bbs_hot_kinds_url,
    	selnotia.huashuo.R.string.bbs_kinds_nearby_url,
    	selnotia.huashuo.R.string.bbs_kinds_new_url,
    };
	
	String searchKeys = null;
	
	LoadingStatusLayout loadingStatus = null;

	View loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoView = null;
	View refreshView = null;
	View loadingMoreView;

	CutImgCache imageFetcher = null;

	PindaoInfoParser infoParser = null;
	
	PindaoInfoCacher infoCacher = null;

	/**
	 * Shared by the footer and the full-screen refresh view, so both retry the same way.
	 */
	View.OnClickListener refreshClickListener 
		= new JiaHuashuoRefreshClickListener(this);

	private void initViews()
	{

		// onCreate calls initViews after setContentView, since every findViewById here needs that
		// layout.
		listView = (PullToRefreshListView)findViewById(selnotia.huashuo.R.id.list);
		listView.setOnItemClickListener(this);

		listView.setOnRefreshListener(new PullRefreshListener(this));

		loadingStatus = new LoadingStatusLayout(this);

		// The loading footer comes after the rows, so a click on it gives an index past
		// items.size() and onItemClick ignores it.
		listView.addFooterView(loadingStatus);
		
		loadingStatus.setRefreshListener(refreshClickListener);
		loadingStatus.setReadMoreListener(new RefreshClickListener(this));

		loadingMoreView = findViewById(selnotia.huashuo.R.id.loading_more);
		loadingMoreView.setVisibility(View.GONE);
		
        searchArea = findViewById(selnotia.huashuo.R.id.search_area);

        searchArea.setVisibility(View.VISIBLE);

        keyView = (TextView)findViewById(selnotia.huashuo.R.id.key);

        searchBtn = findViewById(selnotia.huashuo.R.id.search_btn);

        searchTips = findViewById(selnotia.huashuo.R.id.search_tips);

        searchTips.setVisibility(View.GONE);

        searchBtn.setOnClickListener(new JiaHuashuoSearchClickListener(this));

		labelsArea = findViewById(selnotia.huashuo.R.id.labels);

		for (int i=0; i<labelViews.length; i++){
			// Index 0, 1 and 2 map to label1, label2 and label3, and each listener is given its
			// own index.
			labelViews[i] = (TextView)findViewById(
				i == 0 ? selnotia.huashuo.R.id.label1 : 
				(i == 1 ? selnotia.huashuo.R.id.label2 : selnotia.huashuo.R.id.label3));
			
			labelViews[i].setOnClickListener(
				new KindSelectClickListener(this, i));
		}

		// Colours the starting label, selectedLabel 0, before any load.
		highlightSelectedLabel();
		
		loadingView = findViewById(selnotia.huashuo.R.id.loading);
		loadText = (TextView)findViewById(selnotia.huashuo.R.id.loadText);
		loadResultView = findViewById(selnotia.huashuo.R.id.load_result);
		retInfoView = (TextView)findViewById(selnotia.huashuo.R.id.ret_info);
		refreshView = findViewById(selnotia.huashuo.R.id.refresh);
		refreshView.setOnClickListener(refreshClickListener);

	}
	
	final void loadPage(){
	    // The last page was already seen, so only a pending pull-to-refresh is closed.
	    if (pageIndex == -2){
	    	if (loading)
	    	    listView.onRefreshComplete();
	    	loading = false;
	    } else {
	    	// The requesting flag stops a second request while one is marked as running, e.g. when
	    	// onScroll fires again and again at the bottom.
	    	if (!requesting){
	    		requesting = true;
	    		
	    		// With no rows yet the full-screen loader is shown, otherwise the footer spinner.
	    		itemCount = items == null? 0 : items.size();
	    		
	    		loadResultView.setVisibility(View.GONE);
	    		loadingStatus.hideAll();
	    		
	    		if (itemCount == 0)
	    			loadingView.setVisibility(View.VISIBLE);
	    		else 
	    			loadingStatus.showLoading();
	    		
	    		SelnotiaApplication app = (SelnotiaApplication)getApplication();

	    		// A missing or non-Double attribute throws on the cast or unboxing; the exception
	    		// is logged and the field keeps its earlier value.
	    		try{
	    			gpsLng = (Double)app.getAttribute("gps_lng");
	    		} catch (Exception e){Log.d(logTag, "" + e.getLocalizedMessage());}

	    		try{
	    			gpsLat = (Double)app.getAttribute("gps_lat");
	    		} catch (Exception e){Log.d(logTag, "" + e.getLocalizedMessage());}

	    		try{
	    			address = (String)app.getAttribute("loc_addr");
	    		} catch (Exception e){Log.d(logTag, "" + e.getLocalizedMessage());}

	    		// A fix near 0,0 counts as no fix: e.g. lng 0.04 and lat 0.05 sum to 0.09, so the
	    		// stored position is used instead.
	    		if (Math.abs(gpsLng)+Math.abs(gpsLat) < 0.1){
	    			Log.d(logTag, "from the selnotiaDb  get last gps_info!");
	    			String gpsLngStr = dbHelper.getSystemInfoValue("gps_lng");
	    			String gpsLatStr = dbHelper.getSystemInfoValue("gps_lat");
	    			// A stored value that is not decimal becomes 0.0; the stored pair is applied
	    			// only when both strings exist.
	    			double lastLng = (TextUtils.isDecimal(gpsLngStr))?Double.parseDouble(gpsLngStr)
	    					:0.0;
	    			double lastLat = (TextUtils.isDecimal(gpsLatStr))?Double.parseDouble(gpsLatStr)
	    					:0.0;
	    			address = dbHelper.getSystemInfoValue("loc_addr");
	    			if(gpsLngStr != null && gpsLatStr != null){
	    				gpsLng = lastLng;
	    				gpsLat = lastLat;
	    				// Null, the text null, or anything under 3 characters is shown as an
	    				// unknown place.
	    				address = (address == null || address.equals("null") 
	    						|| address.length()<3)
	    						? "未知地点" : address;
	    				String addrStr = address + "(" + TextUtils.roundTo(lastLng, 2)
	    				+ "," + TextUtils.roundTo(lastLat, 2) + ")";
	    				// gpsHintShown is static, so the toast appears once per process, not once
	    				// per activity.
	    				if(!gpsHintShown)
		    				Toast.makeText(PindaoJiaHuashuoActivity.this, 
		    						"GPS定位较慢，使用上次的定位数据：" + addrStr, Toast.LENGTH_LONG).show();
	    				gpsHintShown = true;
	    			}
	    		}

	    		AsyncHttpClient cli = new AsyncHttpClient(dbHelper);

	    		// Label mode sends the position and paging; begin is pageIndex times pageSize,
	    		// e.g. page 2 with size 10 asks from row 20.
	    		if (mode == 1){

	    			cli.postByResource(labelUrls[selectedLabel], new JiaHuashuoLoadCallback(this), 
	    					new Object[] { "uid", udid, "gps_lng", gpsLng, "gps_lat", gpsLat, 
	    					"begin", pageIndex*pageSize, "plen", pageSize });

	    			searchTips.setVisibility(View.GONE);
	    			labelsArea.setVisibility(View.VISIBLE);

	    		} else {
	    			searchTips.setVisibility(View.VISIBLE);
	    			labelsArea.setVisibility(View.GONE);
	    			// Keyword mode sends only the key and paging, shows the search tips and hides
	    			// the label bar.
	    			cli.postByResource(selnotia.huashuo.R.string.bbs_kinds_query_url, new JiaHuashuoReloadCallback(this), 
	    					new Object[]{ "key", keyword, "begin", pageIndex*pageSize, "plen", pageSize });

	    		}
	    	}
	    }

	}

	static boolean gpsHintShown = false;
	
    /**
     * Clears the shown rows before dropping the list so the attached adapter redraws empty, then
     * sets pageIndex to 0 so the next loadPage starts over; showResult builds a new adapter on the
     * next success because adapter is null.
     */
    final void resetList(){
    	if (items != null && adapter != null){
    		items.clear();
    		adapter.notifyDataSetChanged();
    	}
    	items = null;
    	adapter = null;
		tempList = null;

    	pageIndex = 0;
    	itemCount = 0;

    }

	JSONObject retJson = null;
	String queryUrl = null;
	
	JSONObject lastJson = null;
	
	boolean requesting = false;
	
	final Handler handler = new Handler();

	final Runnable refreshRunnable = new RefreshRunnable(this);
	
    private List tempList = null;
	/**
	 * Appends one page to this.items; the local items is the JSON array and shadows the field. An
	 * empty page leaves items unchanged and ends paging. A missing required key drops the whole
	 * page.
	 */
	final void parseList(JSONObject json){
		try {
			if (json != null && json.getBoolean("ret")){

				JSONArray items = json.getJSONArray("list");

				if (null != items && 0 < items.length()){

					if (this.items == null) { 
						tempList = new ArrayList<PindaoViewItem>();
						this.items = new ArrayList<PindaoViewItem>();
						tempList = new ArrayList<PindaoViewItem>();
					}

					// Rows are collected in page and appended only after the whole loop, so an
					// exception on any row leaves this.items as it was.
					List<PindaoViewItem> page = new ArrayList<PindaoViewItem>();
					for (int i=0; i<items.length(); i++){

						PindaoViewItem item = new PindaoViewItem();

						PindaoItem p = new PindaoItem();

						JSONObject o = items.getJSONObject(i);
					    
						p.pindaoId = o.getString("id");
						p.image = item.image;
						p.imageId = o.getString("img_id");
						p.kind = "huashuo_pd";
						p.json = o;
						p.title = o.getString("kind");

						item.item = p;

						// addr and desc are optional; a missing one only leaves that field unset.
						try{
							item.address = o.getString("addr");
						}catch (Exception e){e.printStackTrace();}

						try{
							item.descText = o.getString("desc");
						} catch (Exception e){
						}

						item.title = o.getString("kind");
						item.distance = 0;

						// Label mode needs distance and hides the add button only on the second
						// label; keyword results always show it.
						if (mode == 1){
							item.showUserNum = true;
							item.showDistance = true;
							item.distance = o.getInt("distance");
							item.showAddButton = selectedLabel != 1;
						} else {
							item.showUserNum = false;
							item.showDistance = false;
							item.showAddButton = true;
						}

						// Marked selected when the cacher already holds this id under huashuo_pd.
						item.selected = (infoCacher.findPindaoIndex(p.pindaoId, "huashuo_pd") >= 0);

						// An image id of null or 0 gives no image; otherwise the cache's round
						// bitmap is wrapped, and the callback is handed this row.
						item.image = (p.imageId != null && !p.imageId.equals("0")) ? 
							new RecycleSafeDrawable(imageFetcher.getRoundBitmap(p.imageId,
								new JiaHuashuoIconCallback(PindaoJiaHuashuoActivity.this, item)))
							: null;

						// user_num is required too; a row without it throws and drops the page.
						item.userNum = o.getInt("user_num");

						page.add(item);

					}
					this.items.addAll(page);

					// A short page ends paging, e.g. 7 rows of 10 sets -2. A full page of 10
					// advances, and the next page may come back empty, which also ends it.
					if (items.length() < pageSize)
						pageIndex = -2;
					else
						pageIndex++;

				} else
					pageIndex = -2;

			} else if (json != null) {
				String failMsg = "";
				failMsg += "原因:" + json.getString("msg");
			}
			return; 
		} catch (Exception e){
			e.printStackTrace();
		}

		return; 
	}

    /**
     * Paints every label black, then the selected one red, so exactly one label is highlighted.
     */
    final void highlightSelectedLabel(){
        int red = getResources().getColor(selnotia.huashuo.R.drawable.red);
        int black = getResources().getColor(selnotia.huashuo.R.drawable.comm_black);
        
        for (int i=0; i<labelViews.length; i++)
        	labelViews[i].setTextColor(black);

    	labelViews[selectedLabel].setTextColor(red);
    }

    /**
     * Chooses the view state from the reply in retJson, using the itemCount taken before the
     * request.
     */
    final void showResult(){

    	try{

    	   loadingStatus.hideAll();

    	   loadResultView.setVisibility(View.GONE);
    	   if (retJson != null && retJson.getBoolean("ret")){

    		   // On the first successful page the adapter is created on items, or on an empty
    		   // list, and the list scrolls to the first row after the headers.
    		   if (adapter == null){
    			   if (items == null)
    				   items = new ArrayList<PindaoViewItem>();
    			   adapter = new PindaoJiaAdapter(this, items, infoCacher);
    			   listView.setAdapter(adapter);
    			   listView.setSelection(listView.getHeaderViewsCount());
    		   } else {
    			   // Later pages keep the scroll position by saving and restoring the list state
    			   // around notifyDataSetChanged.
    			   Parcelable state = listView.onSaveInstanceState();
    			   adapter.notifyDataSetChanged();
    			   listView.onRestoreInstanceState(state);
    		   }

    		   listView.setOnItemClickListener(this);
    		   listView.setOnScrollListener(this);

    		   // The read-more footer is offered only while more pages may exist.
    		   if (pageIndex != -2)
    			   loadingStatus.showReadMore();
    		 
           } else if (itemCount <= 0){
    		   // Failure with no rows shown: a full-screen error, with the server's msg when a
    		   // reply exists.
    		   String errorMsg = "";
    		   if (retJson != null)
    			   errorMsg += "原因：" + retJson.getString("msg");
    		   retInfoView.setText("获取话说频道失败！" + errorMsg);
    		   loadResultView.setVisibility(View.VISIBLE);
    	   }
    	   else if (retJson != null && !retJson.getBoolean("ret"))
    		   pageIndex = -2;
    	   else{
               // Reached only with rows shown and retJson null, so errorMsg stays empty; a false
               // ret with rows shown ends paging silently in the branch above.
               String errorMsg = "";
    		   if (retJson != null)
    			   errorMsg += "原因：" + retJson.getString("msg");
    		   loadingStatus.showError(errorMsg);
    	   }
    	   
       } catch (Exception e){
           Log.d(logTag, "" + e.getLocalizedMessage());
       }

    }

    TitleLayout titleLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
        
        setContentView(selnotia.huashuo.R.layout.pindao_jia_list);

        Intent intent = getIntent();
        
        boolean loc = intent.getBooleanExtra("loc", false);
        
        Log.d(logTag, "loc-intent:" + loc); 

        //init the current image loader. 
        imageFetcher = new CutImgCache(this, 120, 120);

        imageFetcher.defaultResId = selnotia.huashuo.R.drawable.chanel_picture_new;
        imageFetcher.defaultBitmap = 
        	imageFetcher.loadResource(selnotia.huashuo.R.drawable.chanel_picture_new);
        
        infoCacher 
    		= new PindaoInfoCacher(this, dbHelper, imageFetcher, false, null, null);

		infoParser = new PindaoInfoParser(this);
		
        //init the title layout.
        titleLayout = (TitleLayout)findViewById(selnotia.huashuo.R.id.title_area);
        titleLayout.setTitleText("关注话说频道");
        
        titleLayout.setInfoProvider(this);
        
        titleLayout.setButtonVisibility(true, true, true);

        titleLayout.setRefreshClickListener(new JiaHuashuoKindClickListener(this));

        initViews();

        // Label mode must be set before loadPage, which picks the label URL from it.
        mode = 1;
        
        // An empty adapter lets the list draw before the first reply; showResult replaces it,
        // since the adapter field is still null.
        listView.setAdapter(new PindaoJiaAdapter(this, new ArrayList<PindaoViewItem>()));
        
 		String logged = dbHelper.getSystemInfoValue("login_phone");
 		udid = dbHelper.getSystemInfoValue("ibg_udid");
 		Log.d(logTag, "udid:"+logged+" ibg_udid:"+udid);

        // the first page asks with the udid read just above
        loadPage();

 		// The dialog appears unless login_phone equals ibg_udid; a null login_phone always shows
 		// it.
 		if(logged != null && logged.equals(udid)){
 			
 		}else{
 			MyAlertDialog.create(this).setTitleText("建议您先登录帐号")
			.setContentText("登录帐号后，能云同步关注的频道，保证你的关注列表不丢失，还可以体验应用的完整功能")
			.setButton("确定", 1, new JiaHuashuoLoginClickListener(this))
			.setButton("取消", 4, new JiaHuashuoBackClickListener(this))
			.show();
 		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		// Header rows come first, e.g. with one header pos 1 is items[0]; header and footer clicks
		// fall outside the range and return early.
		int suffix = listView.getHeaderViewsCount();
		
		int index = pos - suffix;

		if (items == null || index < 0 || index >= items.size()) 
			return;

		PindaoViewItem item = items.get(index);

		PindaoItem p = item.item;
		
		if (item != null){

			Intent intent = new Intent(this, LbbsMainCardListActivity.class);
			
			intent.putExtra("kind_id", p.pindaoId);
			intent.putExtra("kind", p.title);

			// An id without an entry in labelIndexes sends label 0.
			intent.putExtra("label", (labelIndexes.get(p.pindaoId) != null ? 
				labelIndexes.get(p.pindaoId) : 0));

			startActivity(intent);
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, 
    int visibleItemCount, int totalItemCount){

		// Loads the next page once the last row is visible and at least one full page is held,
		// e.g. 12 rows all visible with 10 items loaded; loadPage's own checks drop repeats and
		// ended paging.
		if (firstVisibleItem + visibleItemCount == totalItemCount 
			&& totalItemCount != 0 && items != null 
			&& items.size() >= pageSize){
			loadPage();
		}
	
	}
	
	@Override
	public void onScrollStateChanged(AbsListView lv, int state){

	}
	
	@Override
	public final ShareInfo getPortalInfo(){
		// Uses a fixed title, not the title bar text.
		return InnerPageLink.buildInfo("关注话说频道");
	}

}
