/*
 * Hosts the main screen: a sliding side menu lists the tabs, and the chosen tab is started as an
 * embedded activity through a LocalActivityManager, whose decor view is placed into rootView.
 * onCreate registers the broadcast receivers, builds the helpers and calls initViews, which picks
 * the first tab from saved state or the launching intent and schedules delayed startup tasks.
 * onNewIntent later switches tabs through showTab, and after each successful switch only the shown
 * tab's activity stays started. The activity also tracks the playing voice clip, the signed-in
 * user header and saving of location readings.
 */
package selnotia.huashuo;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import selnotia.basic.UserHomeActivity;
import selnotia.basic.WhiteActivity;
import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.HttpUtil;
import selnotia.pindao.PindaoDTActivity;
import selnotia.pindao.PindaoInfoCacher;
import selnotia.pindao.PindaoListManager;
import selnotia.sns.UserCsHistoryActivity;
import selnotia.sns.UserFriendsViewActivity;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.AudioPlayCallback;
import selnotia.widget.AudioPlayLayout;

import java.util.HashMap;

public class HuashuoViewMenuActivity extends SlidingFragmentActivity implements
		AudioPlayCallback {

	public static String TAG = "HuashuoViewMenuActivity-TAG";

	// 菜单条目
	public static String tabTitles[] = { "首页", "广场", "动态", "附近", "朋友",
			"设置", "退出" };

	// 对应菜单条目页面
	public static Class tabClasses[] = {
			PindaoDTActivity.class,
			HuashuoMainPageActivity.class, HuashuoFeedActivity.class,
			HuashuoNearbyActivity.class, UserFriendsViewActivity.class,
			HuashuoSettingActivity.class,
			WhiteActivity.class };

	// 菜单条目对应图标Resource
	public static int tabIcons[] = { R.drawable.sliding_menu_item_dot_1,
			R.drawable.sliding_menu_item_dot_2, R.drawable.sliding_menu_item_dot_3,
			R.drawable.sliding_menu_item_dot_4, R.drawable.sliding_menu_item_dot_5,
			R.drawable.sliding_menu_item_dot_7, R.drawable.sliding_menu_item_dot_8,
			R.drawable.sliding_menu_item_dot_9 , 
			R.drawable.sliding_menu_item_dot_10 };

	// 频道列表
	public static PindaoListManager pindaoTabs = null;

	// 菜单动画
	private static Interpolator interpolator = new CubicEaseOutInterpolator();

	/**
	 * Key under which onCreate stores the launch time in milliseconds in the system info table.
	 */
	public static String appStartTimeKey = "app-start-time";

	// 延时任务
	static final Handler handler = new Handler();
	
	private com.jeremyfeinstein.slidingmenu.lib.f menuCallback;


	// 本地数据库
	SelnotiaDbHelper prefs;
	/**
	 * Set in onCreate; onDestroy unregisters the action, notify and login receivers only while it
	 * is true.
	 */
	boolean firstRun;
	Intent intent = null;
	// 初始tab参数设置
	String pendingTabId = null;
	// 左侧显示栏
	ListView listView = null;
	// 菜单栏适配器
	SlidingMenuAdapter adapter = null;
	/**
	 * Container found in onCreate that holds the decor view of the tab now shown.
	 */
	RelativeLayout rootView = null;
	HashMap cache = new HashMap();
	/**
	 * Launch flags by tab index, added to each embedded activity's intent in showTab.
	 */
	int intentFlags[] = { Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP,
			Intent.FLAG_ACTIVITY_SINGLE_TOP };
	/**
	 * Per-tab suffix of the LocalActivityManager id; showTab appends the tab index on every fresh
	 * start, so tab 2 is started as "huashuoView:22", then "huashuoView:222", giving each start a
	 * new id, while destroyActivity uses the suffix as it stands.
	 */
	String tagIds[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a",
			"b", "c", "d", "e", "f" };
	/**
	 * Decor view of each started tab by index, or null when that tab's activity is not running.
	 */
	View[] tabViews = new View[tabTitles.length];
	View[] tabContentViews = new View[tabTitles.length];
	/**
	 * The view now attached to rootView; it is removed before the next tab view is added.
	 */
	View currentView = null;
	HttpRequester dataHelper = null;
	HttpUtil httpUtil = null;
	UserAvatarCache imageLoader = null;
	public PindaoInfoCacher pindaoHelper = null;
	String udid = null;
	LocalActivityManager activityManager = null;
	/**
	 * True when the tab was chosen by a non-empty tab_id; passed once as "tab_ntf" to the next tab
	 * started, then cleared.
	 */
	boolean fromNotify = false;
	/**
	 * Tab title recovered from saved state; initViews prefers it over the intent's tab_id.
	 */
	String savedTabId = null;
	NotifyCenter notifyCenter = null;
	// Tab新消息标志
	boolean[] tabHasNews = new boolean[tabTitles.length];
	// 标识当前运行的Tab页面
	boolean[] tabSelected = new boolean[tabTitles.length];
	View emptyView = null;

	// 当前播放的语音
	protected AudioPlayLayout nowAudioPlay = null;

	/**
	 * Reads the tab title written by onSaveInstanceState from the nested bundle; a null state or a
	 * missing bundle leaves savedTabId unchanged.
	 */
	private void restoreState(Bundle inState) {
		Log.d(TAG, "into fromBundle");
		if (inState != null) {
			// restore bundle
			final Bundle bundle = inState
					.getBundle("huashuo-view-menu-activity-bundle-key");

			if (bundle != null) {
				// restore data
				savedTabId = bundle.getString("tab_id");
			}
		}
	}

	/**
	 * Linear search over the titles; a title not found, including null, maps to index 0, so
	 * unknown ids fall back to the first tab.
	 */
	static public int indexOfTab(String tabTitle) {
		for (int idx = 0; idx < tabTitles.length; ++idx) {
			if (tabTitles[idx].equals(tabTitle))
				return idx;
		}
		return 0;
	}

	int menuIndex = 0;

	Fragment fragment = null;
	View accountHeader = null;
	ImageView logoView = null;
	TextView nameView = null;
	String userName = null;
	String userImgId = null;

	// 菜单切换广播
	BroadcastReceiver actionReceiver = null;
	/**
	 * Registered in onCreate for the view action that onBackPressed broadcasts.
	 */
	BroadcastReceiver viewActionReceiver = new MenuControlReceiver(this);
	// 通知中心广播
	NewsNotifyReceiver notifyReceiver = new NewsNotifyReceiver(this);
	// 登录状态切换
	MenuRefreshReceiver loginStatusReceiver = new MenuRefreshReceiver(this);
	
	// initial View
	private void initViews() {
		int index = 0;
		listView = (ListView) getSlidingMenu().findViewById(R.id.listView);

		// 侧边栏个人信息
		accountHeader = getLayoutInflater().inflate(
				R.layout.sliding_user_account, null);
		logoView = (ImageView) accountHeader.findViewById(R.id.logo);
		nameView = (TextView) accountHeader.findViewById(R.id.name);
		// Runs only after the header views are found, since refreshUserInfo returns early while
		// they are null.
		refreshUserInfo();

		// 设置View
		listView.addHeaderView(accountHeader);
		accountHeader.setOnClickListener(new UserCenterClickListener(this));
		
		listView.setAdapter(adapter = new SlidingMenuAdapter(this, this,
				tabTitles));
		
		listView.setOnItemClickListener(new SlidingMenuItemClickListener(this));

		// A tab saved before the activity was recreated wins over the launching intent's tab_id.
		String tabId = savedTabId != null ? savedTabId : this.getIntent()
				.getStringExtra("tab_id");
		fromNotify = tabId != null && tabId.length() > 0;

		// 指定tab标签号
		for (int j = 0; tabId != null && j < tabTitles.length; ++j) {
			if (tabTitles[j].equals(tabId)) {
				index = j;
				break;
			}
		}
		showTab(tabTitles[index]);
		
		
		// Staggered startup tasks on the shared static handler, at 3, 7 and 10 seconds, all after
		// the first tab has been shown.
		handler.postDelayed(new TjpdInitTask(this), 7000);
		handler.postDelayed(new RefreshTask(this), 3000);
		handler.postDelayed(new PindaoReAddTask(this), 10000);
	}

	// 隐藏未读标记
	final void hideUnreadBadge(int index) {
		// Indexes outside the tab range are ignored; within range the unread badge is looked up in
		// tabContentViews.
		if (index >= 0 && index < tabTitles.length) {
			View view = tabContentViews[index]
					.findViewById(R.id.unread);
			if (view != null)
				view.setVisibility(View.GONE);
		}
	}

	// 显示所选标签页面
	final void showTab(String curTab) {
		// Marks only the chosen tab as selected so selectedTabIndex and the menu adapter agree
		// before the view switch.
		int tabIdx = indexOfTab(curTab);
		for (int idx = 0; idx < tabTitles.length; ++idx)
			tabSelected[idx] = false;
		if (tabIdx >= 0 && tabIdx < tabTitles.length)
			tabSelected[tabIdx] = true;
		// 更新Adapter
		notifyAdapterChanged();

		int index = indexOfTab(curTab);
		// A tab whose view is cached is reused; otherwise its activity is started under a fresh
		// id.
		if (tabViews[index] == null) {
			Intent intent = new Intent(this, tabClasses[index]);
			tagIds[index] += index;
			intent.putExtra("tab_ntf", fromNotify);
			fromNotify = false;
			intent.putExtra("user_start", false);
			// This id must match the one later given to destroyActivity; both use the suffix as it
			// stands after appending.
			Window window = activityManager.startActivity("huashuoView:"
					+ tagIds[index], intent.addFlags(intentFlags[index]));

			// 启动失败时重试
			int attempts = 0;
			// A null window means the start yielded no window; up to five more starts are tried,
			// so at most six in total.
			while (window == null && attempts < 5) {

				++attempts;
				window = activityManager.startActivity("huashuoView:"
						+ tagIds[index], intent.addFlags(intentFlags[index]));

				Log.d(TAG, "startActivity:" + curTab + " at:" + attempts);
			}

			tabViews[index] = (window != null ? window.getDecorView() : null);
		}

		// 销毁其他页面
		if (tabViews[index] != null) {
			for (int idx = 0; idx < tabClasses.length; ++idx) {
				if (idx != index && tabViews[idx] != null) {
					Log.d(TAG, "destroyActivity:" + tabTitles[idx]);
					activityManager.destroyActivity("huashuoView:" + tagIds[idx],
							true);
					tabViews[idx] = null;
				}
			}
		}

		View nextView = tabViews[index];
		// On failure a toast names the tab and currentView stays attached.
		if (nextView == null) {
			Toast.makeText(this, "无法显示页面：" + curTab, Toast.LENGTH_LONG).show();
		} else {
			if (currentView != null) {
				rootView.removeView(currentView);
			}

			currentView = nextView;
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rootView.addView(nextView, lp);
		}
	}

	// //////////////////////////////////////////////////////////////////////////

	@Override
	public final boolean onPrePlay(AudioPlayLayout playLay) {
		// Returns true without touching playback when the clip has no id or a duration of zero or
		// less; otherwise it stops any clip already playing, makes this one current and returns
		// false, so a new clip stops the previous one.
		if (playLay == null || playLay.getAudioId() == null
				|| playLay.getDuration() <= 0)
			return true;

		if (nowAudioPlay != null) {
			nowAudioPlay.stop();
		}
		nowAudioPlay = playLay;
		return false;
	}

	@Override
	public final void onPlayCompleted(boolean bFinish, String errMsg) {
		Log.d(TAG, "onPlayCompleted ret: bFinish:" + bFinish + ",error:"
				+ errMsg);
		// Clearing the reference keeps onPause and the next onPrePlay from stopping a finished
		// clip.
		nowAudioPlay = null;
	}

	// //////////////////////////////////////////////////////////////////////////
	final int selectedTabIndex() {
		// Returns the first selected index, or 0 when none is selected, so onSaveInstanceState
		// always has a title to store.
		for (int index = 0; index < tabSelected.length; ++index) {
			if (tabSelected[index])
				return index;
		}
		return 0;
	}

	final boolean isLoggedIn() {
		// Signed in means the stored login_phone equals the stored ibg_udid; a missing login_phone
		// counts as signed out. The udid field is refreshed as a side effect.
		String phone = prefs.getSystemInfoValue("login_phone");

		udid = prefs.getSystemInfoValue("ibg_udid");
		return phone != null && phone.equals(udid);
	}

	final void refreshUserInfo() {
		// Before initViews finds the header views, this returns at once.
		if (logoView == null || nameView == null)
			return;

		userName = prefs.getSystemInfoValue("user-name");
		userImgId = prefs.getSystemInfoValue("user-img-id");
		udid = prefs.getSystemInfoValue("ibg_udid");

		// Signed-out users see "未登录"; a signed-in user with no stored name sees "用户名".
		userName = !isLoggedIn() ? "未登录" : userName;
		userName = userName == null ? "用户名" : userName;

		// Signed out forces id "0". An id that is not an integer or is "0" shows the default
		// bitmap; otherwise the avatar cache is asked for it, and BackgroundBitmapCallback
		// receives logoView for a later load.
		userImgId = !isLoggedIn() ? "0" : userImgId;
		RecycleSafeDrawable image = new RecycleSafeDrawable(
				!TextUtils.isInteger(userImgId) || userImgId.equals("0") ? imageLoader.defaultBitmap
						: imageLoader.getBitmap(userImgId,
								new BackgroundBitmapCallback(this, logoView)));
		logoView.setBackgroundDrawable(image);

		nameView.setText(userName);
	}

	int earlyTabChanges = 0;
	TabHost.OnTabChangeListener firstTabChangeListener = new TabSwitchListener(this);
	int tabChangeCount = 0;
	TabHost.OnTabChangeListener secondTabChangeListener = new TabChangeBroadcastListener(this);

	// 频道列表刷新广播
    BroadcastReceiver refreshReceiver = new NewsRefreshReceiver(this);
	// 频道列表刷新广播的action
	String refreshAction = null;
	int goodFixCount = 0;

	// 通知更新
	final void notifyAdapterChanged() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public LocationClient locationClient = null;
	public BDLocationListener locationListener = new BaiduLocationListener2(
			this);

	// 位置相关参数
	private long lastAddTime = 0;
	String locAddress = null;
	double gpsLng = 0.0;
	double gpsLat = 0.0;

	// 设置定位参数，异步开启定位服务
	final void startLocation() {
		// Uses the application's shared LocationClient and registers the listener on it before
		// setting options and starting the background thread.
		SelnotiaApplication appCtx = (SelnotiaApplication) getApplication();
		locationClient = appCtx.locationClient;
		locationClient.registerLocationListener(locationListener);

		// Options ask for full address data in bd09ll coordinates with a 2000 ms scan interval.
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setProdName("www.product.example");
		option.setScanSpan(2000);
		locationClient.setLocOption(option);

		// 开启一个异步线程
		new GpsStartThread2(this).start();
	}

	// 本地保存定位信息
	final void saveLocation() {
		// The application attributes are always overwritten, even with 0.0 or a null address.
		app.setAttribute("gps_lng", gpsLng);
		app.setAttribute("gps_lat", gpsLat);
		app.setAttribute("loc_addr", locAddress);

		if (locAddress != null)
			prefs.saveSystemInfo("loc_addr", locAddress, "");
		// Coordinates are stored only when |lng| + |lat| exceeds 1.0: an unset 0.0/0.0 pair is
		// skipped, while 116.4/39.9 sums to 156.3 and is saved.
		if (Math.abs(gpsLng) + Math.abs(gpsLat) > 1.0) {
			prefs.saveSystemInfo("gps_lng", gpsLng + "", "");
			prefs.saveSystemInfo("gps_lat", gpsLat + "", "");
		}
	}

	// 全局应用对象
	SelnotiaApplication app = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult: req:" + requestCode + " ret:"
				+ resultCode + " intent:" + data);

		// Results go to the user home activity held in MenuState, and only when data is non-null
		// and that activity is set.
		if (data != null) {
			Intent intent = new Intent("user-home-img-action");
			intent.putExtra("req_code", requestCode);
			intent.putExtra("result_code", resultCode);
			intent.setData(data.getData());
			
			Log.d(TAG,"userHomeInstance:"+MenuState.userHome);
			if( MenuState.userHome != null ){
				MenuState.userHome.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back does not finish this activity here; instead it broadcasts
		// "toggle" on the view action, which viewActionReceiver, registered in onCreate, receives.
		boolean bUserStart = getIntent().getBooleanExtra("user_start", true);

		Log.d(TAG, "bUserStart:" + bUserStart + " menu-isShowing:"
				+ MenuState.isMenuShowing());

		String action = getString(R.string.huashuo_view_action);
		Intent intent = new Intent(action);
		
		intent.putExtra("toggle", "toggle");
		sendBroadcast(intent);
		Log.d(TAG, "sendBroadcast!");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.content_frame);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The embedded tab manager must get dispatchCreate with the saved state before initViews
		// starts any tab.
		if (activityManager == null)
			activityManager = new LocalActivityManager(this, false);
		activityManager.dispatchCreate(savedInstanceState);

		// Restored before initViews so a recreated activity reopens the tab it last showed.
		restoreState(savedInstanceState);

		// The menu layout sits behind the content; initViews later finds the list inside it
		// through getSlidingMenu.
		setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame,
				null));

		SlidingMenu sm = getSlidingMenu();

		sm.g();

		sm.setShadowDrawable(R.drawable.shadow);
		// show the shadow
		sm.f();
		sm.b(0.35f);
		sm.setTouchModeAbove(1);
		sm.a(0.0F);
		sm.a(menuCallback);

		sm.setOnClosedListener(new MenuClosedListener(this));
		sm.setOnOpenedListener(new MenuOpenedListener(this));
		// MenuState.isMenuShowing asks this menu once it is set, and uses the flag only before
		// then.
		MenuState.menuShowing = false;
		MenuState.menu = sm;
		String action = getString(R.string.huashuo_view_action);
		IntentFilter filter = new IntentFilter(action);

		actionReceiver = viewActionReceiver;
		registerReceiver(actionReceiver, filter);
		firstRun = true;
		
		// The notify, login and channel refresh receivers stay registered until onDestroy.
		IntentFilter filter2 = new IntentFilter("notify-center:action");
		registerReceiver(notifyReceiver, filter2);
		
		String action2 = getString(R.string.user_login_status_action);
		registerReceiver(loginStatusReceiver, 
				new IntentFilter(action2));

		refreshAction = getResources().getString(
				R.string.pindao_list_need_refresh);
		IntentFilter filter_flush = new IntentFilter(refreshAction);
		registerReceiver(refreshReceiver, filter_flush);

		intent = getIntent();

		// Helpers are created before initViews, which reads prefs and imageLoader through
		// refreshUserInfo.
		prefs = new SelnotiaDbHelper(this);
		dataHelper = new HttpRequester(prefs);
		imageLoader = new UserAvatarCache(this);
		httpUtil = new HttpUtil(this);

		// rootView must be found before initViews, since showTab adds the tab view to it.
		rootView = (RelativeLayout) findViewById(R.id.root_view);

		app = (SelnotiaApplication) getApplication();
		// Seeds the application with 0.0 coordinates until saveLocation stores a reading.
		app.setAttribute("gps_lat", gpsLat);
		app.setAttribute("gps_lng", gpsLng);

		// 初始化视图
		initViews();

		ScreenUtil.getScreenWidth(this);

		new Handler().postAtTime(new StartNewsServiceTask2(this), 2000);

		// If the first save reports failure, it is tried once more with a new timestamp.
		if (!prefs.saveSystemInfo(appStartTimeKey, System.currentTimeMillis()
				+ "", "")) {
			prefs.saveSystemInfo(appStartTimeKey, System.currentTimeMillis()
					+ "", "");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.comm_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets the tab manager destroy the embedded activities along with this one.
		activityManager.dispatchDestroy(isFinishing());

		if (firstRun && actionReceiver != null) {

			// 本地视图广播接收器
			unregisterReceiver(actionReceiver);
			unregisterReceiver(notifyReceiver);
			unregisterReceiver(loginStatusReceiver);
		}

		// 定位监听
		if (locationClient != null && locationListener != null) {
			locationClient.unRegisterLocationListener(locationListener);
		}

		// Unregistered unconditionally, because every onCreate registers it.
		unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the new intent the one that later getIntent calls, such as in
		// onBackPressed, return.
		setIntent(intent);

		// A "finish" extra closes the activity; otherwise the tab_id extra picks the tab, and a
		// missing or unknown id shows the first tab.
		if (getIntent().getBooleanExtra("finish", false)) {
			finish();
		} else {
			getIntent().getBooleanExtra("inner", false);
			String pendingTabId = getIntent().getStringExtra("tab_id");

			fromNotify = pendingTabId != null && pendingTabId.length() > 0;

			showTab(pendingTabId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the three handled items and false for any other, leaving those to the
		// framework.
		switch (item.getItemId()) {
		case R.id.opt_user_home:
			Intent intent = new Intent(this, UserHomeActivity.class);
			startActivity(intent);
			break;
		case R.id.opt_history:
			startActivity(new Intent(this, UserCsHistoryActivity.class));
			break;
		case R.id.opt_back_home:
			Toast.makeText(this, "当前已是首页", Toast.LENGTH_SHORT).show();
			break;
		default:
			return false;
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();

		Log.d(TAG, "onPause-mNowAudioPlay:" + nowAudioPlay);
		// Stops any playing clip when leaving the screen, so audio does not continue in the
		// background.
		if (nowAudioPlay != null) {
			nowAudioPlay.stop();
		}
		nowAudioPlay = null;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		restoreState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");

		// On each resume this broadcasts the channel refresh action, which this activity's
		// refreshReceiver also listens for, and then re-reads the account header.
		String refresh = getResources().getString(
				R.string.pindao_list_need_refresh);
		sendBroadcast(new Intent(refresh));

		refreshUserInfo();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the title of the selected tab, which restoreState reads back into savedTabId.
		Log.d(TAG, "into onSaveInstanceState");
		// bundle
		final Bundle bundle = new Bundle();

		// pack data
		bundle.putString("tab_id", tabTitles[selectedTabIndex()]);

		// pack in out
		outState.putBundle("huashuo-view-menu-activity-bundle-key", bundle);

		super.onSaveInstanceState(outState);
	}
}
