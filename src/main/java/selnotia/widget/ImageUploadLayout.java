/*
 * Lets the user choose a picture from the album, a cloud library or the camera, crop it, preview
 * it at a chosen size and upload it as a JPEG. The host activity passes its results to
 * handleActivityResult, which sets sourceUri or sourceBitmap. updatePreview then scales the source
 * to the level in currentSize, shows it and compresses it into uploadFile. startUpload sends that
 * file, and onUploadResult copies it into the cache folder before reporting to the callback.
 * currentSize follows the radio buttons and the network: on Wi-Fi it becomes sizeOrigin, otherwise
 * netSize from setUploadParams. initView registers a broadcast receiver, so unregisterNetReceiver
 * must be called when the layout is discarded.
 */
package selnotia.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.db.SelnotiaDbHelper;
import selnotia.net.AsyncHttpClient;
import selnotia.net.HttpUtil;
import selnotia.image.CutImgCache;
import selnotia.image.ImageCache;
import selnotia.image.RecycleSafeDrawable;
import selnotia.huashuo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONObject;

public class ImageUploadLayout extends LinearLayout{
	public static String logTag = "ImageUploadLayout-TAG";
	public static int sizeNone = 0;//无图片
	/**
	 * Size levels are 1-based indexes into sizePixels, read as sizePixels[level-1]: sizeTiny gives
	 * 120 px, sizeMiddle 500 px and sizeOrigin 3000 px.
	 */
	public static int sizeTiny = 1,sizeSmall = 2,sizeMiddle = 3,sizeBig = 4,sizeOrigin = 5;
	public static int sizePixels[] = new int[]{120,250,500,1000,3000};
	protected Context context = null;
	ImageView imageView = null;
	TextView netStatusView = null;
	TextView sizeView = null;
	Button selectButton = null;
	Button cutButton = null;
	Button uploadButton = null;
	RadioGroup sizeRadioGroup = null;
	/**
	 * Radio i stands for size level i+1; initView reallocates this array to match sizeRadioIds.
	 */
	RadioButton[] sizeRadios = new RadioButton[5];
	int[] sizeRadioIds = new int[]{
		R.id.tx_radio,R.id.small_radio,R.id.middle_radio,R.id.big_radio,R.id.origin_radio
	};
	int currentSize = 0;//当前网络尺寸
	int netSize = 0;//设置网络图片尺寸
	/**
	 * Byte length of the last compressed uploadFile, shown in sizeView.
	 */
	int imageBytes = 0;
	//剪裁参数
	int cropAspectX = 0;
	int cropAspectY = 0;
	//上传参数
	String deviceId = null;
	String imageId = null;
	SelnotiaDbHelper prefs = null;
	UploadResultCallback callback = null;
	String uploadUrl = null;
	String fileNamePrefix = null;
	AsyncHttpClient uploader = null;
	HashMap extraParams = new HashMap();
	//图片缓存
	public int cacheSize = 1000;
	CutImgCache imageCache = null;
	
