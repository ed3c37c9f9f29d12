/*
 * Shows a paged list of nearby feed items, each requested over HTTP with the current GPS position
 * or, failing that, the last position stored in selnotiaDb. initView reads the intent extras and
 * wires the pull-to-refresh list, the footer status layout and the title bar. It then binds a
 * fresh adapter and posts the first loadFeeds call 50 ms later. Every request goes out with
 * netListener as its callback, and onScroll asks for the next page once the bottom of the list
 * shows. Tapping a row parses the item's cs text into an Intent and starts it.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.image.CutImgCache;
import selnotia.image.UserAvatarCache;
import selnotia.lbbs.LbbsBaseActivity;
import selnotia.richtext.BaseCsParser;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ParserRegistry;
import selnotia.richtext.ShareInfo;
import selnotia.sns.FeedAdapter;
import selnotia.sns.FeedItem;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HuashuoNearbyFeedsActivity extends LbbsBaseActivity
	implements AbsListView.OnScrollListener,
	AdapterView.OnItemClickListener,PortalInfoProvider {
	
	public static String logTag = "HuashuoNearbyFeedsActivity-TAG";
	
	/**
	 * Raw list of FeedItem, shared with the adapter. Every reader in this class (setItemFlag,
	 * refreshVisibleItems, onItemClick, onScroll) checks it for null first, because reloadNetData
	 * leaves it null.
	 */
	List            feeds;
	FeedAdapter     adapter  = null;
	PullToRefreshListView       listView;

	int             count = 0;
	
	int             scrollX = 0;
	int             scrollY = 0;
	
	Drawable        defaultDrawable         = null;

	View            placeholderView         = null;
	View[]          tabViews    = new View[3];
	
	LoadingStatusLayout  loadingStatusLayout = null;
	View                loadingView         = null;
	TextView          	loadTextView         = null;
	View                loadResultView      = null;
	TextView          	retInfoView         = null;
	View                refreshView         = null;
	View				extraView			= null;
	
	String              kindId;
	String              kind;
	/**
	 * Request offset is pageIndex*pageLength: page 2 with length 10 sends begin=20. pageLength is
	 * also the minimum list size onScroll needs before it asks for more.
	 */
	int                 pageIndex  = 0;
	int                 pageLength = 10;
	
	int                 firstVisibleItem = 0;
	
	UserAvatarCache    imageLoader    = null;
	CutImgCache			thumbCache		= null;
	CutImgCache			imageCache		= null;
	
	HttpRequester		requester		= null;

	/**
	 * Static, so the fallback-location toast shows at most once for as long as the class stays
	 * loaded, across all instances.
	 */
	static boolean gpsToastShown = false;
	
	/**
	 * When true, the no-more-pages branch of loadFeeds also ends the pull-to-refresh animation.
	 */
	boolean loadingMore = false;

	final Handler handler = new Handler();

	TitleLayout	titleLayout = null;
	
	boolean initialized = false;
	
	JSONObject  statusJson  = null;
	
	/**
	 * Installed on the shared requester just before each request in loadFeeds.
	 */
	RequestCallback  netListener = new FeedsResponseHandler(this);
	
	/**
	 * Stops onScrollStateChanged from stacking delayed tasks. It is set when one is posted and
	 * cleared again if the post fails.
	 */
	boolean textImgShowing = false;
	/**
	 * Coordinates and address sent with each request. loadFeeds refreshes them from the
	 * application attributes or the stored values.
	 */
	double 	gpsLng = 0.0;
	double	gpsLat = 0.0;
	String	address = null;
	
	/**
	 * Indexes at or past the end of the list are ignored, so callers can pass clamped ranges
	 * without checking the size.
	 */
	private void  setItemFlag(int idx,boolean flag)
	{
		if(feeds != null && feeds.size() > idx)
			((FeedItem)feeds.get(idx)).recycled = flag;
	}
		
	/**
	 * Runs from onCreate and again from onNewIntent, so each step must tolerate running a second
	 * time on the same views.
	 */
	private void initView() 
	{
		Intent intent = getIntent();

		kindId = intent.getStringExtra("kind_id");
		kind   = intent.getStringExtra("kind");
		
		listView = (PullToRefreshListView) findViewById(R.id.list);
		
		listView.setOnRefreshListener(new FeedsRefreshListener(this));

        // The footer is added only once, so a repeat initView does not stack a second status row
        // under the list.
        if (loadingStatusLayout == null) {
            loadingStatusLayout = new LoadingStatusLayout(this);
            
            listView.addFooterView(loadingStatusLayout);
        }
        
		listView.setOnScrollListener(this);
	
        loadingStatusLayout.setRefreshListener(new FeedsClickListener(this));

        loadingView = findViewById(R.id.loading);
        
        loadTextView = (TextView)findViewById(R.id.loadText);
        
        loadResultView = findViewById(R.id.load_result);
        
        retInfoView = (TextView)findViewById(R.id.ret_info);
        
        refreshView = findViewById(R.id.refresh);
        
        refreshView.setOnClickListener(new FeedsReloadClickListener(this));

        titleLayout = (TitleLayout)findViewById(R.id.title_area);
        
		titleLayout.setTitleText("附近的动态");
		
		titleLayout.setRefreshClickListener(new FeedsRetryClickListener(this));
		
		titleLayout.setButtonVisibility(true, true, true);	
		
		titleLayout.setInfoProvider(this);
		
		resetAdapter();
		
		// The first page loads 50 ms later, after the views and adapter set up above are in place.
		handler.postDelayed(new FeedsLoadRunnable(this),50);
	}
	
	/**
	 * Replaces the list and binds a new adapter to the view. The old list is cleared first only
	 * when both it and the old adapter exist.
	 */
	private void resetAdapter()
	{
		if (feeds != null && adapter != null) feeds.clear();
		feeds = new ArrayList();
		adapter  = new FeedAdapter(this,feeds);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public final ShareInfo getPortalInfo()
	{
		return InnerPageLink.buildInfo(titleLayout.getTitleText());
	}
	
	/**
	 * Starts over from offset 0. The fields are nulled after resetAdapter, so onScroll sees no
	 * feeds and asks for no page until they are set again.
	 */
	final void reloadNetData()
	{
		Log.d(logTag,"into getNetData");
		
		if (feeds != null && adapter != null) feeds.clear();
			
		resetAdapter();
			
		feeds = null;
		adapter = null;
		pageIndex = 0;
		
		loadFeeds();
		
	}
	
	/**
	 * The list's saved state is restored after the divider change so that the scroll position is
	 * kept.
	 */
	final void loadFeeds()
	{
		Parcelable adapterState = listView.onSaveInstanceState();
		
		int divider_height = ScreenUtil.dipToPx(this, 1.6);
		
		listView.setDividerHeight(divider_height);
		
		listView.onRestoreInstanceState(adapterState);
		
		// -2 marks that no more pages are available
		if(pageIndex == -2)
		{
			if(loadingMore) listView.onRefreshComplete();
			loadingMore = false;
			loadingStatusLayout.hideAll();
			return;
		}
		
		SelnotiaApplication app = (SelnotiaApplication)getApplication();
		
		// Each attribute is read in its own try. A missing value (null unboxing) or a wrong type
		// leaves only that one field at its previous value.
		try{
			gpsLng = (Double)app.getAttribute("gps_lng");
		}catch(Exception e)
		{
			Log.d(logTag,""+e.getLocalizedMessage());
		}

		try{
			gpsLat = (Double)app.getAttribute("gps_lat");
		}catch(Exception e)
		{
			Log.d(logTag,""+e.getLocalizedMessage());
		}
		
		try{
			address = (String)app.getAttribute("loc_addr");
		}catch(Exception e)
		{
			Log.d(logTag,""+e.getLocalizedMessage());
		}		
		
		// no current fix: fall back to the last stored location
		if((Math.abs(gpsLng)+Math.abs(gpsLat)) < 0.1)
		{
			Log.d(logTag,"from the selnotiaDb  get last gps_info!");
			String gpsLngStr = dbHelper.getSystemInfoValue("gps_lng");
			String gpsLatStr = dbHelper.getSystemInfoValue("gps_lat");
			
			double lastLng = 0.0;
			double lastLat = 0.0;
			
			// A stored string that TextUtils.isDecimal rejects becomes 0.0 instead of throwing
			// from parseDouble.
			lastLng = TextUtils.isDecimal(gpsLngStr) ? Double.parseDouble(gpsLngStr) : 0.0d;
			lastLat = TextUtils.isDecimal(gpsLatStr) ? Double.parseDouble(gpsLatStr) : 0.0d;
			
			// The stored address replaces the current one even when the stored coordinates are
			// missing and go unused.
			address = dbHelper.getSystemInfoValue("loc_addr");
			
			// The stored coordinates are used only when both strings exist. Otherwise the values
			// read above are sent as they are.
			if(gpsLngStr != null && gpsLatStr != null)
			{
				gpsLng = lastLng;
				gpsLat = lastLat;
				
				// A null address, the literal text "null", or one shorter than 3 characters is
				// replaced by a placeholder.
				address = (address == null || address.equals("null") || address.length() < 3) ? "未知地点" : address;

				// Example: address X at 116.4049, 39.9150 shows as X(116.4,39.92), assuming
				// roundTo rounds to 2 places.
				String addr = address+"("+TextUtils.roundTo(lastLng, 2)+","+TextUtils.roundTo(lastLat, 2)+")";
				
				if(!gpsToastShown)
					Toast.makeText(this, "GPS定位较慢，使用上次的定位数据："+addr, Toast.LENGTH_LONG).show();

				// Set after the first fallback so later page loads stay silent.
				gpsToastShown = true;
			}
		}	
		
		requester.setCallback(this.netListener);
		
		requester.request(R.string.huashuo_nearby_feeds_url, 
					new Object[] {"begin",pageIndex*pageLength,
								  "plen",pageLength,
								  "gps_lng",gpsLng,
								  "gps_lat",gpsLat,
								  "addr",address});
	}
	
	/**
	 * Posts FeedsCacheSaveTask on the UI handler after a one-second delay.
	 */
	final void postReload()
	{
		handler.postDelayed(new FeedsCacheSaveTask(this), 1000);
	}

	// flags items outside the visible range (plus a small buffer) as recycled
	final void refreshVisibleItems()
	{
		// Example: with rows 10 to 15 visible and 16 items, s=7 and e=18, which is clamped to 15.
		// Items 0 to 6 are flagged recycled, 7 to 15 kept, and none remain after 15.
		int BUFF = 3;
		int s = listView.getFirstVisiblePosition()-BUFF;
		int e = listView.getLastVisiblePosition()+BUFF;
		
		if(feeds == null || feeds.size() == 0) return;
		
		int count = feeds.size();
		
		if(s < 0) s = 0;
		if(e >= count) e = (count -1);
		// With a single item the clamp gives e=0, so the middle loop still covers index 0.
		if(e < 0) e = 0;
		
		int i = 0;
		
		for(;i < s && i < count; i++)
		{
			setItemFlag(i,true);
		}
		
		for(;i <= e && i < count; i++)
		{
			setItemFlag(i,false);
		}
		
		// The third loop starts right after the kept range and flags every later item as recycled.
		e++;
		
		for(; e < count; e++)
		{
			setItemFlag(e,true);
		}
		
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView, so these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.lbbs_main_feed_list);
		
		defaultDrawable = getResources().getDrawable(R.drawable.nm);
		
		thumbCache = new CutImgCache(this,200,200);
		
		this.requester = new HttpRequester(this);
		
		imageLoader   = new UserAvatarCache(this);

		// The thumbnail default bitmap is set before initView starts any loading that could use
		// it.
		thumbCache.defaultBitmap = thumbCache.loadResource(R.drawable.home_commercial_top_bg);
		
		initView();
			
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// Converts the list row into a feeds index by removing the header rows: with one header,
		// tapping row 1 gives index 0. The footer and header rows fall outside the range checked
		// next and are ignored.
		position -= listView.getHeaderViewsCount();
		
		Log.d(logTag,"list-pos:::"+position+" list-size:"+((this.feeds != null)?feeds.size():0));
		
		if(feeds == null || position >= feeds.size() || position < 0)
			return;
		
		FeedItem item = (FeedItem)feeds.get(position);
		
		if(item != null){
				
			// The parser registry is built lazily on the first tap.
			if(ParserRegistry.parserManager == null) ParserRegistry.initialize(this);
			// newlines are escaped before the link is parsed
			item.cs = (item.cs != null) ? item.cs.replace("\n", "\\n") : "";				
			BaseCsParser parser = ParserRegistry.parserManager
									.parseFirst(this.retInfoView, item.cs);
					
			if(parser == null)
			{
				Toast.makeText(this, "未知的传送门",Toast.LENGTH_SHORT).show();
				return;
			}
			
			Intent  intent = parser.createIntent();
			
			if(intent != null)
			    startActivity(intent);
			else
				Toast.makeText(this, "无法打开传送门",Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onNewIntent (Intent intent) 
	{
		super.onNewIntent(intent);

		// The new intent is stored first so that initView reads its kind_id and kind, then
		// rebuilds the adapter and reloads.
		this.setIntent(intent);
		
		this.initView();

	}
	
	@Override
	public void onScrollStateChanged ( AbsListView view, int scrollState )
	{
		switch(scrollState)
		{
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			
			// The offsets are recorded only when scrolling settles, not on every scroll frame.
			scrollX = listView.getScrollX();
			scrollY = listView.getScrollY();
			
 			Log.d(logTag,"delayShowOrHideTextImgs-bShowTextImg:"+textImgShowing);
			
			if(!textImgShowing)
			{
				textImgShowing = true;
				
				// Created on the thread that delivers scroll callbacks, so the delayed task runs
				// on that thread's looper.
				Handler hd = new Handler();

				boolean result = hd.postDelayed(new FeedsDelayedLoadTask(this), 50);
				
				// postDelayed returns false when the task could not be queued; the flag is cleared
				// then so the next idle state can try again.
				if(!result) textImgShowing = false;
			}
			
			break;
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
	{
		// Fires once the last row, which counts the footer, is visible on a non-empty list and no
		// page is in flight. A feed shorter than one page never asks for more.
		if ((firstVisibleItem + visibleItemCount == totalItemCount) &&
			 totalItemCount != 0 &&
			 (this.feeds != null && feeds.size() >= pageLength) &&
			 !requester.isRunning()) 
		{
				// loadFeeds sends the current pageIndex; nothing in this method advances it.
				loadFeeds();
		} 

		this.firstVisibleItem = firstVisibleItem;
		
	}
}
