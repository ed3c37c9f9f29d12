/*
 * Serves as a shared base for the app's screens. In onCreate it sets up a database helper, HTTP
 * helpers and image sizes, then gets a device udid and session id: first from the system-info
 * table, then from a KeyValueDb backup, and otherwise by posting collected phone identifiers from
 * a UdidRetryThread. Shop images are read as thumbnail files or downloaded, saved as JPEG, then
 * scaled with rounded corners. Image caches, shake helpers, upload layouts and audio layouts sit
 * in lists that the lifecycle callbacks walk. The "user_start" extra, true when absent, switches
 * back handling, the menu and the notify receiver between two modes.
 */
package selnotia.basic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import selnotia.db.SelnotiaDbHelper;
import selnotia.db.KeyValueDb;
import selnotia.net.AsyncHttpClient;
import selnotia.net.HttpUtil;
import selnotia.net.ImageLoader;
import selnotia.net.JsonPoster;
import selnotia.image.BitmapCallback;
import selnotia.image.CacheAddListener;
import selnotia.image.CacheProvider;
import selnotia.image.ImageCache;
import selnotia.richtext.ParserRegistry;
import selnotia.sns.UserCsHistoryActivity;
import selnotia.util.AppStorage;
import selnotia.util.BitmapUtils;
import selnotia.util.DeviceInfo;
import selnotia.util.ObjectStore;
import selnotia.util.TextUtils;
import selnotia.widget.AudioLayoutCallback;
import selnotia.widget.AudioPlayCallback;
import selnotia.widget.AudioPlayLayout;
import selnotia.widget.ImageUploadLayout;
import selnotia.widget.MyProgressDialog;
import selnotia.widget.ShakeHelperHost;
import selnotia.widget.ShakeSensorHelper;
import selnotia.widget.TabColorLayout;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.HuashuoViewMenuActivity;
import selnotia.huashuo.MenuState;
import selnotia.huashuo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SelnotiaBaseActivity extends Activity 
	implements CacheAddListener, CacheProvider,
		ShakeHelperHost, AudioLayoutCallback, AudioPlayCallback {

	public static String TAG = "SelnotiaBaseActivity-tag";

	/**
	 * Created in onCreate; every udid, session and shop-info read or write goes through it, so
	 * those methods cannot run before onCreate.
	 */
	public SelnotiaDbHelper dbHelper = null;

	/**
	 * Device description fields filled by initDeviceInfo and posted by uploadPhoneInfo.
	 */
	protected String ibgKind,appVersion,osVersion,deviceModel;
	/**
	 * Filled by collectDeviceIds; serialNumFallback holds a second read of the serial property and
	 * replaces serialNum when the first read is null or "unknown".
	 */
	protected String imei = null, imsi = null,serialNum = null,serialNumFallback;
	protected String sdkVersion, moduleId,androidId = null,macAddress = null;
	/**
	 * Set together, only once both values are usable, and then sent with the session and shop-info
	 * requests.
	 */
	public String udid = null, safeMd5 = null;
	/**
	 * Null until it is loaded from the system-info table or filled by dealSessionIdRetJson.
	 */
	public String sessionId = null;
	protected AsyncHttpClient httpClient = null;
	protected HttpUtil urlProvider = null;
	protected MyProgressDialog loadingDialog = null;
	/**
	 * Caches reported through onCacheAdded; recycleImages clears and recycles them in onDestroy.
	 */
	protected List imgUtils = new ArrayList();
	/**
	 * Caches registered for reuse, looked up by exact scaled size in getCache.
	 */
	protected List sharedImgUtils = new ArrayList();
	/**
	 * Shake helpers added by attach; unregistered in onPause and registered again in onResume.
	 */
	protected List lifecycleListeners = new ArrayList();
	/**
	 * Layouts whose network receivers are toggled with the activity's pause and resume.
	 */
	protected List imageUploadLayouts = new ArrayList();
	/**
	 * Players bound through onBind with no two equal entries; they are stopped together before a
	 * new play and in onPause.
	 */
	protected List audioPlayLayouts = new ArrayList();
	/**
	 * Runs the delayed DismissDialogTask posted by postDelayedRefresh.
	 */
	final Handler delayHandler = new Handler();
	String loginStatusAction = null;
	/**
	 * Registered in onCreate for the login-status action and unregistered in onDestroy.
	 */
	BroadcastReceiver loginStatusReceiver = new LoginUdidReceiver(this);
	/**
	 * Time of the last back press that showed the exit toast, compared in handleBackPress.
	 */
	private long lastBackPressTime = 0;
	//获取门店图片 url路径
	protected String shopImgUrl = null;
	/**
	 * Decoded from the shop_default drawable in onCreate; returned when a shop image cannot be
	 * read or fetched.
	 */
	Bitmap defaultBitmap = null;
	/**
	 * Target size for loadScaledImage; the 120 defaults are replaced from integer resources in
	 * onCreate.
	 */
	public int imgWidth = 120;
	public int imgHeight = 120;
	public int roundPixel = 10;
	/**
	 * When true, loadImage returns the default bitmap at once and fetches on an ImageLoadThread;
	 * when false it downloads inline.
	 */
	public boolean downloadEnabled = false;
	final  Handler pendingHandler = new Handler();

	TitleLayout titleLayout = null;
	TabColorLayout tabLayout = null;
	/**
	 * Registered by bindNotifyReceiver only when user_start is false, and unregistered in
	 * onDestroy under the same test.
	 */
	ActivityNewsNotifyReceiver notifyReceiver = new ActivityNewsNotifyReceiver(this);


	/**
	 * Returns true without touching any player when the layout is null, has no audio id or has a
	 * non-positive duration; otherwise it stops every bound player that is playing and returns
	 * false.
	 */
	@Override
	public boolean onPrePlay(AudioPlayLayout currentPlayView) {
		if(currentPlayView == null ||
			currentPlayView.getAudioId() == null ||
			currentPlayView.getDuration() <= 0)
			return true;

		stopAllPlayers();//stop all the player!
		return false;
	}

	@Override
	public void onPlayCompleted(boolean bFinish, String errorLog) {
		Log.d(TAG, "onPlayCompleted ret: bFinish:"+bFinish+",error:"+errorLog);
	}

	/**
	 * Ignores null and any layout equal to one already bound, so a layout that binds again is
	 * stopped only once.
	 */
	@Override
	public final void onBind(AudioPlayLayout layout) {
		if(layout == null)
			return;

		for (int i = 0; i < audioPlayLayouts.size(); i++) {
			if (((AudioPlayLayout)audioPlayLayouts.get(i)).equals(layout))
				return;//already registered
		}
		audioPlayLayouts.add(layout);
	}


	@Override
	public final void onCacheAdded(ImageCache cache){
		if(cache!=null)
			imgUtils.add(cache);
	}

	/**
	 * Returns the first shared cache whose scaleWidth and scaleHeight both match: asked for
	 * 120x120, it skips a 100x100 cache and returns a 120x120 one. Non-positive sizes or an empty
	 * list give null.
	 */
	@Override
	public final ImageCache getCache(int w, int h){
		if(w <= 0 || h <= 0 || sharedImgUtils == null
				|| sharedImgUtils.size()<= 0)
			return null;

		ImageCache img = null;
		for(int i = 0;i < sharedImgUtils.size();i ++){
			img = (ImageCache)sharedImgUtils.get(i);
			if(img != null){
				if(img.scaleWidth == w && img.scaleHeight == h){
					Log.d(TAG, "w:"+w+" h:"+h+" sharedImgUtilList-size:"+(sharedImgUtils==null?0:sharedImgUtils.size()));
					Log.d(TAG, "getExistedImgUtil ret:success");
					return img;//get successfully!
				}
			}
		}
		return null;

	}

	/**
	 * Appends without a duplicate check and returns false only for null.
	 */
	@Override
	public final boolean registerCache(ImageCache cache)
	{
		if(cache == null ){
			return false;
		}else{
			sharedImgUtils.add(cache);
			return true;
		}
	}

	/**
	 * Scales whatever loadImage returns, the default bitmap included, to imgWidth x imgHeight,
	 * then rounds its corners by roundPixel; a null passes straight through.
	 */
	public final Bitmap loadScaledImage(String iId, BitmapCallback c)
	{
		Bitmap bmp = loadImage(iId,c);
		if(bmp==null)
			return null;
		Bitmap bitmap = Bitmap.createScaledBitmap(bmp,
				imgWidth, imgHeight,true);
		return BitmapUtils.roundCorners(bitmap,roundPixel);
	}

	/**
	 * Picks a source in this order: a thumbnail file, then an inline download when downloads are
	 * off and external storage is available, else the default bitmap. In that last case it also
	 * starts an ImageLoadThread with the callback if downloads are on and storage is present. Any
	 * exception is logged and gives null.
	 */
	public final Bitmap loadImage(String iId, BitmapCallback c){
		// Null or non-integer ids become "0"; downloadImage fetches nothing for "0" and starts
		// from the default bitmap.
		if(iId == null || !TextUtils.isInteger(iId))
			iId = "0";

		final File imgFile = AppStorage.forContext(this).findThumbnailFile(iId, "jpg");
		try{
			Bitmap bitMap = null;
			if(imgFile != null){
				Log.d(TAG, "load img from sd card");
				// Closed in finally so a decode failure does not leave the file open.
				FileInputStream in = new FileInputStream(imgFile);
				try{
					bitMap = BitmapFactory.decodeStream(in);
				}finally{
					in.close();
				}

			}else if(!downloadEnabled && AppStorage.isExternalStorageAvailable()){
				Log.d(TAG, "load img from network!");
				bitMap = downloadImage(iId);
			}else{
				Log.d(TAG, "sd card not mount,and ret the default-img!");
				if(downloadEnabled && AppStorage.isExternalStorageAvailable())
					new ImageLoadThread(this,iId,c).start();
				bitMap = defaultBitmap;

			}
			return bitMap;
		}catch(Exception e){
			Log.d(TAG, e.getLocalizedMessage() + "");
		}
		return null;
	}

	public final Bitmap downloadImage(String imgId){
		// The URL is the server host, the shop image path resource and "?id=" plus the id.
		String url = "http://" + urlProvider.getServerHost()+shopImgUrl+"?id=" + imgId;
		Log.d(TAG, "url:"+url);
		Bitmap retMap = defaultBitmap;
		if (imgId != null && !imgId.equals("0")){
			ImageLoader imgLoader = new ImageLoader();
			retMap = imgLoader.loadBitmap(url);
		}

		// A null download falls back to the default bitmap without saving. Any non-null result,
		// including the default bitmap given for id "0", is written as a quality-60 JPEG named
		// <id>.jpg in the thumbnail directory.
		if (retMap == null){
			retMap = defaultBitmap;
			Log.d(TAG,"load img from mem shop-default.jpg!");
		}else if(retMap!=null){//save img into sd card!
			Log.d(TAG, "save img from network into sd card!");

			// Without a thumbnail directory the bitmap is returned unsaved.
			if(AppStorage.forContext(this).getThumbnailDir() == null){
				Log.d(TAG, "sd card not mount,and not save the img to sd card!");
				return retMap;
			}
			try{
				String imgPath = AppStorage.forContext(this).getThumbnailDir()+"/"+imgId+".jpg";
				FileOutputStream out = new FileOutputStream(new File(imgPath));

				retMap.compress(Bitmap.CompressFormat.JPEG, 60, out);
				out.close();
			}catch(Exception ex){
				Log.d(TAG, ex.getLocalizedMessage() + "");
			}
		}
		return retMap;
	}

	@Override
	public final void attach(ShakeSensorHelper helper){
			lifecycleListeners.add(helper);
	}

	/**
	 * Clears every cache's memory in a first pass and recycles them in a second. An exception in
	 * either pass is printed and skips the rest of the cleanup.
	 */
	private void recycleImages(){
		Log.d(TAG,"into recycleImgs!");
		try{
			for(int i = 0; i < imgUtils.size(); i ++){
			   ImageCache tmp = (ImageCache)imgUtils.get(i);
	   		   if(tmp!=null)
	   		       tmp.clearMemCache();
	        }
			for(int j = 0;j < imgUtils.size(); j ++){
				ImageCache util = (ImageCache)imgUtils.get(j);
				if(util != null)
					util.recycleAll();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Only when the intent carries user_start=false does it look up the title and tab views and
	 * register notifyReceiver. It must run after the layout is set so that findViewById resolves
	 * those ids.
	 */
	final void bindNotifyReceiver(){
		Log.d(TAG,"into bindNotifyBroadcastReceiver!");
		Intent targetIntent = getIntent();
		boolean bUserStart = targetIntent.getBooleanExtra("user_start", true);
		if(!bUserStart){
			titleLayout =(TitleLayout)findViewById(R.id.title_area);
			tabLayout =(TabColorLayout)findViewById(R.id.tab);

			IntentFilter intentFilter = new IntentFilter("notify-center:action");
			registerReceiver(notifyReceiver, intentFilter);
		}
	}

	/**
	 * Reads udid and safe_md5 before checking ret, so a reply missing either key throws, which is
	 * logged and gives false. With ret true, an integer udid and a non-empty md5, it stores both.
	 * It writes the device-tmp keys to both stores only if either is still missing, sets the
	 * fields and goes on to fetchSessionId.
	 */
	private boolean dealUdidRetJson(JSONObject jsonObj){
		boolean isSuccessed = false;
		if(jsonObj!=null){
			try {
				String udidValue = jsonObj.getString("udid");
				String safeMd5 = jsonObj.getString("safe_md5");
				Log.d(TAG,"dealUdidRetJson:"+udidValue);
				Log.d(TAG,"dealUdidRetJson-ret:"+jsonObj.getString("ret"));
				if(jsonObj.getBoolean("ret")){
					if(udidValue!=null && TextUtils.isInteger(udidValue) && 
							safeMd5!=null && safeMd5.length() > 0){

						dbHelper.saveSystemInfo("ibg_udid", udidValue, "");
			    		dbHelper.saveSystemInfo("safe_md5", safeMd5, "");

			    		if( dbHelper.getSystemInfo( getString(R.string.device_tmp_user_udid) ) == null 
		    					|| dbHelper.getSystemInfo(getString(R.string.device_tmp_user_md5)) == null){	

		    				//临时的赋值
		    				Log.d(TAG, "save device-tmp-udid:"+udidValue);
		    				dbHelper.saveSystemInfo(getString(R.string.device_tmp_user_udid),udidValue, "");
		    				dbHelper.saveSystemInfo(getString(R.string.device_tmp_user_md5), safeMd5, "");

				    		// This KeyValueDb copy is what initUdid reads back when the
				    		// system-info table has no usable udid.
				    		KeyValueDb db = new KeyValueDb(dbHelper.getContext());
				    		db.putValue(getString(R.string.device_tmp_user_udid), udidValue, "");
				    		db.putValue(getString(R.string.device_tmp_user_md5), safeMd5, "");

		    			}

						udid = udidValue;
						this.safeMd5 = safeMd5;
						fetchSessionId();
						isSuccessed = true;
					}
				}else{
					Log.d(TAG, "dealUdidRetJson-failed-msg:"+jsonObj.getString("msg"));
				}

			}catch (Exception e) {
				Log.d(TAG,e.getLocalizedMessage()+"");
			}
		}
		return isSuccessed;
	}

	/**
	 * Fills the descriptive fields for uploadPhoneInfo; osVersion takes
	 * DeviceInfo.getManufacturer() and moduleId DeviceInfo.getDevice().
	 */
	protected final void initDeviceInfo(){
		ibgKind = getResources().getString(R.string.ibg_kind);
		appVersion = getResources().getString(R.string.version);
		osVersion = DeviceInfo.getManufacturer();
		deviceModel = DeviceInfo.getModel();
		sdkVersion = DeviceInfo.getSdkInt()+"";
		moduleId = DeviceInfo.getDevice()+"";
	}

	/**
	 * The post returns its reply directly; the result is whether dealUdidRetJson accepted it.
	 */
	final boolean uploadPhoneInfo(){
		String url = urlProvider.buildUrl(R.string.phone_user_udid_url);

		JSONObject retJson = JsonPoster.postJson(url, "imei",imei,"imsi",
				imsi,"serial_num",serialNum,"mac",macAddress,"android_id",androidId,
				"ibg_kind",ibgKind,"ibg_ver", appVersion,"m", osVersion, "model",deviceModel,
				"sdk_ver",sdkVersion, "module",moduleId);
		return dealUdidRetJson(retJson);
	}

	/**
	 * Reads IMEI and IMSI from TelephonyManager, then reads the serial property twice by
	 * reflection on android.os.SystemProperties, with the defaults "unknown" and "Unknown". The
	 * last line keeps the first read unless it is null or "unknown".
	 */
	public final void collectDeviceIds(){
		TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE));
		imei = telephonyManager.getDeviceId();
		imsi = telephonyManager.getSubscriberId();
		String androidIdValue = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		
		try{
			Class<?> c=Class.forName("android.os.SystemProperties");
			Method get=c.getMethod("get",String.class, String.class );
			serialNum = (String)(get.invoke(c, "ro.serialno", "unknown" ));
		}catch(Exception ex){
			Log.d(TAG, ex.getLocalizedMessage()+"");
		}
		
		try {
			Class<?> c=Class.forName("android.os.SystemProperties");
			Method get=c.getMethod("get",String.class, String.class );
			Object o[] = new Object[]{new String("ro.serialno"),new String("Unknown")};
			serialNumFallback = (String)(get.invoke(c, o ));
		} catch (Exception ex) {
			Log.d(TAG, ex.getLocalizedMessage()+"");
		}
		
		Log.d(TAG,"imei:"+imei+", imsi:"+imsi +" serialNum1:"+serialNum+",serialNum2:"+serialNumFallback+"androidId:"+androidIdValue);
		serialNum = (serialNum==null || serialNum.equals("unknown"))?serialNumFallback:serialNum;
	}

	/**
	 * Posts the session id, udid and shop id. On ret true it saves the JSON text under
	 * "shop_info:<id>", for example "shop_info:7", by insert or update, and returns it. A null
	 * reply, ret false or any exception gives null.
	 */
	public final JSONObject loadShopInfo(String shopId){
		String url = urlProvider.buildUrl(R.string.shop_info_url);
		Log.d(TAG, "url:"+url);
		JSONObject jsonObj = JsonPoster.postJson(url,
				"s_id", sessionId,
				"s_udid", udid,
				"shop_id", shopId);
		if(jsonObj == null)
			return null;

		try {
			if(jsonObj.getBoolean("ret")){
				String infoKey = "shop_info:"+shopId;
		        if(dbHelper.getSystemInfoValue(infoKey) == null){
		        	dbHelper.insertSystemInfo(infoKey, jsonObj.toString(), "");
		        }else{
		        	dbHelper.updateSystemInfo(infoKey, jsonObj.toString(), "");
		        }
		        return jsonObj;

			}else{
				return null;
			}
		} catch (Exception e) {
			Log.d(TAG, e.getLocalizedMessage()+"");
		}
		return null;
	}

	/**
	 * For an integer id it returns the cached JSON at once. If there is no entry, or the entry
	 * fails to parse, it returns null and starts a ShopInfoThread. Non-integer ids give null
	 * without a fetch.
	 */
	public final JSONObject getCachedShopInfo(String shopId){
		if(TextUtils.isInteger(shopId)){

			final ObjectStore objectStore = new ObjectStore();
			JSONObject shopInfoJsonPost = null;
			String infoKey = "shop_info:"+shopId;
			String cacheValue = dbHelper.getSystemInfoValue(infoKey);
			if(cacheValue != null){
				try{
					shopInfoJsonPost = new JSONObject(cacheValue);
				}catch(Exception ex){

				}
			}

			if(shopInfoJsonPost == null){//读取最新的值
				new ShopInfoThread(this, shopId).start();
			}
			return shopInfoJsonPost;
		}
		return null;
	}

	/**
	 * Uses the same key as loadShopInfo, so shop 12 maps to "shop_info:12"; it inserts or updates
	 * depending on whether a value exists.
	 */
	public final boolean saveShopInfo(String shopId, String data){
		String infoKey = "shop_info:"+shopId;
		if(dbHelper.getSystemInfoValue(infoKey) == null){
        	return dbHelper.insertSystemInfo(infoKey, data, "");
        }else{
        	return dbHelper.updateSystemInfo(infoKey, data, "");
        }
	}

	//walks up to the topmost parent activity, if any
	public final Context getDialogContext(){
        // Without a parent it returns this activity; in a chain where A hosts B and B hosts this
        // one, the loop keeps the last non-null parent, A.
        Context dialogContext = SelnotiaBaseActivity.this;
        dialogContext =getParent();
        if(dialogContext == null){
        	dialogContext = SelnotiaBaseActivity.this;
        }else{
           	Activity tmp = getParent();
           	while(tmp != null){
           		tmp = tmp.getParent();
           		if(tmp!=null)
           			dialogContext = tmp;
           	}
        }
        return dialogContext;
	}

	public final void postDelayedRefresh(){
		// One second later, on delayHandler.
		delayHandler.postDelayed(new DismissDialogTask(this), 1000);
	}

	/**
	 * Dismisses and cancels any earlier dialog, builds a new one on the outermost context and
	 * posts a ShowDialogTask 10 ms later instead of acting at once.
	 */
	public final void showLoadingDialog(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog.cancel();
		}

		loadingDialog = new MyProgressDialog(getDialogContext());
		Handler handler = new Handler();
		handler.postDelayed(new ShowDialogTask(this), 10);
	}
	
	/**
	 * With user_start true this is a normal back press. Otherwise the activity stays open and a
	 * broadcast of the huashuo view action with a "toggle" extra is sent.
	 */
	@Override
	public void onBackPressed() {
		Intent targetIntent = getIntent();
		boolean bUserStart = targetIntent.getBooleanExtra("user_start", true);
		Log.d(TAG, "bUserStart:"+bUserStart+"\tmenu-isShowing:"+MenuState.isMenuShowing());
		
		if(bUserStart){	
			super.onBackPressed();
		}else{
			String str = getString(R.string.huashuo_view_action); 
			Intent intent = new Intent(str);
			intent.putExtra("toggle", "toggle"); 
		    this.sendBroadcast(intent);
		    Log.d(TAG, "sendBroadcast!");
		}
	}
	/**
	 * Goes to the superclass directly, skipping the slide animation that the
	 * startActivityForResult override adds.
	 */
	public final void startActivityForResultRaw(Intent intent,int requestCode){
		super.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Adds the exit animation after every finish, including the ones from handleBackPress and the
	 * back-home menu item.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.e_left_in, R.anim.e_right_out);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
	}

	/**
	 * Request code -1 asks for no result, and calling super skips the slide animation of the
	 * overrides.
	 */
	public final void startActivityNoResult(Intent intent){
		super.startActivityForResult(intent, -1);
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
	}
	
	private void stopAllPlayers() {
		for (int i = 0; i < audioPlayLayouts.size(); i++) {
			if (((AudioPlayLayout)audioPlayLayouts.get(i)).isPlaying())
				((AudioPlayLayout)audioPlayLayouts.get(i)).stop();
		}
	}

	/**
	 * Falls back to KeyValueDb when the table udid is null or "0" or the md5 is null, and copies
	 * that udid into the table even when it is null. If the values are still unusable it collects
	 * ids and device info and starts UdidRetryThread; otherwise it sets the fields and calls
	 * fetchSessionId.
	 */
	final void initUdid(){
		String localUser = dbHelper.getSystemInfoValue("ibg_udid");
		String localMd5 = dbHelper.getSystemInfoValue("safe_md5");
		if(localUser == null || localUser.equals("0") || localMd5 == null){
			KeyValueDb db = new KeyValueDb(dbHelper.getContext());
			localUser = db.getValue(getString(R.string.device_tmp_user_udid));
			localMd5 = db.getValue(getString(R.string.device_tmp_user_md5));

			dbHelper.saveSystemInfo("ibg_udid", localUser, "");
			
			Log.d(TAG, "get device-tmp-udid from sd! udid:"+localUser);
		}

        if(localUser == null || localUser.equals("0") || localMd5==null){

        	collectDeviceIds();
		    initDeviceInfo();
		    //上传手机码 udid
        	UdidRetryThread retryThread = new UdidRetryThread(this);
	    	retryThread.start();
        }else{
            udid = localUser;
            safeMd5 = localMd5;
            Log.d(TAG,"get udid from sqlite,udid-value:"+udid);
            fetchSessionId();
        }
	}
	
	/**
	 * Starts the message service with the current udid on each call. It then asks for a session id
	 * through the async client, with UdidRetryCallback as the handler, only when none is stored.
	 */
	private void fetchSessionId(){
		//获取 session_id
	    sessionId = dbHelper.getSystemInfoValue("session_id");
	    // the push socket (order notices, shop replies) for this device's user
	    startService(new Intent(this, selnotia.tcp.SelnotiaMsgService.class).putExtra("phone_uid", udid));
	    if(sessionId == null){
			String sessionUrl = urlProvider.buildUrl(R.string.get_sessionid_url);
			httpClient.postJson(sessionUrl,
					new UdidRetryCallback(this),
					new Object[]{"udid",udid,"safe_md5",safeMd5});
	    }
	}

	/**
	 * With ret true it stores session_id by insert or update. A null reply is ignored, and a JSON
	 * error is only logged and leaves sessionId unchanged.
	 */
	final void dealSessionIdRetJson(JSONObject jsonObj){
		if(jsonObj == null)
			return;
		try {
			Log.d(TAG, "session-id-json received");
			if(jsonObj != null && jsonObj.getBoolean("ret")){
				sessionId = jsonObj.getString("session_id");
				if(dbHelper.getSystemInfoValue("session_id") == null){
					dbHelper.insertSystemInfo("session_id", sessionId, "");
				}else{
					dbHelper.updateSystemInfo("session_id", sessionId, "");
				}
			}
		} catch (Exception e) {
			Log.d(TAG, e.getLocalizedMessage()+"");
		}
	}

	/**
	 * The order matters: dbHelper, httpClient and urlProvider must exist before initUdid, which
	 * reads the database and may post requests. The screen is kept on for this window, and a
	 * LoadTask runs 500 ms after setup.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		dbHelper  = new SelnotiaDbHelper(this);
		httpClient = new AsyncHttpClient(dbHelper);
		urlProvider = new HttpUtil(this);

		imgWidth = this.getResources().getInteger(R.integer.img_w);
		imgHeight = this.getResources().getInteger(R.integer.img_h);
		roundPixel = this.getResources().getInteger(R.integer.round_pix);//圆角半径
		shopImgUrl = getResources().getString(R.string.shop_show_img_url);

		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_default);

		  //检测并初始化udid 应用创建就需要的（获取 udid）
		initUdid();
		MobclickAgent.onError(this);//umeng:记录app崩溃信息

		ParserRegistry.initialize(this);
		loginStatusAction = getResources().getString(R.string.user_login_status_action);//登录回调
		IntentFilter intentFilter = new IntentFilter(loginStatusAction);
		registerReceiver(loginStatusReceiver, intentFilter);

		Handler loadHandler = new Handler();
		loadHandler.postDelayed(new LoadTask(this), 500);//单位毫秒
		
	}
	/**
	 * If more than back_press_time ms have passed since the last toast, it shows the tip, records
	 * the time and returns false; otherwise it finishes and returns true. With 2000 ms, presses at
	 * t and t+1500 exit, while presses at t and t+2500 show the toast twice.
	 */
	public boolean handleBackPress() {
        long currentTime = System.currentTimeMillis();
    	if(currentTime - lastBackPressTime > 
    			this.getResources().getInteger(R.integer.back_press_time)){
            Toast toast = Toast.makeText(this,getResources().getString(R.string.back_press_tips), Toast.LENGTH_SHORT);
            toast.show();
    		lastBackPressTime = currentTime;
    		return false;
    	}else{
    		finish();
    		return true;
    	}		
	}
	
	/**
	 * Recycles the image caches before super.onDestroy. An exception from either unregister call
	 * is only printed, and a failure on the login receiver skips the notify one.
	 */
	@Override
	public void onDestroy(){
		Log.d(TAG, "onDestroy():" + this);
		recycleImages();

		try{
			unregisterReceiver(loginStatusReceiver);
			Log.d(TAG,"into unbindNotifyBroadcastReceiver!");
			Intent targetIntent = getIntent();
			boolean bUserStart = targetIntent.getBooleanExtra("user_start", true);
			if(!bUserStart)
				unregisterReceiver(notifyReceiver);

		}catch(Exception ex){
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Inflates the common menu only when user_start is true, yet returns true in both modes.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		Intent intent = getIntent();
		boolean bUserStart = intent.getBooleanExtra("user_start",true);
		if(bUserStart){//公用的menu-资源
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.comm_menu, menu);
		}
		return true;
	}

	/**
	 * Back-home finishes this screen before it starts the view-menu activity; ids not listed here
	 * return false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		Intent intent = null;
		switch (item.getItemId()) {
			case R.id.opt_user_home:
				intent = new Intent(this, UserHomeActivity.class);
				intent.putExtra("user_start", true);
				startActivity(intent);
				break;
			case R.id.opt_history:
				intent = new Intent(this, UserCsHistoryActivity.class);
				startActivity(intent);
				break;
			case R.id.opt_back_home:
				finish();
				intent = new Intent(this, HuashuoViewMenuActivity.class);
				startActivity(intent);
				break;
				
			default:
				handled = false;
				break;
				
		}
	     return handled;

	}

	/**
	 * Releases resources in order: shake helpers, upload-layout network receivers, playing audio,
	 * then the analytics pause, all before super.onPause.
	 */
	@Override
	public void onPause() {
		Log.d(TAG, "into onPause!");
		for(int i=0;i<lifecycleListeners.size();i++){
			((ShakeSensorHelper)lifecycleListeners.get(i)).unregister();
		}

        for(int j = 0;j < imageUploadLayouts.size(); j ++){
			((ImageUploadLayout)imageUploadLayouts.get(j)).unregisterNetReceiver();
        }

		//stop all the players!
		stopAllPlayers();

		//umeng：记录app打开统计
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	/**
	 * Mirrors onPause after super.onResume and the analytics resume by registering each shake
	 * helper and upload-layout receiver again.
	 */
	@Override
	public void onResume() {
		Log.d(TAG, "into onResume!");
		super.onResume();
		//umeng：记录app打开统计
		MobclickAgent.onResume(this);

		for(int i=0;i<lifecycleListeners.size();i++){
			((ShakeSensorHelper)lifecycleListeners.get(i)).register();
		}

		for(int j = 0;j < imageUploadLayouts.size(); j ++){
			((ImageUploadLayout)imageUploadLayouts.get(j)).registerNetReceiver();
		}

	}

}