	private void initView(Context context){
		this.context = context;
		prefs = new SelnotiaDbHelper(context);
		// Uses the default cacheSize of 1000, because field initialisers run before initView; a
		// later change to cacheSize does not resize this cache.
		imageCache = new CutImgCache(context,cacheSize,cacheSize);
		uploader = new AsyncHttpClient(prefs);
		callback = defaultCallback;
		
		LayoutInflater.from(context).inflate(R.layout.img_upload_layout, this,true);
		imageView = (ImageView)findViewById(R.id.show_img);
		netStatusView = (TextView)findViewById(R.id.net_status);
		sizeView = (TextView)findViewById(R.id.img_size);
		selectButton = (Button)findViewById(R.id.select_btn);
		cutButton = (Button)findViewById(R.id.cut_btn);
		cutButton.setVisibility(GONE);
		uploadButton = (Button)findViewById(R.id.upload_btn);
		sizeRadioGroup = (RadioGroup)findViewById(R.id.img_size_radio_group);
		sizeRadios = new RadioButton[sizeRadioIds.length];
		for(int i=0;i<sizeRadioIds.length;i++){
			sizeRadios[i] = (RadioButton)findViewById(sizeRadioIds[i]);
		}
		// Before setUploadParams runs, netSize is 0, so off Wi-Fi updateNetStatus sets currentSize
		// to 0 and selectSizeRadio clamps it to sizeSmall, checking the 250 px radio.
		this.currentSize = sizeMiddle;//默认中
		updateNetStatus();
		selectSizeRadio();
		registerNetReceiver();
		View loadingView = LayoutInflater.from(this.context).inflate(R.layout.loading, null);
		// The popup is created focusable, so its content can take key events through the listener
		// set on its root view.
		loadingPopup = new PopupWindow(loadingView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);
		loadingView.findViewById(R.id.root_view).setOnKeyListener(new UploadKeyListener(this));
		//按钮回调
		sizeRadioGroup.setOnCheckedChangeListener(new UploadSizeCheckedListener(this));
		uploadButton.setOnClickListener(new UploadClickListener(this));
		cutButton.setOnClickListener(new PickImageClickListener(this));
		selectButton.setOnClickListener(new RefreshClickListener(this));
		imageView.setOnClickListener(new RetryClickListener(this));
	}
	
	public ImageUploadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ImageUploadLayout(Context context) {
		super(context);
		initView(context);
	}
	
	/**
	 * Mobile is tested first, so with both networks connected the mobile label wins; a missing
	 * mobile NetworkInfo counts as not connected. Callers compare the result with the exact Wi-Fi
	 * label, so changing these strings changes their behaviour.
	 */
	private String getNetworkType() {
		ConnectivityManager manager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State gstate = mobileInfo==null ? null : mobileInfo.getState();  
		NetworkInfo.State wstate = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();  
		if(gstate==NetworkInfo.State.CONNECTED||gstate==NetworkInfo.State.CONNECTING){  
			return "手机流量";  
		}else if(wstate==NetworkInfo.State.CONNECTED||wstate==NetworkInfo.State.CONNECTING){
			return "WIFI网络";  
		}else{
			return "未知";  
		}
	}
	
	/**
	 * Listens only for the app's own NET_STATUS_ACTION broadcast and is registered from initView.
	 */
	BroadcastReceiver netStatusReceiver = new UploadReceiver(this);
	public static String NET_STATUS_ACTION = "selnotia.net_status.change";
	
	public final void registerNetReceiver(){
		IntentFilter filter=new IntentFilter(NET_STATUS_ACTION);  
		context.registerReceiver(netStatusReceiver,filter);
	}
	
	public static String cropTmpFileKey = "img.uploadlayout.tmp.crop.file";
	public static String captureTmpFileKey = "img.uploadlayout.tmp.capture.file";
	Activity activity;
	
    /**
     * Called by the host activity with its onActivityResult arguments; anything but RESULT_OK is
     * ignored. A null intent is replaced by an empty one, so the extra and data lookups return
     * null instead of failing.
     */
    public final void handleActivityResult(int requestCode,int resultCode, Intent intent) {
    	Log.d(logTag,"into onActivityResult:"+requestCode+","+resultCode+" data:"+intent);
	    if (resultCode == Activity.RESULT_OK) {
	        if (intent == null) {
	        	intent = new Intent();
	        }
	        context.getContentResolver();
	        switch (requestCode) {
			// Reads the result from the temp file that getCropIntent recorded under
			// cropTmpFileKey.
			case 3021:
				String cutTmpFile = prefs.getSystemInfoValue(cropTmpFileKey);
				this.sourceUri = Uri.fromFile(new File(cutTmpFile));
				Log.d(logTag,"getTmpUri():"+sourceUri);
				hasImage = true;
				break;
			case 3023:
				// The camera result may carry a bitmap in the data extra and a URI. Without a URI,
				// the path stored under captureTmpFileKey before capture is used instead.
				this.sourceBitmap = (Bitmap)intent.getParcelableExtra("data");
				this.sourceUri = intent.getData();
				if(sourceUri==null){
					//未返回uri时使用拍照前保存的临时文件
					System.currentTimeMillis();
					capturePath = prefs.getSystemInfoValue(captureTmpFileKey);
					captureUri = capturePath!=null ? Uri.fromFile(new File(capturePath)):null;
					Log.d(logTag,"getTmpCaptureUri:"+captureUri+" tmpCapturePath:"+capturePath);
					sourceUri = captureUri;
				}
				hasImage = true;
				Log.d(logTag,"img-url:"+intent.getData());
				break;
			// Picked content arrives as the intent's data URI.
			case 10001:
				this.sourceUri = intent.getData();
				hasImage = true;
				break;
	        default:
	        	break;
	        }
	        
			// Runs for any successful result, including unknown request codes; updatePreview then
			// returns early unless hasImage was set.
			updatePreview();
			cutButton.setVisibility(VISIBLE);
	    }
	}
    
