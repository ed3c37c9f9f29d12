/*
 * Shows a pull-to-refresh list of feed posts for the channel whose kind_id and kind extras arrive
 * in the launching intent, fetching them a page at a time from a feeds URL. initViews wires the
 * list, footer and title bar, then posts a delayed reload; reloadData resets paging and calls
 * getNetData, which reads the current GPS position (or the last saved one) and sends a paged
 * request through the activity's HttpRequester with netCallback. Scrolling to the bottom asks for
 * the next page, and the loading flag keeps requests to one at a time. Tapping a row hands its cs
 * text to the rich-text parser registry to open a target screen.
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.richtext.BaseCsParser;
import selnotia.richtext.ChannelParser;
import selnotia.richtext.ParserRegistry;
import selnotia.richtext.ShareInfo;
import selnotia.image.CutImgCache;
import selnotia.image.UserAvatarCache;
import selnotia.global.SelnotiaApplication;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.sns.FeedAdapter;
import selnotia.sns.FeedItem;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LbbsMainFeedsActivity extends LbbsBaseActivity 
	implements OnScrollListener, OnItemClickListener, PortalInfoProvider
{
        //  page related.
	int pageIndex = 0;
	int pageSize = 10;
	
        //  GPS related.
	double gpsLng = 0.0;
	double gpsLat = 0.0;
	String locationAddr = null;

        //  UI related.
	PullToRefreshListView listView;
	View extraView = null;
	View[] extraViews = new View[3];
	FeedAdapter adapter = null;
	
	String kindId;
	String kindName = null;
	
	int unusedCount = 0;
	int scrollX = 0, scrollY = 0;
	int firstVisibleItem = 0;
	
	Drawable defaultDrawable = null;
	
        //  external util objects.
	UserAvatarCache imageLoader = null;
	CutImgCache thumbnailCache = null;
	CutImgCache avatarCache = null;
	selnotia.http.HttpRequester requester = null;
	
	List<FeedItem> feedItems;
	
	boolean refreshing = false;
	
	LoadingStatusLayout footerLayout = null;
	View footerView = null;
	
	public static String logTag = "LbbsMainFeedsActivity-TAG";
	
	/**
	 * Static, so it is shared by every instance of this activity: the fallback-location toast
	 * appears once while the class stays loaded, not once per screen.
	 */
	static boolean locationToastShown = false;
	
	View loadingView = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshButton = null;
	
	TitleLayout titleLayout = null;
	
	final Handler handler = new Handler();
	
	boolean loading = false;
	JSONObject resultJson = null;
	/**
	 * Receives the feeds replies; getNetData installs it on requester before each request.
	 */
	selnotia.http.RequestCallback netCallback = new FeedsLoadCallback(this);
	
	/**
	 * Marks one item as recycled or not; a null list or an index at or beyond the list size is
	 * ignored, so callers only need to keep the index non-negative.
	 */
	private void setItemFlag(int index, boolean b){
		if(feedItems == null || (feedItems.size() <= index)) return;
		
		FeedItem item = feedItems.get(index);
		item.recycled = b;
	}
	
	private void initViews(){
		Intent intent = this.getIntent();
		
		// Read on every call, so onNewIntent can switch channels by replacing the intent before
		// calling back here.
		kindId = intent.getStringExtra("kind_id");
		kindName = intent.getStringExtra("kind");
		
		listView = (PullToRefreshListView)findViewById(R.id.list);
		
		listView.setOnRefreshListener(new FeedsRefreshListener(this));
		
		// The footer is created and added only on the first call; later calls from onNewIntent
		// reuse it instead of adding a second footer.
		if(footerLayout == null){
			footerLayout = new LoadingStatusLayout(this);
			
			listView.addFooterView(footerLayout);
		}
		listView.setOnScrollListener(this);
		
		footerLayout.setRefreshListener(new FeedsRetryClickListener(this));
		
		loadingView = findViewById(R.id.loading);
		loadText = (TextView)findViewById(R.id.loadText);
		loadResultView = findViewById(R.id.load_result);
		retInfoText = (TextView)findViewById(R.id.ret_info);
		
		refreshButton = findViewById(R.id.refresh);
		
		refreshButton.setOnClickListener(new FeedsMoreClickListener(this));
		
		titleLayout = (TitleLayout)findViewById(R.id.title_area);
		
		titleLayout.setTitleText((kindName == null ? "" : kindName) + "的动态");
		titleLayout.setRefreshClickListener(new FeedsReloadClickListener(this));
		titleLayout.setButtonVisibility(true, true, true);
		titleLayout.setInfoProvider(this);
		
		resetAdapter();
		
		// The first page is requested 50 ms later through FeedsReloadRunnable rather than inline.
		handler.postDelayed(new FeedsReloadRunnable(this), 50);
	}
	
	/**
	 * Builds a fresh empty list and adapter and installs them on the list view, so the earlier
	 * adapter stops supplying rows.
	 */
	private void resetAdapter(){
		if(feedItems != null && adapter != null){
			feedItems.clear();
		}
		
		feedItems = new ArrayList<FeedItem>();
		
		adapter = new FeedAdapter(this, feedItems);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public final ShareInfo getPortalInfo(){
		return ChannelParser.buildInfo(kindId, kindName);
	}
	
	final void reloadData(){
		Log.d(logTag, "into getNetData");
		
		if(feedItems != null && adapter != null){
			feedItems.clear();
		}
		
		resetAdapter();
		
		feedItems = null;
		adapter = null;
		
		pageIndex = 0;
		
		getNetData();
	}
	
	final void getNetData(){
		// The list state is saved before and restored after the divider change so the scroll
		// position survives it.
		Parcelable ssobj = listView.onSaveInstanceState();

		int div_height = ScreenUtil.dipToPx(LbbsMainFeedsActivity.this, 1.6);
		
		listView.setDividerHeight(div_height);
		listView.onRestoreInstanceState(ssobj);
		
		// With pageIndex at -2 no request is sent: a running pull-to-refresh is closed and the
		// footer hidden.
		if(pageIndex == -2){
			if(refreshing)
				listView.onRefreshComplete();

			refreshing = false;
			
			footerLayout.hideAll();
			
		}else{
			// One page at a time: FeedsLoadCallback clears the flag when the reply is handled.
			if(loading)
				return;
			loading = true;
			SelnotiaApplication app = (SelnotiaApplication)getApplication();
			// Each attribute read is wrapped on its own; a missing or non-matching value throws on
			// the cast, is logged, and leaves the field with its previous value.
			try{gpsLng = (Double) app.getAttribute("gps_lng");}catch(Exception e){Log.d(logTag, "" +e.getLocalizedMessage());}
			try{gpsLat = (Double) app.getAttribute("gps_lat");}catch(Exception e){Log.d(logTag, "" +e.getLocalizedMessage());}
			try{locationAddr = (String) app.getAttribute("loc_addr");}catch(Exception e){Log.d(logTag, "" +e.getLocalizedMessage());}
			
			// Coordinates with |lng| + |lat| below 0.1 count as unknown. For example, 0.03 + 0.05
			// = 0.08 falls back to the last position saved in selnotiaDb.
			if(Math.abs(gpsLng) + Math.abs(gpsLat) < 0.1){
				Log.d(logTag, "from the selnotiaDb  get last gps_info!");
				
				// The fallback coordinates are used only if both saved strings parse as decimals;
				// otherwise the near-zero values are sent as they are, though locationAddr is
				// still replaced by the saved address.
				String gpsLngStr = selnotiaDb.getSystemInfoValue("gps_lng");
				String gpsLatStr = selnotiaDb.getSystemInfoValue("gps_lat");
				
				double lastLng = 0;
				double lastLat = 0;
				
				if(TextUtils.isDecimal(gpsLngStr))lastLng = Double.parseDouble(gpsLngStr);
				if(TextUtils.isDecimal(gpsLatStr))lastLat = Double.parseDouble(gpsLatStr);
				
				locationAddr = selnotiaDb.getSystemInfoValue("loc_addr");
				
				if(TextUtils.isDecimal(gpsLngStr) && TextUtils.isDecimal(gpsLatStr)){
					gpsLng = Double.parseDouble(gpsLngStr);
					gpsLat = Double.parseDouble(gpsLatStr);
					
					if(locationAddr == null 
							|| locationAddr.equals("null") 
							|| (locationAddr.length() < 3) ){
						locationAddr = "未知地点";
					}
					
					String locStr = locationAddr + "(" + TextUtils.roundTo(lastLng, 2) + "," + TextUtils.roundTo(lastLat, 2) + ")";
					
					if(locationToastShown == false){
						Toast.makeText(this, "GPS定位较慢，使用上次的定位数据：" + locStr, Toast.LENGTH_LONG).show();
					}
					
					locationToastShown = true;
				}
			}

			String locStr = ((locationAddr == null 
					|| locationAddr.equals("null") 
					|| (locationAddr.length() < 3)) ? "未知地点" : locationAddr)
					+ "(" + TextUtils.roundTo(gpsLng, 3) + "," + TextUtils.roundTo(gpsLat, 3) + ")";
			
			requester.setCallback(netCallback);
			// Paging is by offset: begin is pageIndex times pageSize, so page 2 with a size of 10
			// asks for items from 20, ten at a time.
			requester.request(R.string.bbs_feeds_url, new Object[]{
					"kind_id", kindId,
					"begin", pageIndex * pageSize,
					"plen", pageSize,
					"gps_lng", gpsLng,
					"gps_lat", gpsLat,
					"addr", locationAddr
			});
		}
	}
	
	final void scheduleHistorySave(){
		// Runs FeedsCacheSaveRunnable one second later on the UI handler.
		handler.postDelayed(new FeedsCacheSaveRunnable(this), 1000);
	}
	
	/**
	 * Keeps three items either side of the visible rows unrecycled and flags the rest recycled,
	 * then redraws. With rows 10 to 15 visible and 30 items, items 7 to 18 stay live while 0 to 6
	 * and 19 to 29 are flagged.
	 */
	final void refreshVisibleItems(){
		int firstIndex = listView.getFirstVisiblePosition() - 3;
		int lastIndex = listView.getLastVisiblePosition() + 3;
		
		if(feedItems == null || feedItems.size() == 0) return;
		
		int size = feedItems.size();
		
		if(firstIndex < 0) firstIndex = 0;
		// Clamping keeps the window inside the list, so the middle loop never indexes past the
		// end.
		if(lastIndex >= size) lastIndex = size - 1;
		
		if(lastIndex < 0) lastIndex = 0;
		
		for(int pos = 0; pos < firstIndex; ++pos){
			if(pos >= 0 && pos < size)
				setItemFlag(pos, true);
		}
		
		for(int pos = firstIndex; pos <= lastIndex; ++pos){
			if(pos >= 0 && pos < size)
				setItemFlag(pos, false);
		}
		
		for(int pos = lastIndex + 1; pos < size; ++pos){
			if(pos >= 0 && pos < size)
				setItemFlag(pos, true);
		}
		
		if(adapter != null)adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.lbbs_main_feed_list);
		
		defaultDrawable = getResources().getDrawable(R.drawable.nm);
		
		// Thumbnails are cut to 200 by 200, with a bundled drawable as the placeholder bitmap.
		thumbnailCache = new CutImgCache(this, 200, 200);
		requester = new selnotia.http.HttpRequester(this);
		imageLoader = new UserAvatarCache(this);
		thumbnailCache.defaultBitmap =
				thumbnailCache.loadResource(R.drawable.home_commercial_top_bg);
		
		// initViews uses the content view, requester and caches set up above, so it runs last.
		initViews();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// Row positions count the pull-to-refresh header views, so they are shifted to item
		// indexes before the bounds check.
		pos = pos - listView.getHeaderViewsCount();
		
		Log.d(logTag, "list-pos:::" + pos + " list-size:" + (feedItems == null ? 0 : feedItems.size()));
		
		if(feedItems == null || pos >= feedItems.size() || pos < 0)return;
		
		FeedItem feedItem = feedItems.get(pos);
		
		if(feedItem == null)return;

		// The parser registry is set up on the first tap that needs it.
		if (ParserRegistry.parserManager == null)
		{
			ParserRegistry.initialize(this);
		}
		
		// Newlines are replaced by a backslash and n before parsing, and the change is stored back
		// in the item; a repeat tap finds no newline left, so nothing is escaped twice. A null cs
		// becomes empty.
		if (feedItem.cs != null ){
			feedItem.cs = feedItem.cs.replace("\n","\\n");
		}
		else {
			feedItem.cs ="";
		}
		BaseCsParser parser = ParserRegistry.parserManager.parseFirst(retInfoText, feedItem.cs);
		// No matching parser gives an unknown-portal toast; a parser that builds no intent gives a
		// cannot-open toast.
		if (parser == null) {
			Toast.makeText(this, "未知的传送门", Toast.LENGTH_SHORT).show();
		} 
		else { 
			Intent intent = parser.createIntent();
			if (intent != null){
				startActivity(intent);
			}
			else {
				Toast.makeText(this, "无法打开传送门", Toast.LENGTH_SHORT).show();				
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so initViews reads the new kind_id and kind extras.
		setIntent(intent);
		initViews();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last row is on screen, for example first visible 25 plus 5 visible equals
		// 30 total.
		boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
		
		// More is requested only once at least a full page of items is held, so a short first page
		// does not trigger another fetch.
		if(loadMore && totalItemCount != 0 
				&& feedItems != null && feedItems.size() >= pageSize)
			getNetData();
		
		this.firstVisibleItem  = firstVisibleItem;
	}

	boolean textImgsShown = false;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_FLING:
                break;
        case OnScrollListener.SCROLL_STATE_IDLE:
                // When scrolling stops the offsets are kept and FeedsFinishRunnable is posted 50
                // ms later; textImgsShown blocks a second post while it is true, and is reset if
                // posting fails.
                scrollX = listView.getScrollX();
                scrollY = listView.getScrollY();
                
                Log.d(logTag, "delayShowOrHideTextImgs-bShowTextImg:" + textImgsShown);
                
                if(textImgsShown == false){
                        textImgsShown = true;

                        if(! (new Handler()).postDelayed(
                                        new FeedsFinishRunnable(this), 50))
                                        textImgsShown = false;
                }
                break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
		}
	}
}
