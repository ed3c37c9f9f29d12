/*
 * Hosts the app's bottom tab bar and embeds the chosen tab's activity into rootLayout. In normal
 * mode, every tab gets a placeholder content activity and the tab content area is hidden.
 * switchTab then starts the real tab activity, places its decor view above the tab host, and
 * destroys the other tab activities. Startup work is scheduled with delays, the start time is
 * saved, and location fixes are written by saveLocation into application attributes and the
 * database, where the nearby list reads them. The screen also allows one audio player at a time
 * and requires a second back press within a set interval to exit.
 */
package selnotia.huashuo;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import selnotia.basic.NullActivity;
import selnotia.basic.UserHomeActivity;
import selnotia.basic.WhiteActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.http.RequestCallback;
import selnotia.pindao.PindaoActivity;
import selnotia.pindao.PindaoListManager;
import selnotia.sns.UserCsHistoryActivity;
import selnotia.sns.UserFriendsViewActivity;
import selnotia.widget.AudioPlayCallback;
import selnotia.widget.AudioPlayLayout;

import java.util.HashMap;

import org.json.JSONObject;

public class HuashuoViewActivity extends TabActivity implements AudioPlayCallback{
	public static String logTag = "HuashuoViewActivity-TAG";
	/**
	 * Parallel arrays indexed by tab position: titles, activity classes and icons. The titles also
	 * serve as tab ids.
	 */
	public static String[] tabTitles = { "频道", "动态","朋友", "更多"};
	public static Class tabActivities[] = { PindaoActivity.class, HuashuoFeedActivity.class, UserFriendsViewActivity.class, HuashuoSettingActivity.class };
	public static int tabIcons[] = { R.drawable.bottom_channel_selector,
		R.drawable.bottom_message_selector,R.drawable.bottom_friend_selector,R.drawable.bottom_more_selector };
	
	public static PindaoListManager pindaoListManager = null;
	
	public static String appStartTimeKey = "app-start-time";
	
	/**
	 * Linear search by title. An unknown or null key returns 0, so for example "更多" gives 3 and
	 * "x" gives 0.
	 */
	public static int indexOfTab(String key) {
		int ret = 0;
		for(int i = 0; i  < tabTitles.length; i ++) {
			if(tabTitles[i].equals(key)) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	Intent rootIntent = null;
	String currentTabId = null;
	
	TabHost tabHost = null;
	TabWidget tabWidget = null;
	RelativeLayout rootLayout = null;
	HashMap tabMap = new HashMap();
	
	int[] tabFlags = { Intent.FLAG_ACTIVITY_SINGLE_TOP,  Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,  Intent.FLAG_ACTIVITY_SINGLE_TOP};
	/**
	 * Each time switchTab starts a tab activity, it appends the tab index to that tab's key, so
	 * every start gets a new local activity id. Tab 1's key goes "1", then "11", then "111".
	 */
	String[] tabKeys = { "0", "1", "2", "3"};
	/**
	 * Decor views of started tab activities. An entry is null when that tab was never started or
	 * has been destroyed.
	 */
	View[] tabContents = {null, null,null,null, null};
	View[] tabIndicators = new View[tabTitles.length];
	/**
	* 当前添加在rootLayout中显示的页面
	*/
	View currentView = null;
	
	selnotia.http.HttpRequester requestHelper = null;
	selnotia.net.HttpUtil httpUtil = null;
	
	public selnotia.pindao.PindaoInfoCacher cachedHolder = null;
	
	selnotia.db.SelnotiaDbHelper configStore;
	boolean innerMode = false;
	String udid = null;
	

	/**
	 * Inflates without attaching to the widget (the TabSpec adds it) and keeps the view so the
	 * unread badge can be found later by index.
	 */
	private View createTabIndicator(int index) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.tab_item2, tabWidget, false);
		tabIndicators[index] = view;
		((TextView)view.findViewById(R.id.title)).setText(""+tabTitles[index]);
		((ImageView)view.findViewById(R.id.icon)).setBackgroundResource(tabIcons[index]);
		return view;
	}
	