    /**
     * Must be called before uploading: fills the URL, device id and file-name prefix, and builds
     * defaults for null values. A sizeIndex outside 1..5 becomes sizeSmall, and sizeTiny also
     * forces a square crop. Off Wi-Fi the size takes effect at once; on Wi-Fi currentSize is left
     * as it is and only netSize is stored.
     */
    public final void setUploadParams(int sizeIndex,Activity provider,String uploadUrl,String fileNamePrefix){
    	this.activity = provider;
    	this.uploadUrl = uploadUrl;
    	if(this.uploadUrl==null){
    		this.uploadUrl = new HttpUtil(this.context).buildUrl(R.string.comm_up_img_url);
    	}
    	deviceId = (new SelnotiaDbHelper(context)).getSystemInfoValue("ibg_udid");
    	this.fileNamePrefix = fileNamePrefix;
    	if(this.fileNamePrefix==null){
    		this.fileNamePrefix = deviceId+"_user";
    	}
    	if(sizeIndex<sizeTiny || sizeIndex>sizeOrigin){
    		sizeIndex = sizeSmall;
    	}
    	if(sizeIndex == sizeTiny){
    		this.setSquareCrop();
    	}
    	netSize = sizeIndex;
    	boolean onWifi = ("" +this.getNetworkType()).equals("WIFI网络");
    	if(!onWifi) {
    		this.currentSize = netSize;
			this.selectSizeRadio();
    	}
    }
    
    protected UploadResultCallback defaultCallback = new UploadResultLogger(this);
    
    /**
     * A null argument falls back to defaultCallback.
     */
    public final void setCallback(UploadResultCallback callback){
    	this.callback = callback;
    	this.callback = this.callback==null ? this.defaultCallback : this.callback;
    }
    
    PopupWindow loadingPopup = null;
    
    /**
     * Shows or hides the popup only when its state differs from the request, so repeated calls
     * neither show it twice nor dismiss a hidden one.
     */
    final void showLoading(boolean yes){
    	if(loadingPopup==null){
    		return;
    	}
    	if(loadingPopup.isShowing() && !yes){
    		loadingPopup.dismiss();
    	}else if(!loadingPopup.isShowing() && yes){
    		loadingPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
    	}
    }
    
    public final void unregisterNetReceiver(){
    	context.unregisterReceiver(this.netStatusReceiver);
    }
	
	public final void setSquareCrop(){
		cropAspectX = 1;
		cropAspectY = 1;
	}

	/**
	 * Clamps currentSize to 1..5, using sizeSmall for anything else, then checks the radio at
	 * index currentSize-1.
	 */
	protected final void selectSizeRadio(){
    	if(this.currentSize<sizeTiny || this.currentSize>sizeOrigin){
    		currentSize = sizeSmall;
    	}
		sizeRadios[currentSize-1].setChecked(true);
	}
	
