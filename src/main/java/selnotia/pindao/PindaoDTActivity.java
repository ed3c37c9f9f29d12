/*
 * Shows the channel screen: a four-column grid of "life_pd" items and a list whose items are
 * picked by distance from the user's last known position. onCreate sets up the title bar and a
 * broadcast receiver, then posts DTActivityInitializer 50 ms later. Items come from pindaoList
 * into allItems, the login state from dbHelper, and the position from application attributes or,
 * failing that, from dbHelper. Layout sizes are kept in static Configure fields, and
 * initLayoutMetrics must fill them before initLifeGrid reads them. The popup menu and onTouchEvent
 * share Configure.hidePopMenu, which is true only while the menu is shown.
 */
package selnotia.pindao;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsarix.laucher.util.Configure;

import selnotia.basic.SelnotiaBaseActivity;
import selnotia.basic.UserHomeActivity;
import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.image.CutImgCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.GeoUtils;
import selnotia.util.NetworkUtils;
import selnotia.util.ScreenUtil;
import selnotia.util.TextUtils;
import selnotia.widget.FastPostButton;
import selnotia.widget.PreviewJsonListener;
import selnotia.widget.Preview2JsonListener;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class PindaoDTActivity extends SelnotiaBaseActivity implements ItemUpdateListener, PortalInfoProvider, PreviewJsonListener, Preview2JsonListener
{

	public static String logTag = "PindaoDTActivity-TAG";


	ScreenUtil layoutHelper = null;

	/**
	 * 标题栏未初始化时返回 null
	 */
	@Override
	final public ShareInfo getPortalInfo(){
		if (titleLayout17 == null)
			return null;

		return InnerPageLink.buildInfo("频道");
	}

	/**
	 * Returns 0.0 when json or key is null, the key is absent, or its value can't be read as a
	 * double, so in updatePindaoItem a missing coordinate compares equal to a stored 0.
	 */
	static private double getJsonDouble(JSONObject json, String key){
		double db = 0.0f;
		if (json == null || key == null)
			return db;

		if (json.has(key))
			try{ db = json.getDouble(key); }catch(Exception e){};

		return db;
	}

	/**
	 * Keeps items whose rounded distance in meters lies in (distanceStart, distanceEnd], so the
	 * lower bound is excluded and the upper bound is included. For example, with the range 0 to
	 * 1000, an item at 1000 m is kept and one at 0 m is dropped. A null allItems gives an empty
	 * list.
	 */
	final public ArrayList filterByDistance(ArrayList allItems, int distanceStart, int distanceEnd){
		ArrayList newItems = new ArrayList();

		long com_distance = 0;
		for (int i=0; allItems!=null 
		&& i<allItems.size(); i++){
			PindaoItem item = (PindaoItem) allItems.get(i);

			com_distance = 0;
			try{

				// Adding 0.5 before the cast rounds a non-negative distance to the nearest meter,
				// so 999.6 becomes 1000. If the item has no lng or lat, the exception leaves the
				// distance at 0.
				com_distance = (long)(GeoUtils.distanceMeters(
						item.json.getDouble("lng"),
						item.json.getDouble("lat"),
						gpsLng, gpsLat)+0.5);
				// When the user is not logged in, every distance becomes 0, so items are kept only
				// when distanceStart is negative.
				if (!loggedIn)
					com_distance = 0;
			}catch(Exception e){};

			if (com_distance > distanceEnd || com_distance <= distanceStart) 
				continue;

			newItems.add(item);
		}
		return newItems;
	}

	/**
	 * Each adapter is refreshed only if its view and adapter exist, since this can run before
	 * bindViews has assigned them.
	 */
	@Override
	public void onItemUpdated(PindaoItem item){

		Log.d(logTag, "into imageChanged:" + (item != null ? item.title : null));
		if (lifeGrid != null)
		{
			PindaoChannelAdapter adapter = (PindaoChannelAdapter) lifeGrid.getAdapter();
			if (adapter != null){
				adapter.notifyDataSetChanged();
			}
		}

		if (huashuoList != null)
		{
			PindaoDistanceAdapter adapter = (PindaoDistanceAdapter) huashuoList.getAdapter();
			if (adapter != null){
				adapter.notifyDataSetChanged();
			}
		}


	}


	TextView tipsView = null;
	PopupWindow popupMenu = null;
	View anchorView = null;

	PindaoInfoParser infoParser = null;
	PindaoInfoCacher pindaoList = null;
	/**
	 * allItems is the full list from pindaoList, and lifeItems is its subset of kind "life_pd".
	 */
	ArrayList allItems = null, lifeItems = null, huashuoItems = null;

	View lifeTipsArea = null;
	GridView lifeGrid = null;
	ListView huashuoList = null;
	CutImgCache imageLoader = null;

	PindaoTjPdUtil dataListener = null;
	PindaoTjCountListener listener = new NewPindaoNoticeCallback(this);

	TitleLayout titleLayout17 = null;
	/**
	 * Set by updateLoginTips and read by filterByDistance.
	 */
	boolean loggedIn = false;

	PindaoLoadCallback callback = new CloudSyncCallback(this);

	final Handler mainHandler = new Handler();

	/**
	 * Filled by loadLocation, and 0 until it runs.
	 */
	double gpsLng, gpsLat;
	String address = null;

	/**
	 * 更新匹配频道的消息数，并返回标题、图片或坐标是否有变化
	 */
	final boolean updatePindaoItem(JSONObject json, String id, int newsNum, int newsFlag, String title, String imageUrl)
	{
		// Only the first matching item of a huashuo kind is updated, and false is returned when
		// none matches. allItems must not be null. sortOrder and index are written even when
		// nothing else changed.
		for (int i=0; i<allItems.size(); i++){
			PindaoItem item = (PindaoItem) allItems.get(i);

			if (!PindaoInfoParser.isHuashuoKind(item.kind) || item.pindaoId == null || !item.pindaoId.equals(id))
				continue;

			item.sortOrder = newsNum;
			item.index = newsFlag;
			Log.d(logTag, "info.news_num: " + newsNum);

			double newLng = getJsonDouble(json, "lng");
			double oldLng = getJsonDouble(item.json, "lng");
			double newLat = getJsonDouble(json, "lat");
			double oldLat = getJsonDouble(item.json, "lat");

			boolean changed;
			// A null stored title or imageId counts as a change, even when the incoming value is
			// also null.
			if (item.title != null && item.title.equals(title)
					&& item.imageId != null && item.imageId.equals(imageUrl)
					&& newLng == oldLng && newLat == oldLat)
				changed = false;
			else
				changed = true;

			if (changed){
				if (title != null)
					item.title = title;
				if (imageUrl != null){
					item.imageId = imageUrl;
					// A new image load starts only for a non-null URL, so a changed title alone
					// keeps the old drawable.
					item.image = new RecycleSafeDrawable(imageLoader.loadImage(item.imageId, new ItemBitmapCallback(this, item)));
				}
				// The new coordinates are written back into item.json so the next call compares
				// against them. A failed put is ignored.
				if (newLng != oldLng || newLat != oldLat){
					try{
						item.json.put("lng", newLng);
						item.json.put("lat", newLat);
					}catch(Exception e){};
				}
			}
			return changed;
		}
		return false;
	}

	final void updateLoginTips()
	{
		// The user counts as logged in only when the stored login_phone equals ibg_udid. This also
		// refreshes the udid field.
		String udname = dbHelper.getSystemInfoValue("login_phone");
		udid  = dbHelper.getSystemInfoValue("ibg_udid");
		Log.d(logTag, "udid:" + udname + " ibg_udid:" + udid);

		loggedIn = (udname != null && udname.equals(udid));
		if (!loggedIn) 
			this.showTips("您尚未登录，登录后体验所有功能");
		else if (tipsView != null) 
			tipsView.setVisibility(View.GONE);

		// The tips run in order: login, network, then editing. A later showTips call replaces the
		// text, so the last one that applies is what stays visible.
		if (-1 == NetworkUtils.getNetworkType(this))
		{
			this.showTips("无法联网，请设置网络连接");
		}

		if (Configure.isEditing)
		{
			this.showTips(this.getString(R.string.lbbs_edit_pindao_list));
		}

	}


	/**
	 * The message text picks the click handler: a message starting with the not-logged-in phrase
	 * opens login, the no-network phrase opens wireless settings, the exact edit string goes back,
	 * and "推荐频道" opens recommendations. For any other message the previous listener stays in
	 * place, and a null message does nothing.
	 */
	public final void showTips(final String msg){

		boolean checkBack = false;
		if (msg != null && msg.indexOf("您尚未登录") == 0)
			checkBack = true;

		boolean checkNetwork = false;
		if (msg!=null && msg.indexOf("无法联网") >=0 )
			checkNetwork = true;

		boolean touming = false;
		if (msg!=null && msg.equals(this.getString(R.string.lbbs_edit_pindao_list)))
			touming = true;

		boolean needMoreGroup = false;
		if (msg!= null && msg.indexOf("推荐频道") >= 0 )
			needMoreGroup = true;

		if (msg!=null){
			if (tipsView == null)
				tipsView = (TextView) this.findViewById(R.id.pindao_tips);

			tipsView.setText(msg);

			tipsView.setVisibility(View.VISIBLE);
			tipsView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

			if (checkBack){
				tipsView.setOnClickListener(new LoginClickListener(this));
			}else if (checkNetwork){

				tipsView.setOnClickListener(new WirelessSettingsClickListener(this));

			}else if (touming){

				tipsView.setOnClickListener(new BackClickListener(this));

			}else if (needMoreGroup){

				tipsView.setOnClickListener(new PindaoTjClickListener(this));

			}

		}

	}

	public final ArrayList getItemsByType(String type){

		ArrayList named = new ArrayList();
		for (int i=0; allItems!=null && i<allItems.size(); i++){
			PindaoItem item = (PindaoItem) allItems.get(i);

			// Appending "" keeps a null type from throwing: it becomes "null". Items whose kind is
			// null never match.
			if ((type + "").equals(item.kind)){

				named.add(item);

			}

		}

		return named;
	}

	private void initLifeGrid(){

		lifeGrid.setNumColumns(4);
		lifeGrid.setHorizontalSpacing(0);
		lifeGrid.setVerticalSpacing(0);

		lifeItems = this.getItemsByType("life_pd");

		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) lifeGrid.getLayoutParams();
		// Ceiling division: 9 items give (9+3)/4 = 3 rows, and 0 items give a grid of height 0.
		int row_count = (lifeItems.size()+4-1)/4;

		// Relies on Configure.itemHeight from initLayoutMetrics. In onResume that method runs
		// before reloadItems for this reason.
		lps.height = Configure.itemHeight * row_count;

		lifeGrid.setLayoutParams(lps);

		lifeGrid.setAdapter(new PindaoChannelAdapter(this, lifeItems, infoParser));

		lifeGrid.setOnItemClickListener(new PindaoDTItemClickListener(this));

		lifeGrid.setSelector(R.anim.grid_light);


	}

	final void fetchNews(){

		HttpRequester requester = new HttpRequester(this);
		requester.setCallback(new PindaoDTResultHandler(this));
		// The response goes to PindaoDTResultHandler, and the request carries the current ibg_udid
		// as uid.
		requester.request(R.string.pindao_news_url,
				"uid",  dbHelper.getSystemInfoValue("ibg_udid"));

	}

	/**
	 * pindaoList and lifeGrid must already be set, because both are dereferenced here and in
	 * initLifeGrid.
	 */
	public final void reloadItems()
	{
		allItems = pindaoList.getPindaoList();
		initLifeGrid();
		loadLocation();

	}


	EditListener editListener = new PindaoDTEditListener(this);

	// Hooks around starting a channel's screen; nothing needs doing there.
	final void beforeLaunch() {
	}

	final void afterLaunch() {
	}

	/**
	 * Static, so it is shared by every instance. It is set when loadLocation restores the position
	 * from dbHelper and is never cleared here.
	 */
	static boolean locationRestored = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.pindao_main2);
		
		

		Log.d(logTag, "udid:" + this.udid);
		titleLayout17 = (TitleLayout)findViewById(R.id.title_area);
		titleLayout17.setTitleText("  " + getString(R.string.app_name)+"，"+getString(R.string.app_pdesc));
		titleLayout17.setInfoProvider(this);

		titleLayout17.setButtonVisibility(true, false, true);
		titleLayout17.applyDefaults();
		titleLayout17.setRefreshBackground(R.drawable.pindao_more_bg_selector);
		titleLayout17.setRefreshClickListener(new PindaoDTRefreshClickListener(this));
		titleLayout17.setButtonVisibility(true, false, false);

		// The action string comes from resources, and the receiver is unregistered in onDestroy.
		refreshAction = this.getResources().getString(R.string.pindao_list_need_refresh);
		IntentFilter intentFilter = new IntentFilter(refreshAction);
		//注册广播接收器
		this.registerReceiver(refreshReceiver, intentFilter);     

		lifeTipsArea = this.findViewById(R.id.lifepd_tips_area);
		if (lifeTipsArea != null && !this.getResources().getBoolean(R.bool.pindao_dt_lifepd_list))
			lifeTipsArea.setVisibility(View.GONE);

		(new Handler()).postDelayed(new DTActivityInitializer(this), 50);
	}

	String refreshAction = null;
	BroadcastReceiver refreshReceiver = new PindaoRefreshReceiver(this);

	@Override
	public void onDestroy() {
		Log.d(logTag, "into onDestroy()");
		
		try {
			// Android throws if the receiver was never registered, so the call is wrapped in a
			// try.
			this.unregisterReceiver(refreshReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		// Clears the shared visibility flag before dismissing, matching the toggle in
		// togglePopupMenu.
		if (popupMenu != null)
		{
			Configure.hidePopMenu = false;
			popupMenu.dismiss();
		}
		super.onPause();



	}

	/**
	 * Counts resumes so that the first one, which follows onCreate, skips the reload.
	 */
	int resumeCount = 0;
	final Handler delayHandler = new Handler();
	@Override
	public void onResume()
	{
		Log.d(logTag, "onResume()");
		super.onResume();

		updateLoginTips();

		resumeCount ++;
		if (pindaoList != null){

			Log.d(logTag, "onResume  pindaoList-isModifyed:" + pindaoList.hasLocalCache());
			// Reloads only on a later resume and only when pindaoList reports a local cache.
			// Metrics come before reloadItems, which then reads getPindaoList again and re-sends
			// to the network and fetches news.
			if (resumeCount > 1 && pindaoList.hasLocalCache()){
				Log.d(logTag, "onResume():refresh-data!");
				allItems = pindaoList.loadPindaoList();
				Log.d(logTag, "onResume list-size:" + allItems.size());
				initLayoutMetrics();
				reloadItems();
				pindaoList.syncToNetwork();

				//刷新信息
				fetchNews();
			}

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch that reaches the activity closes an open menu and clears the shared flag, as
		// togglePopupMenu does.
		if ( popupMenu != null &&  popupMenu.isShowing() )
		{
			Configure.hidePopMenu = false;
			popupMenu.dismiss();

		}
		return super.onTouchEvent(event);
	}

	public final void initLayoutMetrics()
	{
		// A null allItems is replaced by an empty list, so later size() calls don't throw.
		if (allItems==null)
			allItems = new ArrayList();

		Configure.initMetrics(this);
		layoutHelper = new ScreenUtil(this);

		int leftRightSpace = layoutHelper.dpToPx(
				this.getResources().getInteger(R.integer.pindao_left_right_space_dp));

		View topView = this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		Rect frame = new Rect();
		topView.getWindowVisibleDisplayFrame(frame);

		// Cell width is the usable screen width split over 4 columns, minus 10dp. For example, 720
		// px wide with 20 px side space and density 1.5 gives 680/4 = 170, minus 15, which is 155.
		// itemHeight is then 155 + 60 = 215.
		Configure.itemWidth = ((int)((Configure.screenWidth-2*leftRightSpace)/4.0)) - ScreenUtil.dipToPx(this, 10);
		Configure.itemHeight = Configure.itemWidth + ScreenUtil.dipToPx(this, 40);

		Log.d(logTag, "item-w:" + Configure.itemWidth + "  h:" + Configure.itemHeight);
		Log.d(logTag, "screen-w:" + Configure.screenWidth + "  h:" + Configure.screenHeight);


	}

	/**
	 * The menu is built only once and then reused. It opens under the refresh button without
	 * taking focus, and each call flips it between shown and dismissed.
	 */
	final void togglePopupMenu(){

		if (popupMenu == null)
		{
			View viewPopMenu = 	 LayoutInflater.from(this).inflate(  R.layout.pindao_pop_menu, null);	
			popupMenu = new PopupWindow(viewPopMenu, 
					ScreenUtil.dipToPx(this, 130), 
					ScreenUtil.dipToPx(this, 190),
					false); // 不要获取焦点
			popupMenu.setFocusable(false); // 不要获取焦点
			int[] ids = {
				R.id.label1, R.id.label2,
				R.id.label3, R.id.label4};
			Class[] cs = {
				UserHomeActivity.class,
				PindaoHuashuoCreatorActivity.class,
				PindaoJiaHuashuoActivity.class,
				null
			};
			// ids and cs are indexed together, so label i launches class i. The fourth entry
			// passes a null class.
			View[] vs = new View[ids.length];
			for (int i=0; i<vs.length; i++)
			{
				vs[i] = viewPopMenu.findViewById(ids[i]);
				vs[i].setOnClickListener(new ActivityLaunchClickListener(this, cs[i]));
			}

			View.OnKeyListener keyListener = new PindaoDTKeyListener(this);
			viewPopMenu.findViewById(R.id.root_view).setOnKeyListener(keyListener);
		}
		if ( !popupMenu.isShowing() ) 
		{
			Configure.hidePopMenu = true;
			popupMenu.showAsDropDown( titleLayout17.getRefreshButton()); 
		}
		else
		{
			Configure.hidePopMenu = false;
			popupMenu.dismiss();
		} 
	}

	/**
	 * lifeGrid is assigned before initLifeGrid and huashuoList before loadLocation, because those
	 * calls use them.
	 */
	public final void bindViews(){

		findViewById(R.id.lifepd_add).setOnClickListener(new JiaLifeClickListener(this));
		lifeGrid = (GridView) findViewById(R.id.lifepd_gridview);
		initLifeGrid();

		//华说频道
		findViewById(R.id.huashuo_pd_add).setOnClickListener(new OpenJiaHuashuoListener(this));
		huashuoList = (ListView) findViewById(R.id.huashuo_pd_list);
		loadLocation();


		View firstPoint = this.findViewById(R.id.first_point);
		firstPoint.setFocusable(true);
		firstPoint.setFocusableInTouchMode(true);
		firstPoint.requestFocus();

		findViewById(R.id.huashuo_tj_pd).setOnClickListener(new OpenTjListener(this));

		View fastPost = findViewById(R.id.fast_post_btn);
		FastPostButton fastPostButton = (FastPostButton) findViewById(R.id.fast_post);
		// The fast-post runnable is posted 3 seconds after binding.
		mainHandler .postDelayed(new FastPostRunnable(this, fastPostButton), 3000);
		fastPost.setOnClickListener(new FastPostClickListener(this, fastPostButton));

		findViewById(R.id.create_pd_btn).setOnClickListener(new OpenHuashuoCreatorListener(this));



	}

	@Override
	public void onJsonLoaded(JSONObject json)
	{

		View colorView = findViewById(R.id.color_line);

		if (colorView != null){
			// The color line starts hidden and is shown only when the json "ret" is true. A
			// missing or non-boolean value is caught and leaves it hidden.
			colorView.setVisibility(View.GONE);
			if (json != null)
				try{
					if (json.getBoolean("ret") && colorView != null)
						colorView.setVisibility(View.VISIBLE);

				}catch(Exception e){
					e.printStackTrace();
				}

		}
	}

	public final void loadLocation()
	{

		SelnotiaApplication global = (SelnotiaApplication) this.getApplication();

		// A missing attribute fails on the cast or unboxing and is logged, which leaves the
		// previous value in place.
		try{ gpsLng = (Double) global.getAttribute("gps_lng");
		}catch(Exception e){ Log.d(logTag, e.getLocalizedMessage()+"");}
		try{ gpsLat = (Double) global.getAttribute("gps_lat"); 
		}catch(Exception e){ Log.d(logTag, e.getLocalizedMessage()+"");}
		try{ address = (String) global.getAttribute("loc_addr"); 
		}catch(Exception e){ Log.d(logTag, e.getLocalizedMessage()+"");}

		// The sum test treats both coordinates near zero as no fix. For example, 0.05 and 0.03 sum
		// to 0.08, so the stored values from dbHelper are used.
		if (Math.abs(gpsLng)+Math.abs(gpsLat) < 0.1)
		{

			Log.d(logTag, "from the selnotiaDb  get last gps_info!");
			String lngStr = dbHelper.getSystemInfoValue("gps_lng");
			String latStr = dbHelper.getSystemInfoValue("gps_lat");
			double oriLng = 0f, oriLat = 0f;
			if (TextUtils.isDecimal(lngStr))
				oriLng = Double.parseDouble(lngStr);
			if (TextUtils.isDecimal(latStr))
				oriLat = Double.parseDouble(latStr);
			address  = dbHelper.getSystemInfoValue("loc_addr");

			// The fallback applies only when both strings are present. A value that is not decimal
			// becomes 0, and an address that is null, "null" or under 3 characters becomes "未知地点".
			if (lngStr != null && latStr != null)
			{
				gpsLng = oriLng;
				gpsLat = oriLat;
				if (address== null ||  address.equals("null") || address.length() < 3)
					address = "未知地点";

				this.locationRestored = true;
			}

		}

		// The distance loader runs on its own thread after the coordinates are set, so it sees
		// either the attribute values or the fallback ones.
		new RunnableThread(this, new DistanceGroupLoader(this)).start();

	}

}