	/**
	 * Setup for inner mode: each tab shows an empty activity, changes go to tabSwitchListener, and
	 * tab 3 ("更多") is selected with the content area collapsed.
	 */
	private void setupTabs() {
		tabHost.setOnTabChangedListener(this.tabSwitchListener);
		for (int i = 0; i < tabTitles.length; i++) {
				Intent intent = new Intent(this, WhiteActivity.class);
				View view = createTabIndicator(i);
				TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i]).setIndicator(view).setContent(intent);
				tabHost.addTab(spec);
		}
		tabHost.setCurrentTab(3);
		findViewById(android.R.id.tabcontent).setVisibility(View.GONE);//不占用空间
	}
	

	static final Handler mainHandler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.huashuo_view); 
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); //失去焦点隐藏软键盘
		
		rootIntent = getIntent();
		configStore = new selnotia.db.SelnotiaDbHelper(this);
		requestHelper = new selnotia.http.HttpRequester(configStore);
		httpUtil = new selnotia.net.HttpUtil(this);
		rootLayout = (RelativeLayout)this.findViewById(R.id.root_view);
		app = (SelnotiaApplication) getApplication();
		// Seeds both coordinates with 0 as Double values, so screens that cast these attributes to
		// Double succeed before the first fix. The nearby list treats (0, 0) as no fix.
		app.setAttribute("gps_lat", gpsLat);//纬度
		app.setAttribute("gps_lng", gpsLng);//经度
	
		Resources res = this.getResources();
		tabHost = getTabHost();
		tabHost.setup();
		tabWidget = getTabWidget();
        tabWidget.setBackgroundResource(R.drawable.pindao_down_tab);
        int latestTab = 0;
		innerMode = getIntent().getBooleanExtra("inner", false);
		if (!innerMode) {
			tabHost.setOnTabChangedListener(this.tabChangeListener);
			String tabId = getIntent().getStringExtra("tab_id"); //获取要显示的底部tab标题
			// Without an explicit tab, a logged-in user (stored login phone equal to the udid)
			// starts on "频道", which is index 0.
			if(tabId == null) {
				String loginPhone = configStore.getSystemInfoValue("login_phone");
				udid = configStore.getSystemInfoValue("ibg_udid");
				Log.d(logTag, "udid:" + loginPhone + " ibg_udid:" + udid);
				if (loginPhone != null && loginPhone.equals(udid)) {
					latestTab = indexOfTab("频道");
				}
			}
			 
			for (int i = 0; i < tabTitles.length; i++) {
				View view = createTabIndicator(i);
				tabIndicators[i] = view;
				Intent intent = new Intent(this, NullActivity.class);
				TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i]).setIndicator(view).setContent(intent);
				tabHost.addTab(spec);
				// Each title is matched against the requested tab_id, so an explicit tab_id
				// overrides the default chosen above.
				if (tabTitles[i].equals(tabId)) {
					latestTab = i;
				}
			}
			tabHost.setCurrentTab(latestTab);
			// Converts 50 dp to pixels with rounding. For example, density 1.5 gives 50 * 1.5 +
			// 0.5 = 75.5, which becomes 75.
			tabWidget.getLayoutParams().height = (int)(50 * res.getDisplayMetrics().density + 0.5f); //转换成pix
			findViewById(android.R.id.tabcontent).setVisibility(View.GONE);
			// Delays count from now, so these run in the order MainStartupTask at 3 s,
			// PindaoInitTask at 7 s, then PindaoLoadTask at 10 s, whatever the order they are
			// posted in.
			mainHandler.postDelayed(new PindaoInitTask(this), 7000);
			mainHandler.postDelayed(new MainStartupTask(this), 3000);
			mainHandler.postDelayed(new PindaoLoadTask(this), 10000);
			 
		} else {
			setupTabs();
		}
		selnotia.util.ScreenUtil.getScreenWidth(this);
		new Handler().postAtTime(new StartNewsServiceTask(this), 2000);
		// Retries a failed save of the start time once. The result of the second attempt is not
		// checked.
		if (! configStore.saveSystemInfo(
				appStartTimeKey, "" + System.currentTimeMillis(), "")) {
			configStore.saveSystemInfo(appStartTimeKey, "" + System.currentTimeMillis(), "");
		}
	}
	
	/**
	 * Shows the unread badge on a tab. An out-of-range index or an indicator without a badge view
	 * does nothing.
	 */
	void showUnread(int inx) {
		Log.d(logTag, "showTabNews:" + inx); 
		if(inx >= 0 && inx < tabTitles.length) {
			View unread = tabIndicators[inx].findViewById(R.id.unread);
			if(unread != null) {
				unread.setVisibility(View.VISIBLE);
			}
		}
	}
	
	void hideUnread(int inx) {
		if(inx >= 0 && inx < tabTitles.length) {
			View unread = tabIndicators[inx].findViewById(R.id.unread);
			if(unread != null) {
				unread.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Starts the tab's activity on first use, with up to 5 retries if no window comes back, so at
	 * most 6 attempts. Once a view exists, every other tab activity is destroyed and its cached
	 * view cleared. The view then replaces the previous page in rootLayout, or a toast reports the
	 * failure.
	 */
	void switchTab(String tabId) {
		final int inx = indexOfTab(tabId);
		if(tabContents[inx] == null) {
			Intent intent = new Intent(this, tabActivities[inx]);
			tabKeys[inx] +=  inx;
			Window window = getLocalActivityManager().startActivity("huashuoView:" + tabKeys[inx],
					intent.addFlags(tabFlags[inx]));
			int n = 0;
			while (window == null && n < 5) {
				n ++;
				window = getLocalActivityManager().startActivity("huashuoView:" + tabKeys[inx],
						intent.addFlags(tabFlags[inx]));
				Log.d(logTag, "startActivity:" + tabId + " at:" + n);
			}
			tabContents[inx] = window != null ? window.getDecorView() : null;
		}
		// Other tabs are only destroyed when the new view exists, so a failed start leaves the
		// current page running.
		if(tabContents[inx] != null) {
			for (int i = 0; i < tabActivities.length; i++) {
				if(i != inx && tabContents[i] != null) {
					Log.d(logTag, "destroyActivity:" + tabTitles[i]);
					getLocalActivityManager().destroyActivity("huashuoView:" + tabKeys[i], true);
					tabContents[i] = null;
				}
			}
		}
		final View v = tabContents[inx];
		if (v == null) {
			Toast.makeText(HuashuoViewActivity.this, "无法显示页面：" + tabId, Toast.LENGTH_LONG).show();
		} else {
			if(currentView != null) {
				rootLayout.removeView(currentView);
			}
			currentView = v;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			// Fills the root layout above the tab host, so the embedded page never covers the tab
			// bar.
			params.addRule(RelativeLayout.ABOVE, android.R.id.tabhost);
			rootLayout.addView(v, params);
		}
	}
	
	/**
	 * Replaces the stored intent so later extras are read from it. A "finish" extra closes the
	 * screen, inner mode jumps to tab 3, and otherwise tab_id selects the tab, with an unknown id
	 * selecting tab 0.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		if (getIntent().getBooleanExtra("finish", false)) {
			this.finish();
		} else {
			innerMode = getIntent().getBooleanExtra("inner", false);
			if(innerMode) {
				tabHost.setCurrentTab(3);
			} else {
				String tabId = getIntent().getStringExtra("tab_id"); //获取要显示的底部tab标题
				tabHost.setCurrentTab(indexOfTab(tabId));
			}
		}
	}
	
	/**
	 * Compares the stored login phone with the udid and refreshes the udid field as a side effect.
	 */
	final boolean isLoggedIn() {
		String loginPhone = configStore.getSystemInfoValue("login_phone");
		udid = configStore.getSystemInfoValue("ibg_udid");
		return loginPhone != null && loginPhone.equals(udid);
	}
	
	
	protected AudioPlayLayout currentAudio = null;
	/**
	 * A player with an audio id and a positive duration stops the previous player and becomes
	 * current, and the method returns false. Any other player returns true and leaves the current
	 * one untouched.
	 */
	@Override
	public boolean onPrePlay(AudioPlayLayout player) {
		if (player != null && player.getAudioId() != null && player.getDuration() > 0) {
			if (currentAudio != null) {
				currentAudio.stop();
			}
			currentAudio = player;
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onPlayCompleted(boolean success, String message) {
		Log.d(logTag, "onPlayCompleted ret: bFinish:" + success + ",error:" + message);
		currentAudio = null;
		
	}
	
	
	boolean receiverRegistered = false;
	
	BroadcastReceiver actionReceiver = null;

	BroadcastReceiver refreshReceiver = new TabSwitchReceiver2(this);
	
	/**
	 * The flag lets onDestroy unregister only a receiver that was actually registered.
	 */
	final void registerRefreshReceiver() {
		String action1 = getString(R.string.huashuo_view_action);
		IntentFilter filter1 = new IntentFilter(action1);
		actionReceiver = refreshReceiver;
		registerReceiver(actionReceiver, filter1);
		
		receiverRegistered = true;
	}
	
    @Override
	public void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			if (actionReceiver != null) {
				unregisterReceiver(actionReceiver);
			}
		}
		if(locationClient != null && locationListener != null) {
			locationClient.unRegisterLocationListener(locationListener);
		}

	  }

	/**
	 * The callback is set before each request because the requester holds a single callback.
	 */
	final void requestUserStatus() {
		requestHelper.setCallback(statusCallback);
		requestHelper.request(R.string.sns_user_status_url, new Object[]{"uid", configStore.getSystemInfoValue("ibg_udid"), "app",getString(R.string.ibg_kind)});
	}
	
	TabHost.OnTabChangeListener tabChangeListener = new HomeTabChangeListener(this);
	
	int tabChangeCount = 0;
	
	TabHost.OnTabChangeListener tabSwitchListener = new TabSwitchBroadcastListener(this);

	final Handler uiHandler = new Handler();
	
	boolean checkedState = false;
	
	JSONObject pendingData = null;
	RequestCallback statusCallback = new UserStatusListener(this);
	
	/**-------------------------GPS信息获取与保存设置-------------------------------**/
	  
	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new BaiduLocationListener(this);
	String addressText = null;
	double gpsLng = 0;
	double gpsLat = 0;
	SelnotiaApplication app = null;
	
	 
	/**
	 * Registers the listener with the application's shared location client before setting options.
	 * The options ask for full address data, bd09ll coordinates and a fix every 2000 ms, and then
	 * the client is started on a separate thread.
	 */
	final void startLocation() {
		locationClient = ((SelnotiaApplication) getApplication()).locationClient;
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setCoorType("bd09ll");//返回的定位结果坐标系
		option.setPriority(2);
		option.setProdName("www.product.example");
		option.setScanSpan(2000);//连续定位请求的间隔
		locationClient.setLocOption(option);
		new GpsStartThread(this).start();
	}
	
	/**
	 * Application attributes always take the latest fix. The database keeps the address only when
	 * it is non-null, and the coordinates only when |lng| + |lat| > 1. A (0, 0) fix therefore
	 * never overwrites the last good coordinates that the nearby list falls back on, while (116.4,
	 * 39.9) gives 156.3 and is saved.
	 */
	final void saveLocation() {
		app.setAttribute("gps_lng", gpsLng);//经度
		app.setAttribute("gps_lat", gpsLat);//纬度
		app.setAttribute("loc_addr", addressText);
		if (addressText != null) {
			configStore.saveSystemInfo("loc_addr", addressText, "");
		}
		if(Math.abs(gpsLng) + Math.abs(gpsLat) > 1) {
			configStore.saveSystemInfo("gps_lng", gpsLng + "", "");
			configStore.saveSystemInfo("gps_lat", gpsLat + "", "");
		}
	}
	/** ----------------------------------------------------------------------------**/
    
	private long lastBackPressTime = 0;

	/**
	 * On the "频道" tab in editing mode, back broadcasts a refresh with op=back instead of leaving.
	 * A user-started screen exits at once. Otherwise the first press shows a tip and a second
	 * press within the configured interval exits.
	 */
	@Override
	public void onBackPressed() {
		int position = tabHost.getCurrentTab();
		if (tabTitles[position].equals("频道")
				&& (com.pelsarix.laucher.util.Configure.isEditing ||
						com.pelsarix.laucher.util.Configure.hidePopMenu)) {// 正在编辑，则关闭编辑
			String PINDAO_REFRESH_NEEDED = this.getResources().getString(R.string.pindao_list_need_refresh);
			Intent intent = new Intent(PINDAO_REFRESH_NEEDED);
			intent.putExtra("op", "back");
			sendBroadcast(intent);
		} else {// 不是编辑状态
			if (getIntent().getBooleanExtra("user_start", false)) {
				finish();
				super.onBackPressed();
			} else {
				// lastBackPressTime starts at 0, so the first press always exceeds the interval
				// and only shows the tip.
				boolean conditionMet = System.currentTimeMillis() - lastBackPressTime > this.getResources().getInteger(R.integer.back_press_time);
				if(conditionMet){
					Toast.makeText(this, this.getResources().getString(R.string.back_press_tips), Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					finish();
					super.onBackPressed();
				}
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.comm_menu, menu);
		return true;
	}

	/**
	 * Returns false for unknown items so the superclass can handle them. The home item only shows
	 * a toast because this is already the home screen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case R.id.opt_user_home:
				startActivity(new Intent(this, UserHomeActivity.class));
				break;
			case R.id.opt_history:
				startActivity(new Intent(this, UserCsHistoryActivity.class));
				break;
			case R.id.opt_back_home:
				Toast.makeText(this, "当前已是首页", Toast.LENGTH_SHORT).show();
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}

	/**
	 * Stops and forgets any playing audio, so nothing keeps playing while the screen is hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.d(logTag, "onPause-mNowAudioPlay:" + currentAudio);
		if (currentAudio != null) {
			currentAudio.stop();
		}
		currentAudio = null;
	}
	
	int earlyTabChanges = 0;
	
	int goodFixCount = 0;

	/**
	 * Broadcasts a channel-list refresh on every resume, including the first one after onCreate.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String PINDAO_REFRESH_NEEDED = this.getResources().getString(R.string.pindao_list_need_refresh);
		Intent intent = new Intent(PINDAO_REFRESH_NEEDED); //刷新频道
		sendBroadcast(intent);
		
	}

}