	/**
	 * On Wi-Fi the largest level is chosen, otherwise netSize; the preview is rebuilt so that
	 * imageBytes matches the new size.
	 */
	final void updateNetStatus(){
		String netStatus = ""+getNetworkType();
		netStatusView.setText(netStatus);
		if(netStatus.equals("WIFI网络")){
			currentSize = sizeOrigin;
		}else{
			currentSize = netSize;
		}
		selectSizeRadio();
   		updatePreview();//更新imageBytes
	}
	
	/**
	 * Builds a crop request for sourceUri whose output side is the current size capped at sizeBig:
	 * sizeOrigin's 3000 px becomes 1000 px, while sizeMiddle stays at 500 px. The output goes to
	 * tmp_ plus the current millis plus .jpg in the tmp_img folder. That path is saved under
	 * cropTmpFileKey so handleActivityResult can read it back after the crop activity returns.
	 */
	public final Intent getCropIntent(){
        Intent intent = new Intent("com.android.camera.action.CROP",sourceUri);
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", cropAspectX);
        intent.putExtra("aspectY", cropAspectY);
        // outputX outputY 是裁剪图片宽高
        int sideLen = ImageUploadLayout.sizePixels[currentSize-1];
        if(sideLen>ImageUploadLayout.sizePixels[ImageUploadLayout.sizeBig-1]){
        	sideLen = ImageUploadLayout.sizePixels[ImageUploadLayout.sizeBig-1];
        }
        intent.putExtra("outputX", sideLen);
        intent.putExtra("outputY", sideLen);
        String tmpImgPathDir = selnotia.util.AppStorage.getSubPath(context,"tmp_img");//临时目录
        String tmpImgPath = tmpImgPathDir==null ? null: (tmpImgPathDir+"/tmp_"+System.currentTimeMillis()+".jpg");
        Uri cropUri = null;
        // Without a temp folder the source is cleared and the output extra stays null.
        if(tmpImgPath ==null){
        	sourceUri = null;
        }else{
        	prefs.saveSystemInfo(cropTmpFileKey, tmpImgPath, null);
        	cropUri = Uri.fromFile(new File(tmpImgPath));
        }
        Log.d(logTag,"getImageCutIntent-createTempUri():"+cropUri);
        // 图片格式
        intent.putExtra("output", cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
		return intent;
	}
	
	public static String imageSuffix = ".jpg";

	/**
	 * Offers three sources, each button with its own id and listener.
	 */
	final void showSourceDialog(){
	    MyAlertDialog actionDialog = MyAlertDialog.create(context);
	    actionDialog.setTitleText("请选择图片源（相册/拍照）");
	    actionDialog.setButton("相册", 1, albumListener);
	    actionDialog.setButton("云图库", 2, cloudListener);
	    actionDialog.setButton("拍照", 4, cameraListener);
	    actionDialog.show();
	}
	
	View.OnClickListener cameraListener = new CaptureClickListener(this);
	View.OnClickListener albumListener = new AlbumPickClickListener(this);
	View.OnClickListener cloudListener = new ChooseImageClickListener(this);
	int galleryRequestCode = 10003;
	int defaultWidth = 100;
	int defaultHeight = 100;

	String tmpFileName = null;
	Bitmap sourceBitmap = null;
	Uri sourceUri = null;
	Uri captureUri = null;
	String capturePath = null;
	Bitmap scaledBitmap = null;
	File uploadFile = null;
	Uri outputUri = null;
	
	
	/**
	 * Writes bm as a quality-100 JPEG into a folder named after the current size, for example
	 * img_500_500 for sizeMiddle, with fileNamePrefix as the temp-file prefix. Returns null for a
	 * null bitmap or when the folder is unavailable. Any failure, including File.createTempFile
	 * rejecting a prefix shorter than three characters, is caught and shown as a toast.
	 */
	private File compressBitmap(Bitmap bm){
		File file = null;
		if(bm!=null){
			try {
				String saveDirPath = selnotia.util.AppStorage.getSubPath(context,"img_"+ImageUploadLayout.sizePixels[currentSize-1]+"_"+ImageUploadLayout.sizePixels[currentSize-1]);
				if(saveDirPath!=null){
					File dataFile = File.createTempFile(fileNamePrefix, ".jpg", new File(saveDirPath));
					file = dataFile;
					tmpFileName = dataFile.getName();
					FileOutputStream cache = new FileOutputStream(dataFile);
					try {
						bm.compress(Bitmap.CompressFormat.JPEG, 100, cache);
					} finally {
						cache.close();
					}
				}else{
					Toast.makeText(context,"创建临时图片文件失败，请检测SD卡是否挂载！", Toast.LENGTH_SHORT).show();
				}
			} catch (Throwable e) {
				Log.d(logTag,""+e.getLocalizedMessage());
				Toast.makeText(context,"压缩图片失败，原因："+e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		return file;
	}
	
	

	boolean hasImage = false;
	
	/**
	 * Rebuilds the preview and upload file from the current source, and does nothing until a
	 * result has set hasImage. Below sizeOrigin the image is decoded and fitted to
	 * sizePixels[currentSize-1]; at sizeOrigin it is fitted to 1200 px instead of 3000. URI
	 * sources are stored in imageCache under "uri:" plus the URI, and the bitmap from the returned
	 * soft reference is used when there is one.
	 */
	final void updatePreview(){
		if(!hasImage || (sourceBitmap==null&& sourceUri==null)){
			return;
		}
		Bitmap cacheBitmap = null;
		Bitmap oldBitmap = this.scaledBitmap;
		if(this.currentSize!=this.sizeOrigin){
			if(sourceUri!=null){
				Bitmap tmpBitmap = selnotia.util.BitmapUtils.decodeSampledBitmap(context, sourceUri, sizePixels[currentSize-1],sizePixels[currentSize-1], selnotia.util.ScaleMode.FIT);
				cacheBitmap = selnotia.util.BitmapUtils.scaleBitmap(tmpBitmap, sizePixels[currentSize-1],sizePixels[currentSize-1], selnotia.util.ScaleMode.FIT);
				tmpBitmap.recycle();
				SoftReference soft = imageCache.cacheBitmap("uri:"+sourceUri, cacheBitmap);
				if(soft!=null){
					cacheBitmap = (Bitmap)soft.get();
				}
			}else{
				Bitmap tmpBitmap = sourceBitmap;
				tmpBitmap = tmpBitmap==null ? null : selnotia.util.BitmapUtils.scaleBitmap(tmpBitmap, sizePixels[currentSize-1],sizePixels[currentSize-1], selnotia.util.ScaleMode.FIT);
				cacheBitmap = tmpBitmap;
			}
			
			scaledBitmap = cacheBitmap;
		}else{
			
			if(sourceUri!=null){
				cacheBitmap = selnotia.util.BitmapUtils.decodeSampledBitmap(context, sourceUri, 1200,1200, selnotia.util.ScaleMode.FIT);
				SoftReference soft = imageCache.cacheBitmap("uri:"+sourceUri, cacheBitmap);
				if(soft!=null){
					cacheBitmap = (Bitmap)soft.get();
				}
			}else{
				cacheBitmap = selnotia.util.BitmapUtils.scaleBitmap(sourceBitmap, 1200,1200,selnotia.util.ScaleMode.FIT);
			}
			scaledBitmap = cacheBitmap;
			Log.d(logTag,"uploadImgData:"+scaledBitmap);
		}
		RecycleSafeDrawable recycleDrawable = new RecycleSafeDrawable(scaledBitmap);
		// The new drawable is set before the old bitmap is recycled, so the view is never left
		// showing a recycled bitmap.
		imageView.setImageDrawable(recycleDrawable);
		if(oldBitmap!=null && !oldBitmap.isRecycled()){
			oldBitmap.recycle();
		}
		// Each refresh compresses a new file, so uploadFile and imageBytes follow the bitmap on
		// screen.
		uploadFile = compressBitmap(scaledBitmap);
		imageBytes = selnotia.util.AppStorage.fileSize(uploadFile);
		// Label thresholds: 0 shows 0; under 1024 bytes shows <1K; under 100 KB shows K rounded to
		// one decimal (1536 bytes is 1.5 before rounding); under 1 MB shows whole K (204800 gives
		// 200K); otherwise M rounded to two decimals.
		sizeView.setText(""+(imageBytes==0 ? "0":(imageBytes<1024 ? "<1K" : (imageBytes<1024*100 ? selnotia.util.TextUtils.roundTo(imageBytes/1024.0,1)+"K" : 
			(imageBytes<1024*1024 ? ((int)(imageBytes/1024.0))+"K": selnotia.util.TextUtils.roundTo(imageBytes/(1024.0*1024.0),2)+"M")))));
	}
	
	/**
	 * Same containment test as in the list view: the canonical file path must lie strictly below
	 * dirPath, and an IOException counts as outside.
	 */
	private static boolean isInsideDir(String dirPath, File file){
		try{
			String base = new File(dirPath).getCanonicalPath();
			return file.getCanonicalPath().startsWith(base + File.separator);
		}catch(java.io.IOException e){
			return false;
		}
	}
	
	/**
	 * Reply read by onUploadResult; null there is treated as failure.
	 */
	JSONObject responseJson = null;
	final Handler handler = new Handler();
	final Runnable delayedTask  = new ResetUploadRunnable(this);
	/**
	 * While true, startUpload sends no further request.
	 */
	boolean uploading = false;

	/**
	 * Sends uploadFile named fileNamePrefix plus .jpg, with uid set to the device id and img_fmt
	 * to jpg, and shows the loading popup. Without a compressed file, the user is asked to pick a
	 * source instead.
	 */
	final void startUpload(){
		if(uploadFile==null){
			Toast.makeText(context,"请选择上传的图片（图片源按钮）",Toast.LENGTH_SHORT).show();
		}else{
				if(!uploading){
					uploading = true;
					showLoading(true);
					uploader.uploadFile(uploadUrl,fileNamePrefix+imageSuffix, uploadFile,new ImageUploadJsonCallback(this),"uid",deviceId,"img_fmt","jpg");
				}
		}
	}
	
	/**
	 * Success needs a non-null reply whose ret is true, after which img_id becomes imageId.
	 * Missing keys make the org.json getters throw; this is caught and reported to the callback as
	 * a failure carrying the exception's message.
	 */
	final void onUploadResult(){
		JSONObject returnObj = responseJson;
		showLoading(false);
		try{
			boolean ifSuccess = returnObj!=null && returnObj.getBoolean("ret");
			if(ifSuccess){
				imageId = returnObj.getString("img_id");
				Toast.makeText(context,"图片上传成功,图片ID："+imageId,Toast.LENGTH_SHORT).show();
				//保存图片－保存文件到缓存目录
				if(uploadFile!=null && uploadFile.exists()){
					String imgStorePath = selnotia.util.AppStorage.getSubPath(context,imageCache.fileDir);
					File destFile = new File(imgStorePath+"/"+imageId+ImageCache.fileSuffix);
					if(isInsideDir(""+imgStorePath, destFile)){
						selnotia.util.AppStorage.copyFile(uploadFile, destFile);
					}
					uploadFile.delete();//清理空间
				}
				callback.onUploadResult(true, "upload success", imageId);
			}else{
				String msg = "";
				if(returnObj!=null){
					msg = "原因："+returnObj.getString("msg");
				}
				Toast.makeText(context,"图片上传失败！"+msg,Toast.LENGTH_SHORT).show();
				callback.onUploadResult(false, msg, imageId);
			}
		}catch(Throwable e){
			Log.d(logTag,""+e.getLocalizedMessage());
			callback.onUploadResult(false, e.getLocalizedMessage(), imageId);
			e.printStackTrace();
		}
	}
}
