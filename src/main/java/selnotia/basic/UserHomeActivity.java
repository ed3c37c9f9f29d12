/*
 * Runs the user's personal page: it shows the name, UID, account, avatar and bound shop, and links
 * to addresses, orders, messages, friends, circles and the user card. onCreate and onNewIntent run
 * initViews, which looks up the views and attaches listeners. It then replays the user-info JSON
 * cached under "user_home_user_info_json" through loadLocalUserInfo and applyUserInfo, and sends
 * fetchUserInfo only when the stored login_phone equals the stored ibg_udid. onJsonLoaded applies
 * a successful server reply and caches it. handleUnbindResponse clears that cache and fetches
 * again. Fields such as udid, shopId and imgId are written by applyUserInfo and then read by
 * updateShopBinding, showAvatar and the request methods.
 */
package selnotia.basic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.http.HttpRequester;
import selnotia.image.RecycleSafeDrawable;
import selnotia.image.UserAvatarCache;
import selnotia.net.AsyncHttpClient;
import selnotia.richtext.InnerPageLink;
import selnotia.richtext.ShareInfo;
import selnotia.util.TextUtils;
import selnotia.widget.ImageUploadLayout;
import selnotia.widget.MyAlertDialog;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.ShopInfoLayout;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.MenuState;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class UserHomeActivity extends SelnotiaBaseActivity implements PortalInfoProvider {

	/**
	 * Created in initViews, so every instance method that reads or writes stored info through it
	 * must run after initViews.
	 */
	protected SelnotiaDbHelper selnotiaDb = null;
	protected TextView nameView;

	protected String userName;
	protected String userPhone;
	protected TextView phoneView;
	View avatarView = null;
	protected View recvAddrArea;
	protected View shopArea;
	protected View orderArea;
	protected View msgShopArea;
	protected View opView = null;
	TextView bindShopText = null;
	View bindShopView = null;
	
	/**
	 * Set in initViews just before the cached JSON is replayed; until then loadLocalUserInfo does
	 * nothing, because applyUserInfo would touch views that have not been looked up yet.
	 */
	boolean initWidgetDone = false;

	/**
	 * Filled from the p-user-* keys by loadLocalUserInfo, with a missing key turned into "" so
	 * these are never null after a load.
	 */
	protected String pUserName;
	protected String pUserPhone;
	protected String pUserAddress;
	String shopName;
	String shopNotice;
	int feedCount;
	/**
	 * Counts as a bound shop only when it passes TextUtils.isInteger and is not "0"; a null value,
	 * from a reply without shop_id, counts as unbound.
	 */
	String shopId;
	String shopImgId;
	String shopAddr;
	String shopPhone;
	LinearLayout loadingLayout = null;
	TextView loadText = null;
	View loadResultView = null;
	TextView retInfoView = null;
	View refreshView = null;
	protected Intent intent = null;
	protected TextView uidView;
	ShopInfoLayout shopInfoLayout = null;
	double posX, posY;
	View shopInfoArea = null;
	View myShopTips = null;
	SelnotiaApplication app = null;
	boolean flagJ, flagL;
	String imgId = null;
	Drawable defaultAvatar = null;
	int sysMsgCount = 0;

	UserAvatarCache imageLoader = null;
	boolean fromUserStart = false;
	TitleLayout titleBar = null;
	
	/**
	 * Returns false and changes nothing when the helper is null. Otherwise it deletes eleven
	 * stored keys, including the login, session and cached user-info keys, and sends two
	 * broadcasts, then returns true.
	 */
	public static boolean logout(SelnotiaDbHelper selnotiaDb){
		boolean suc = true;
		if(selnotiaDb==null){
			suc = false;
			Log.d(TAG,"logout failed! selnotiaDb:"+selnotiaDb);
		}else{
			selnotiaDb.deleteSystemInfo("login_phone");
			selnotiaDb.deleteSystemInfo("user-name");
			selnotiaDb.deleteSystemInfo("user-phone");
			selnotiaDb.deleteSystemInfo("user-address");
			selnotiaDb.deleteSystemInfo("p-user-name");
			selnotiaDb.deleteSystemInfo("p-user-phone");
			selnotiaDb.deleteSystemInfo("p-user-address");
			selnotiaDb.deleteSystemInfo("session_id");
			selnotiaDb.deleteSystemInfo("ibg_udid");
			selnotiaDb.deleteSystemInfo("user-img-id");
			selnotiaDb.deleteSystemInfo("user_home_user_info_json");
			
			// Both broadcast actions come from string resources, so any receiver must register
			// with the same resource strings.
			Context context = selnotiaDb.getContext();
			
			String act = context.getString(R.string.pindao_list_need_refresh);
			context.sendBroadcast(new Intent(act));
			act = context.getString(R.string.user_login_status_action);
			context.sendBroadcast(new Intent(act));
		}
		
		return suc;
	}
	
	/**
	 * Acts only when "ret" is true. "name", "phone" and "img_id" are required: if any is missing,
	 * getString throws into the outer catch, and nothing is saved and no view changes. "shop_id"
	 * is optional and its failure is caught locally, leaving shopId null.
	 */
	private void applyUserInfo(JSONObject json) {
		try {
			if (json != null && json.getBoolean("ret")) {
				userName = json.getString("name");
				userPhone = json.getString("phone");
				imgId = json.getString("img_id");
				shopId = null;
				try {
					shopId = json.getString("shop_id");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
				selnotiaDb.saveSystemInfo("user-name", userName,"");
				selnotiaDb.saveSystemInfo("user-phone", userPhone,"");
				selnotiaDb.saveSystemInfo("user-img-id", imgId,"");
				
				// The shop detail fields are read only for a bound shop; for example, "12" reads
				// them, while "0" or a missing id leaves the previous shop fields as they were.
				if (TextUtils.isInteger(shopId)&&!shopId.equals("0")) {
					shopImgId = json.getString("shop_img_id");
					shopName = json.getString("shop_name");
					shopNotice = json.getString("shop_notice");
					shopAddr = json.getString("shop_addr");
					shopPhone = json.getString("shop_phone");
				}
				// Both counts share one try, so a missing "sysmsg_cnt" also skips reading
				// "feed_cnt".
				try {
					sysMsgCount = json.getInt("sysmsg_cnt");
					feedCount = json.getInt("feed_cnt");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				this.userName = (this.userName == null )?"":this.userName;
				this.userPhone = (this.userPhone == null )?"":this.userPhone;
				nameView.setText(this.userName);
				// The UID shown comes from the stored ibg_udid, not from the JSON.
				uidView.setText("UID:" + this.udid);
				phoneView.setText("帐号:" + this.userPhone);
				showAvatar();
				updateShopBinding();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Also rerun by onNewIntent, which creates a fresh helper, avatar cache and listeners each
	 * time.
	 */
	private void initViews() {
		selnotiaDb = new SelnotiaDbHelper(this);
		imageLoader = new UserAvatarCache(this);
		defaultAvatar = this.getResources().getDrawable(R.drawable.nm);
		
		// Defaults to true when the extra is absent. It decides the title-bar buttons, whether the
		// login prompt runs here, and which activity hosts the avatar upload.
		fromUserStart = this.getIntent().getBooleanExtra("user_start", true);

		nameView = (TextView) this.findViewById(R.id.name);
		uidView = (TextView) this.findViewById(R.id.uid);

		phoneView = (TextView) this.findViewById(R.id.phone);

		recvAddrArea = this.findViewById(R.id.my_recvaddr);
		shopArea = this.findViewById(R.id.my_shop);
		orderArea = this.findViewById(R.id.my_order);
		msgShopArea = this.findViewById(R.id.msg_shop);
		
		initWidgetDone = true;

		avatarView = findViewById(R.id.touxiang);
		avatarView.setOnClickListener(new UserHomeAvatarClickListener(this));
		
		View csHistoryView = findViewById(R.id.my_cs_history);
		View feedsAreaView = findViewById(R.id.my_feeds_area);
		View userPageAreaView = findViewById(R.id.user_page_area);
		View feedNewsView = findViewById(R.id.feed_news);
		View friendsView = findViewById(R.id.my_friends);
		View circlesView = findViewById(R.id.my_circles);
		
		// These three areas are optional in the layout and are null-checked; feed_news, my_friends
		// and my_circles are used directly, so the layout must contain them.
		if(userPageAreaView!=null){
		userPageAreaView.setOnClickListener(new UserHomeOpenLbbsClickListener(this));
		}
		if(csHistoryView!=null){
			csHistoryView.setOnClickListener(new UserHomeOpenCsHistoryListener(this));
		}
		
		feedNewsView.setVisibility(View.GONE);
		
		if(feedsAreaView!=null){
			feedsAreaView.setOnClickListener(new UserHomeDynamicTabBroadcastListener(this));
		}
		
		friendsView.setOnClickListener(new UserHomeFriendsTabListener(this));
		circlesView.setOnClickListener(new UserHomeCirclesTabListener(this));
		
		UserHomeOpenMyCardListener myCardListener = new UserHomeOpenMyCardListener(this);
		
		findViewById(R.id.user_card_label).setOnClickListener(myCardListener);
		
		titleBar = (TitleLayout) findViewById(R.id.title_area);
		titleBar.setTitleText("个人中心");
		titleBar.setRefreshClickListener(new HomeUpdateListener(this));
		titleBar.setInfoProvider(this);
		titleBar.setButtonVisibility(fromUserStart, true, true);
		if(!fromUserStart){
			titleBar.applyDefaults();
		}

		loadingLayout = (LinearLayout) this.findViewById(R.id.loading);
		loadText = (TextView) this.findViewById(R.id.loadText);
		loadResultView = this.findViewById(R.id.load_result);
		retInfoView = (TextView) this.findViewById(R.id.ret_info);

		refreshView = this.findViewById(R.id.refresh);
		refreshView.setOnClickListener(new HomeReloadListener(this));
		
		shopInfoArea = this.findViewById(R.id.shop_info_area);
		myShopTips = this.findViewById(R.id.myshop_tips);
		shopInfoArea.setVisibility(View.GONE);
		myShopTips.setVisibility(View.GONE);
		shopInfoLayout = (ShopInfoLayout) this
				.findViewById(R.id.shop_info_layout);
		shopInfoArea.setOnClickListener(new ShopServiceOpenListener(this));
		bindShopView = this.findViewById(R.id.bind_shop);
		bindShopText = (TextView)bindShopView.findViewById(R.id.bind_shop_text);
		bindShopView.setOnClickListener(bindShopListener);

		// Must stay after every view lookup above it. The cached JSON goes through applyUserInfo,
		// which calls updateShopBinding (shopInfoLayout, bindShopView, bindShopText) and
		// showAvatar (avatarView), so calling it earlier would hit null views.
		loadLocalUserInfo();
		opView = this.findViewById(R.id.op);
		opView.setOnClickListener(new HomeAccountMenuListener(this));

		recvAddrArea.setOnClickListener(new HomeAddrListListener(this));
		shopArea.setOnClickListener(new HomeShopListListener(this));
		orderArea.setOnClickListener(new HomeOrderListener(this));
		msgShopArea.setOnClickListener(new HomeMsgListener(this));

		// onResume also calls promptLoginIfNeeded every time, so the prompt can appear twice in a
		// row; the loginAlert check stops a second dialog while the first is showing.
		if(!fromUserStart){
			promptLoginIfNeeded();
		}
		
		// Fetches only on an exact match. For example, login_phone "u1" with ibg_udid "u1"
		// fetches, while a missing ibg_udid does not, even though promptLoginIfNeeded treats that
		// case as logged in.
		String loginPhone = dbHelper.getSystemInfoValue("login_phone");
		udid = dbHelper.getSystemInfoValue("ibg_udid");
		Log.d(TAG,"udid:"+loginPhone+" ibg_udid:"+this.udid);
		boolean loggedIn = loginPhone!=null&&loginPhone.equals(udid);
		if(loggedIn){
			fetchUserInfo();
		}
		// Static reference to this page, cleared in onDestroy only if it still points here.
		MenuState.userHome = this;
	}

	private void loadLocalUserInfo() {
		Log.d(TAG, "bInitWidget:" + initWidgetDone);
		if (initWidgetDone) {
			pUserName = selnotiaDb.getSystemInfoValue("p-user-name");
			pUserPhone = selnotiaDb.getSystemInfoValue("p-user-phone");
			pUserAddress = selnotiaDb.getSystemInfoValue("p-user-address");
			pUserName = (pUserName==null)?"":pUserName;
			pUserPhone = (pUserPhone==null)?"":pUserPhone;
			pUserAddress = (pUserAddress==null)?"":pUserAddress;
			
			udid = selnotiaDb.getSystemInfoValue("ibg_udid");
			
			// A parse failure is caught and logged, leaving the fields set from earlier loads.
			String userInfoJson = selnotiaDb.getSystemInfoValue("user_home_user_info_json");
			if(userInfoJson!=null){
				try {
					JSONObject json = new JSONObject(userInfoJson);
					applyUserInfo(json);
					Log.d(TAG,"json:"+json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The same bind_shop view switches between the bind and unbind listeners, so its label and
	 * action always follow the current shopId.
	 */
	private void updateShopBinding() {
		if (TextUtils.isInteger(shopId) && !shopId.equals("0")) {

			shopInfoLayout.setShopInfo(shopId, shopImgId, shopName, shopPhone,
					shopNotice, shopAddr);
			shopInfoArea.setVisibility(View.VISIBLE);
			myShopTips.setVisibility(View.VISIBLE);
			bindShopView.setOnClickListener(unbindShopListener);
			bindShopText.setText("解绑我的商铺");
		} else {
			shopInfoArea.setVisibility(View.GONE);
			myShopTips.setVisibility(View.GONE);
			bindShopView.setOnClickListener(bindShopListener);
			bindShopText.setText("绑定我的商铺");
		}
	}

	/**
	 * Kept so a new login dialog is built only when none exists or the previous one has been
	 * dismissed.
	 */
	MyAlertDialog loginAlert = null;

	private void promptLoginIfNeeded() {
		String loginPhone;
		udid = selnotiaDb.getSystemInfoValue("ibg_udid");
		loginPhone = selnotiaDb.getSystemInfoValue("login_phone");
		// Treated as logged in when login_phone exists and ibg_udid is either missing or equal to
		// it. For example, login_phone "a" with no udid shows no prompt.
		boolean loggedIn = loginPhone!=null && ( udid == null || loginPhone.equals(udid) );
		if(!loggedIn && (loginAlert==null || !loginAlert.isShowing())){
			MyAlertDialog alert = MyAlertDialog.create(this);
			loginAlert = alert;
			alert.setTitleText("您未登录帐号").setContentText("1、您已经注册帐号，请登录。\n2、未注册帐号，请花1分钟即可完成注册。\n")
			.setButton("注册",1,new UserHomeOpenRegistListener(this))
			.setButton("登录",2, new UserHomeOpenLoginListener(this) )
			.setButton("取消", 4, new HomeFinishListener(this))
			;
			alert.show();
		}
	}
	
	@Override
    public final ShareInfo getPortalInfo(){
		// Null before initViews has looked up the title bar; afterwards the link is built from the
		// title text, "个人中心".
		return( (this.titleBar==null)? null: InnerPageLink.buildInfo( this.titleBar.getTitleText() ) );
    }

	MyAlertDialog actionDialog = null;
	ImageUploadLayout avatarUploadLayout = null;
	View.OnClickListener bindShopListener = new HomeBindShopListener(this);
	View.OnClickListener unbindShopListener = new HomeUnbindShopListener(this);
	/**
	 * Reads udid from storage again just before posting, and gives the image id to
	 * AvatarUploadCallback so the reply can be matched to it.
	 */
	final void saveAvatarImgId(String avatarImgId){
		HttpRequester requester = new HttpRequester(dbHelper);
		requester.setCallback( new AvatarUploadCallback(this,avatarImgId) );
		udid = dbHelper.getSystemInfoValue("ibg_udid");
		requester.request(R.string.user_save_tx_imgid_url, "uid",udid,"img_id",avatarImgId);
	}
	
	/**
	 * The same key is written by onSaveInstanceState and read back in onCreate, where the bundle
	 * is only logged.
	 */
	String savedBundleKey = "user_home_bundle";
	
	BroadcastReceiver loginReceiver = new UserHomeResultReceiver(this);

	/**
	 * An id of null or "0" uses the default drawable; any other id wraps what
	 * imageLoader.loadImage returns and hands avatarView to the callback. The null check can only
	 * fail when the default drawable is null, since the wrapper is always constructed.
	 */
	final void showAvatar() {
		Drawable avatar;
		if(imgId==null||imgId.equals("0")){
			avatar = defaultAvatar;
		}else{
			avatar= new RecycleSafeDrawable(imageLoader.loadImage(imgId,new UserHomeBackgroundImageCallback(this, avatarView)));
		}
		if(avatar!=null){
			avatarView.setBackgroundDrawable(avatar);
		}
	}

	/**
	 * A null or failed reply keeps the cached JSON and fields unchanged and shows the retry area.
	 */
	final void onJsonLoaded(JSONObject json) {
		try {
			if (json != null && json.getBoolean("ret")) {
				applyUserInfo(json);
				loadResultView.setVisibility(View.GONE);
				// Only successful responses are cached, and later calls to loadLocalUserInfo
				// replay them. If a failed response has no "msg", the failure is shown without a
				// reason.
				selnotiaDb.saveSystemInfo("user_home_user_info_json", json.toString(),"");
			} else {
				// optString gives "" for a missing "msg", so the text then ends in "原因:" with no
				// reason.
				String err = json!=null?("原因:"+json.optString("msg")):"";
				retInfoView.setText("获取用户信息失败."+err);
				loadResultView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void onAvatarClick() {
		showAvatarUploadDialog();
	}
	
	/**
	 * On success the cache is deleted and shopId becomes "0", so updateShopBinding hides the shop
	 * at once, before fetchUserInfo returns fresh data. On failure, a missing "msg" makes
	 * getString throw, and no toast is shown.
	 */
	final void handleUnbindResponse(JSONObject json){
		try {
			if(json!=null&&json.getBoolean("ret")){
				Toast.makeText(this, "解绑成功", Toast.LENGTH_SHORT).show();
				selnotiaDb.deleteSystemInfo("user_home_user_info_json");
				this.shopId = "0";
				updateShopBinding();
				fetchUserInfo();
			}else{
				String err = json!=null?("原因:"+json.getString("msg")):"";
				Toast.makeText(this,"解绑失败."+err, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	JSONObject userInfoResultJson = null;
	JSONObject cardInfoJson = null;
	/**
	 * fetchUserInfo sends a request only while this is false, so repeated calls, from
	 * onActivityResult, unbind or retry, are ignored while it is true.
	 */
	boolean loadingUserInfo = false;
	final void fetchUserInfo(){
		if(!loadingUserInfo){
			loadingUserInfo = true;
			loadingLayout.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);
			String url = urlProvider.buildUrl(R.string.get_user_info_url);
			Log.d(TAG,"url:"+url);
			AsyncHttpClient client = new AsyncHttpClient(dbHelper);
			// The server identifies the user by "phone_uid", taken from udid as last read from
			// storage.
			client.postJson(url, new UserHomeUserInfoCallback(this), "phone_uid",udid);
		}
	}
	
	/**
	 * Same guard as loadingUserInfo: only one unbind request is sent while this stays true.
	 */
	boolean unbindingShop  = false;
	JSONObject unbindResultJson = null;
	final void unbindShop(){
		if(!unbindingShop){
			unbindingShop = true;
			String url = urlProvider.buildUrl(R.string.user_unbind_shop_url);
			Log.d(TAG,"url:"+url);
			AsyncHttpClient client = new AsyncHttpClient(dbHelper);
			client.postJson(url, new UserHomeUnbindCallback(this), "phone_uid",udid,"shop_id",shopId);
		}
	}
	
	/**
	 * Only the "退出" button is set; that listener carries out the logout.
	 */
	final void confirmLogout(){
		MyAlertDialog alert = MyAlertDialog.create(this);
		alert.setTitleText("确定退出登录？").setContentText("退出登录后，你的个人信息将在手机中清除。\n重新登录帐号后，可以云同步这些数据")
		.setButton("退出",1,new HomeLogoutListener(this));
		alert.show();
	}
	
	final void showAvatarUploadDialog(){
		// Builds a new upload dialog only when none is showing, so a fresh ImageUploadLayout
		// replaces avatarUploadLayout each time.
		if(actionDialog==null || !actionDialog.isShowing()){
			LayoutInflater.from(this);
			urlProvider.buildUrl(R.string.user_save_tx_url);
			avatarUploadLayout = new ImageUploadLayout( getDialogContext());
			// The upload is hosted by this activity when opened as a user start, otherwise by its
			// parent; the stored name is udid plus "_usertx".
			avatarUploadLayout.setUploadParams(ImageUploadLayout.sizeTiny, fromUserStart?this:getParent() , null, udid + "_usertx");
			avatarUploadLayout.setCallback(new ImageUploadListener(this));
			actionDialog = MyAlertDialog.create(this);
			actionDialog.setTitleText("上传头像");
			actionDialog.setDialogView(avatarUploadLayout);
			actionDialog.hideOpArea();
			actionDialog.resetRootPadding();
			actionDialog.show();
		}
	}
	
	/**
	 * Works on whatever cardInfoJson holds. A success is stored under "mycard_info:" plus udid, so
	 * udid "u1" gives the key "mycard_info:u1"; a null or failed reply shows a toast instead.
	 */
	final void cacheCardInfo(){
		JSONObject json = cardInfoJson;
		String cardKey = "mycard_info:";
		try {
		if(json==null|| !json.getBoolean("ret")){
			String err = json!=null?("原因："+json.getString("msg")):"";
			Toast.makeText(this, "无法获取我的名片信息！" + err, Toast.LENGTH_SHORT).show();
		}else{
			String key = cardKey+this.udid;
			dbHelper.saveSystemInfo(key, json.toString(), "");
		}
		} catch (Exception e) {
			Log.d(TAG,""+e.getLocalizedMessage());
		}
	}
	
	/**
	 * Created while the activity is constructed, so it posts the three tasks to the thread that
	 * built the activity.
	 */
	final Handler uiHandler = new Handler();  
	final Runnable cardTask = new UserHomeCardInfoRunnable(this);
	final Runnable userInfoTask = new UserHomeUserInfoRunnable(this);
	final Runnable shopTask = new UserHomeUnbindRunnable(this); 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		Log.d(TAG,"onActivityResult: req:"+requestCode+" ret:"+resultCode+" intent:"+data);
		// Codes 0 to 3 only replay the cached info and never reach the avatar-upload handling
		// below.
		if(requestCode==0){
			loadLocalUserInfo();
		}else if(requestCode == 1){
			loadLocalUserInfo();
			// a first login has no cached info to replay: ask the server
			if(data!=null && data.getBooleanExtra("login_success", false)) fetchUserInfo();
		}else if(requestCode== 2){
			loadLocalUserInfo();
		} else if (requestCode == 3) {
			loadLocalUserInfo();
		} else {
			// Code 4 sends a card-info query and then falls through to the upload handling below;
			// code 5 only fetches user info and returns.
			if (requestCode == 4) {
				if(this.flagL){
					flagL = true;
				}
				String url = urlProvider.buildUrl(R.string.query_card_info_url);
				Log.d(TAG,"url:"+url);
				AsyncHttpClient client = new AsyncHttpClient(dbHelper);
				client.postJson(url, new UserHomeCardInfoCallback(this), "uid",udid);
			} else if (requestCode == 5) {
				this.fetchUserInfo();
				return;
			}

			// For example, code 101 with a cancelled result creates the upload dialog if it is
			// missing but forwards nothing; a RESULT_OK result is forwarded to the upload layout.
			if (requestCode > 100) {
				if (avatarUploadLayout == null) {
					showAvatarUploadDialog();
				}
			}
			if (resultCode == RESULT_OK) {
				if (avatarUploadLayout == null) {
					showAvatarUploadDialog();
				}
				if (avatarUploadLayout != null) {
					avatarUploadLayout.handleActivityResult(requestCode,
							resultCode, data);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.user_home_page2);

		// The saved bundle is only logged; no state is restored from it.
		if (savedInstanceState != null) {
			Bundle saved = savedInstanceState.getBundle(savedBundleKey);
			if (saved == null) {
				saved = new Bundle();
			}
			Log.d(TAG, "savedInstanceState is not null,ret:" + saved.getBoolean("ret"));
		} else {
			Log.d(TAG, "savedInstanceState is null");
		}

		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// getIntent inside initViews still returns the intent that started the activity, because
		// setIntent is not called here.
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes from storage on every return to the page, so changes saved by other screens
		// show up without a server call.
		loadLocalUserInfo();
		promptLoginIfNeeded();
	}

	@Override
	public void onDestroy() {
		// Clears the static reference only if it still points here, so a newer instance registered
		// by initViews is kept.
		if (MenuState.userHome == this) {
			MenuState.userHome = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves only a marker bundle with "ret" true, which onCreate reads for logging.
		Bundle saved = new Bundle();
		saved.putBoolean("ret", true);
		outState.putBundle(savedBundleKey, saved);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResultRaw(intent, requestCode);
	}
	
}
