/*
 * Shows one of five feed kinds in a pull-to-refresh list. The kind is picked by tabIndex, which
 * indexes the parallel arrays filterUrlIds, titles, kindIds and kinds. onCreate wires the views
 * and defers FeedCacheLoader through handler. loadMore sends the newest and oldest shown feed ids
 * to feedsApi, and its answer goes to feedsCallback. feedsToJson, saveFeedsCache and
 * loadCachedFeeds keep the first page under a key built from tabIndex and udid. onResume and
 * onPause start and stop refreshThread. Scrolling to the end asks for more, and an idle scroll
 * schedules RefreshRunnable, which works on the list through showOrHideTextImgs.
 */
package selnotia.sns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.markupartist.android.widget.PullToRefreshListView;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.db.KeyValueDb;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.image.CutImgCache;
import selnotia.image.UserAvatarCache;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.NetworkUtils;
import selnotia.util.ScreenUtil;
import selnotia.util.SharedPrefsUtil;
import selnotia.widget.CommTextView;
import selnotia.widget.LoadingStatusLayout;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one feed type, chosen by the intent extra "k" (tabIndex), in a pull-to-refresh list. It
 * keeps the first page in dbHelper as a cache and polls through refreshThread while resumed.
 */
public class UserFeedsActivity 
	extends SelnotiaBaseActivity
	implements 
		AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener,
		PortalInfoProvider{
	
	public static String logTag = "UserFeedsActivity-TAG";
	
	/*properties*/
	List feeds;
	FeedAdapter adapter = null;
	PullToRefreshListView listView = null;
	protected Intent intent = null;
	
	CommTextView statusText 		= null;
	View loadingView				= null;
	TextView loadText 				= null;
	View loadResultView 			= null;
	TextView retInfoText 			= null;
	View refreshView 				= null;
	
	/**
	 * loadMore treats -2 as "no further pages" and then only resets the loading views; clearFeeds
	 * puts it back to 0.
	 */
	int page = 0;
	/**
	 * Sent as "plen". It caps how many items feedsToJson caches, and it is the list size onScroll
	 * needs before it asks for another page.
	 */
	int pageSize = 10;
	int offset = 0;
	int pageIndex = 0;
	
	/**
	 * Picks the request "kind" in loadMore: "news" when set and the list is non-empty, "last"
	 * otherwise.
	 */
	boolean loadingMore = false;
	
	/*load user feeds api*/
	HttpRequester feedsApi = null;
	HttpRequester unreadCountApi = null;
	UserAvatarCache imageLoader = null;

	PindaoInfoCacher pindaoHelper = null;
	
	KeyValueDb cache = null;
	boolean startedByUser = false;
	boolean refreshFlag = false;
	
	JSONObject cachedJson = null;
	
	SharedPrefsUtil feedsSecPrefs = null;
	
	int lastState = 0;
	
	LoadingStatusLayout loadingLayout;
	FeedNewsPollThread refreshThread = new FeedNewsPollThread(this);
	
	/**
	 * Maps FeedItem fields to the snake_case keys the cache uses; the unread flag is not stored.
	 * It returns null for a null item or on any put failure, and feedsToJson then gives up on the
	 * whole cache.
	 */
	private static JSONObject feedToJson(FeedItem item){
		try{
			if( item == null ) return null;
			
			final JSONObject json = new JSONObject();
			
			json.put("feed_id", item.feedId);
			json.put("user_name", item.userName);
			json.put("uid", item.uid);
			json.put("title", item.title);
			json.put("content", item.content);
			json.put("loc_addr", item.locAddr);
			json.put("msg", item.msg);
			json.put("readed", item.readed);
			json.put("kind_id", item.kindId);
			json.put("kind", item.kind);
			json.put("save_time", item.saveTime);
			json.put("tx_id", item.txId);
			json.put("cs", item.cs);
			json.put("tips", item.tips);
			
			return json;
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	 
	/**
	 * Builds {"ret":true,"list":[...]} from at most pageSize leading items; with 25 feeds and
	 * pageSize 10, items 0-9 are stored. It returns null when any item fails, when the list comes
	 * out empty, or when feeds is null (the size() NullPointerException is caught), so
	 * saveFeedsCache deletes the entry.
	 */
	private JSONObject feedsToJson(){
		
		try{
			final JSONObject json = new JSONObject();
			
			json.put("ret", true);
			JSONArray list = new JSONArray();
		
			boolean ok = true;
			
			for( int i = 0; i < feeds.size() && i < pageSize; ++i ){
				final JSONObject e = feedToJson((FeedItem)feeds.get(i));
				if( e == null ){
					ok = false;
					break;
				}
				
				list.put(e);
			}
			
			json.put("list", list);
			
			if( list.length() <= 0 )ok = false;
			
			return ok ? json:null;
			
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Reloads udid on every call, so entries are kept apart per tab and per device id, e.g. tab 2
	 * gives "user-feeds:2 uid:" followed by the udid.
	 */
	private String cacheKey(){
		udid 		= dbHelper.getSystemInfoValue("ibg_udid");
		return "user-feeds:"+tabIndex+" uid:"+udid;
	}
	
	/**
	 * The network test runs after the login test, so when both apply, the offline message replaces
	 * the login one in the same view.
	 */
	private void checkState(){

		
		if( !isLoggedIn() 
			 ) showStatus("您尚未登录，"+getString(R.string.other_users_feed));
		else hideStatus();
	
		if( -1 == NetworkUtils.getNetworkType(this) ){
			showStatus("无法联网，请设置网络连接");
		}
	}
	
	
	@Override
	public final ShareInfo getPortalInfo(){
		// Null until onCreate has assigned titleLayout.
		return titleLayout == null ?
					null:
					InnerPageLink.buildInfo("话说动态");
	}
	
	/**
	 * Finds the status view lazily. The click action is chosen by matching the text checkState
	 * produces: a message starting with the login prefix opens login, the offline text opens
	 * network settings, an unread-count text opens unread feeds, and anything else retries.
	 */
	public final void showStatus(String msg){
		
		if( msg == null ) return;
		
		if( statusText == null )
		statusText = (CommTextView)findViewById(R.id.user_status);
		statusText.setText(msg);
		statusText.setVisibility(View.VISIBLE);
		statusText.setGravity(Gravity.CENTER);
		
		if (msg.indexOf("您尚未登录") == 0)
			statusText.setOnClickListener(new LoginClickListener(this));
		else if (msg.indexOf("无法联网") >= 0) 
			statusText.setOnClickListener(new NetworkSettingsClickListener(this));
		else if( msg.indexOf("未读动态") >= 0 )
			statusText.setOnClickListener(new UnreadFeedsClickListener(this));
		else
			statusText.setOnClickListener(new StatusRetryClickListener(this));
	}

	/**
	 * The four arrays below are parallel and indexed by tabIndex. Each has five entries, so a "k"
	 * extra outside 0..4 throws in onCreate or loadMore.
	 */
	int[] filterUrlIds = {
			R.string.userfeeds_filter_url,
			R.string.userfeeds_sec_url,
			R.string.userfeeds_friend_sec_url,
			R.string.bbs_user_feeds_url,
			R.string.userfeeds_atme_sec_url
	};
	
	String[] titles = {
			"  频道动态 V",
			"  所有动态",
			"  朋友动态",
			"  频道动态",
			"  @我"
	};
	
	/**
	 * Sent as "k" in every feeds request.
	 */
	String[] kindIds = {
			"2",
			"1",
			"3",
			"4",
			"5"
	};
	
	/**
	 * Sent as "kind" in the unread-count request.
	 */
	String[] kinds = {
			"all",
			"all",
			"friend",
			"all",
			"me"
	};
	
	/**
	 * Sets an empty adapter to blank the list, then nulls feeds and adapter so the next loadMore
	 * sees an empty list and sends "0" ids. Resetting page also lifts the -2 stop.
	 */
	final void clearFeeds(){
		
		feeds = new ArrayList();
		adapter = new FeedAdapter(this, feeds);
		listView.setAdapter(adapter);
		listView.setSelection(1);
		
		feeds = null;
		adapter = null;	
		
		page = 0;
		offset = 0;
	}
	
	final void reload(){
		
		clearFeeds();
		
		loadMore();
	}
	
	/**
	 * Counts as logged in only when the stored login_phone equals the stored ibg_udid. As a side
	 * effect it refreshes the udid field.
	 */
	final boolean isLoggedIn(){
		final String loginPhone	= dbHelper.getSystemInfoValue("login_phone");
		udid 		= dbHelper.getSystemInfoValue("ibg_udid");
		Log.d(logTag, "udid:"+loginPhone+" ibg_udid:"+udid);
		
		if(  loginPhone != null && loginPhone.equals(udid) ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Runs only on tab 1, only when logged in, and only with at least one feed. It sends the
	 * newest id (feeds[0]) so the answer concerns items after it, and the answer goes to
	 * unreadCountCallback, set in onCreate.
	 */
	final void loadUnreadCount(){
	
		if( tabIndex != 1 ) return;
		
		Log.d(logTag, "into getFeedsCnt()!");
		
		if( !isLoggedIn() ) return;

		udid = dbHelper.getSystemInfoValue("ibg_udid");

		String feedId = null;

		if( feeds == null || feeds.size() == 0 ) feedId = null;
		else feedId = ((FeedItem)feeds.get(0)).feedId;

		if( feedId != null ){
			unreadCountApi.request(
					R.string.userfeeds_unread_cnt3_url,
					new Object[]{
							"uid", udid, 
							"feed_id", feedId, 
							"kind", kinds[tabIndex]
					});
		}
		
	}
	
	/**
	 * Deletes the entry when there is nothing to cache or the save fails, so a failed save never
	 * leaves an older page behind. It returns true only when the save succeeded.
	 */
	public final boolean saveFeedsCache(){

		boolean good = false;

		final JSONObject json = feedsToJson();
		if( json == null ){
			dbHelper.deleteSystemInfo(cacheKey());
		}else{
			good = dbHelper.saveSystemInfo(cacheKey(), json.toString(), "");
			if( !good ) dbHelper.deleteSystemInfo(cacheKey());
		}

		return good;
	}
	
	/**
	 * Read from the "k" extra in onCreate, defaulting to 0.
	 */
	int tabIndex = 0;
	
	TitleLayout titleLayout = null;
	
	/**
	 * Go by the assigned classes: unreadCountCallback is an UnreadFeedsCountCallback and goes on
	 * unreadCountApi; feedsCallback is a UserFeedsCallback and goes on feedsApi.
	 */
	View.OnClickListener titleClickListener  = new SwitchFeedTypeClickListener(this); 
	RequestCallback unreadCountCallback = new UnreadFeedsCountCallback(this);
	RequestCallback feedsCallback = new UserFeedsCallback(this);
	
	@Override
	public void onCreate( Bundle icicle ){
		
		super.onCreate(icicle);
		
		// Must run before setContentView, which follows; Android refuses window features once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.list_comm_pull2refresh);

		feedsApi = new HttpRequester(httpClient);
		unreadCountApi = new HttpRequester(httpClient);
		// unreadCountApi keeps one callback for the activity's life, while feedsApi gets its
		// callback again before each request in loadMore.
		unreadCountApi.setCallback(unreadCountCallback);
		imageLoader = new UserAvatarCache(this);
		
		cache = new KeyValueDb(this);
		pindaoHelper = new PindaoInfoCacher(
				this, dbHelper, 
				new CutImgCache(this, 100, 100), 
				false, null, null);
		
		intent = this.getIntent();
		startedByUser = intent.getBooleanExtra("user_start", false);
		tabIndex 	= intent.getIntExtra("k", 0);
		Log.d(logTag, "nowTitlePos:"+tabIndex);
		refreshFlag	= intent.getBooleanExtra("refresh", false);

		feedsSecPrefs = new SharedPrefsUtil(this, getResources().getString(R.string.pindao_feeds_sec));
		
		titleLayout = (TitleLayout)this.findViewById(R.id.title_area);

		titleLayout.setTitleText(titles[tabIndex]);
		titleLayout.applyTitleColor();
		titleLayout.setTitleClickListener(titleClickListener);
		titleLayout.setRefreshClickListener(new FeedsReloadClickListener(this));
		titleLayout.setInfoProvider(this);
		titleLayout.setBackClickListener(new FinishClickListener(this));
		titleLayout.setButtonVisibility(false, false, true);

		// The title bar appears only when the "user_start" extra is true.
		if( startedByUser ) titleLayout.setVisibility(View.VISIBLE);
		else titleLayout.setVisibility(View.GONE);
		
		listView = (PullToRefreshListView)this.findViewById(R.id.list);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener( this );
		listView.setOnScrollListener(this);
		listView.setOnRefreshListener(new FeedsPullRefreshListener(this));
		// This later call replaces the zero divider height set above.
		listView.setDividerHeight(ScreenUtil.dipToPx(this, 2.5));		
		listView.setDivider(getResources().getDrawable(R.drawable.home_funcion_line));		
		// Placeholder adapter with no list, so the view is usable before any feeds arrive.
		listView.setAdapter(new FeedAdapter(this, null));
		
		FeedsRefreshClickListener listener = new FeedsRefreshClickListener(this);
		loadingLayout = new LoadingStatusLayout(this);
		listView.addFooterView(loadingLayout);
		loadingLayout.setRefreshListener(listener);

		loadingView 	= findViewById(R.id.loading);
		loadingView.setVisibility(View.GONE);
		loadText 		= (TextView)findViewById(R.id.loadText);
		loadResultView 	= findViewById(R.id.load_result);
		retInfoText 	= (TextView)findViewById(R.id.ret_info);
		refreshView 	= findViewById(R.id.refresh);
		refreshView.setOnClickListener(new FeedsRetryClickListener(this));

		loadingView.setVisibility(View.GONE);
		
		findViewById(R.id.root_view).setBackgroundResource(R.drawable.gray);
		
		
		// Cache loading waits for a resource-defined delay instead of running inside onCreate.
		handler.postDelayed(
				new FeedCacheLoader(this), 
				getResources().getInteger(R.integer.huashuo_delayed_load_time));
	}
	
	@Override
    public void onItemClick( AdapterView parent,
                                  View v, int pos,
                                  long id )
    {
        Log.d(logTag, "pos:"+pos);
    }
	
	/**
	 * Polling stops whenever the activity leaves the foreground. Throwables are caught so the
	 * lifecycle call always completes.
	 */
	@Override
	public void onPause(){
		super.onPause();
		
		try{
			refreshThread.stopPolling();
		}catch(Throwable t){
			t.printStackTrace();
		}
	}
	
	/**
	 * A Java Thread can be started only once, hence the isAlive check. If the thread has already
	 * ended, start throws and the catch absorbs it.
	 */
	@Override
	public void onResume(){
		super.onResume();
		checkState();
		
		try{
			
			refreshThread.restart();
			if( !refreshThread.isAlive() )
				refreshThread.start();
			
		}catch(Throwable t){
			t.printStackTrace();
		}
		
	}

	/**
	 * Fires when the last row is visible in a non-empty list, e.g. first 5 plus 7 visible equals
	 * 12 total. It asks for more only when at least pageSize feeds are held, and repeat calls are
	 * stopped by the isRunning check in loadMore.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		if( (firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0) ) {
			if( feeds != null && feeds.size() >= pageSize ){
				
				loadMore();
			}

		}
		
	}
	
	/**
	 * Keeps idle-scroll events from stacking several RefreshRunnable posts. It is cleared here
	 * only when the post fails.
	 */
	boolean textImgScheduled = false;
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
				Log.d(logTag, "into SCROLL_STATE_IDLE!");
				Log.d(logTag, "delayShowOrHideTextImgs-bShowTextImg:"+textImgScheduled);
				
				if( !textImgScheduled ){
					textImgScheduled = true;
					
					// Created on the UI thread, where scroll callbacks run, so the runnable comes
					// back to that thread. postDelayed returns false when the looper is quitting.
					Handler temp = new Handler();
                    if( !temp.postDelayed(
                    		new RefreshRunnable(this), 
                    		50)
                    	){
                    	textImgScheduled = false;
					}

				}
				
			break;
			default:
			break;
		}
	}

	/**
	 * Posts FeedsDelayedReloadRunnable 300 ms later on a new UI-thread Handler.
	 */
	public final void delayRefresh(){
		new Handler().postDelayed(new FeedsDelayedReloadRunnable(this), 300);
	}
	
	/**
	 * Returns null when there is no entry or the stored text is not valid JSON.
	 */
	public final JSONObject loadCachedFeeds(){
		final String text = dbHelper.getSystemInfoValue(cacheKey());
		
		if( text == null ){
			return null;
		}else{
			try{
				return new JSONObject(text);
			}catch(Exception ex){
				ex.printStackTrace();
				return null;
			}
		}	
	}

	/**
	 * Also drops the click listener so a hidden status cannot fire an old action.
	 */
	public final void hideStatus(){
		
		if( statusText != null ){
			statusText.setVisibility(View.GONE);
			
			statusText.setOnClickListener(null);
		}
	}
	
	/**
	 * At most one feeds request is in flight; a call made while one runs is dropped, not queued.
	 */
	public final void loadMore() {
		
		if( feedsApi.isRunning() ){
			return;
		}
		
		
		if( page == -2 && !loadingMore ){

			if( loadingMore ){
				Parcelable listState = listView.onSaveInstanceState();
				listView.onRefreshComplete();
				listView.onRestoreInstanceState(listState);
			}
			
			loadingMore = false;
			loadingView.setVisibility(View.GONE);
			loadResultView.setVisibility(View.GONE);
			
			loadingLayout.hideAll();
			
			return;
		}
			
		// Read before checkState so the "logined" parameter matches the value checked here.
		final boolean loggedin = isLoggedIn();
		
		checkState();
		
	    // Paging goes by feed id, not offset: "last" is the oldest shown id (the tail), "news" the
	    // newest (the head), and both are "0" when the list is empty.
	    boolean isEmpty = (feeds == null || feeds.size() == 0);
	     
	      final String last = 
	    		  isEmpty ? "0":((FeedItem)feeds.get(feeds.size()-1)).feedId;
	      
	      final String news = 
	    		  isEmpty ? "0":((FeedItem)feeds.get(0)).feedId;
	      
		Log.d(logTag, "getFeeds: last:"+last+" news:"+news+" isEmpty:"+isEmpty+" list-size:"+(feeds==null?0:feeds.size()));
		
		udid 		= dbHelper.getSystemInfoValue("ibg_udid");
		
		feedsApi.setCallback(feedsCallback);
		
		// "begin" is always 0. "list" carries the pindao ids only for tab 3 and is null for the
		// other tabs.
		feedsApi.request(
			filterUrlIds[tabIndex],
		new Object[]{
			"uid"		, udid, 
			"begin"		, 0, 
			"plen"		, pageSize, 
			"logined"	, loggedin ? "yes":"no",
			"k"			, kindIds[tabIndex],
			"kind"		, loadingMore && !isEmpty ? "news":"last",
			"last"		, last,
			"news"		, news,
			"list"		, tabIndex == 3 ? pindaoHelper.getPindaoIds():null
		});
	}
	
	/**
	 * Created with the activity on the UI thread; onCreate uses it to defer the cache load.
	 */
	final Handler handler = new Handler();
	
	/**
	 * Skipped while a feeds request runs. The window is the visible range widened by 3 each side
	 * and clamped to 0..size-1: visible 5-9 of 20 gives 2-12, so items 0-1 and 13-19 get true.
	 */
	final void showOrHideTextImgs(){
		
		Log.d(logTag, "showOrHideTextViewImg: netApi-running:"+feedsApi.isRunning());
		
		if( feedsApi.isRunning() ) return;
	
		int start = listView.getFirstVisiblePosition()-3;
		int end = listView.getLastVisiblePosition()+3;

		if( feeds == null || feeds.size() <= 0 ) return;
		
		final int size = feeds.size();
		
		if( start < 0 ) start = 0;
		if( end >= size ) end = size-1;
		if( end < 0 ) end = 0;
		
		int i;
		
		// items near the visible range are flagged false, all others true
		for( i = 0; i < start && i < feeds.size(); ++i ){
			((FeedItem)feeds.get(i)).unread = true;
		}
		
		for( ; i <= end && i < feeds.size(); ++i ){
			((FeedItem)feeds.get(i)).unread = false;
		}
		
		for( i = end+1; i < feeds.size(); ++i ){
			((FeedItem)feeds.get(i)).unread = true;
		}
		
		// Saves and restores the list state around notifyDataSetChanged so the scroll position
		// holds while rows rebind.
		if( adapter != null ){
			Parcelable listState = listView.onSaveInstanceState();
			listView.onRefreshComplete();
			
			adapter.notifyDataSetChanged();
			
			listView.onRestoreInstanceState(listState);
		}
	}
}
