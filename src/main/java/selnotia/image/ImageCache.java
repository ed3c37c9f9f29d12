/*
 * Loads bitmaps by numeric image id through three layers: memory, a stored file on the SD card,
 * and the network. Decoded bitmaps are kept as soft references in bitmapRefs under prefixed keys
 * ("img_id:", "round_img:", "file:", "rid:"). getBitmap answers synchronously from memory or a
 * stored file. Otherwise it starts a DownloadThread and returns defaultBitmap, and the download
 * saves the file, caches the bitmap and posts the result to the callback through mainHandler.
 * Every direct access to bitmapRefs is inside a synchronized method, and ViewRefCache calls
 * releaseBitmap when no view still uses a key.
 */
package selnotia.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import dalvik.system.VMRuntime;

import selnotia.huashuo.R;
import selnotia.net.HttpUtil;
import selnotia.net.ImageLoader;
import selnotia.util.AppStorage;
import selnotia.util.BitmapUtils;
import selnotia.util.NetworkUtils;
import selnotia.util.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class ImageCache implements BitmapReleaser
{
    public static String TAG = "ImageNetUtils-TAG";
    /**
     * Static, so one value is shared by every cache. When a context is set, getBitmap recomputes
     * it from the saved preference before each network decision.
     */
    public static boolean skipNetworkLoad = false;
    /**
     * Files are stored as <district dir>/<imgId> plus this suffix; for example, id 42 becomes
     * 42.bgm.
     */
    public static String fileSuffix = ".bgm";
    public static String fileDir = "bgm";
    protected Context context = null;
    public Bitmap defaultBitmap = null;
    public int defaultResId = -1;
    public String urlPath = null;
    public String cacheKeyPrefix = "img_wh32";
    public int scaleWidth = 120;
    public int scaleHeight = 120;
    public int roundRadius = 10;
    /**rgb--==4b,rgba==4b**/
    public int bytesPerPixel = 4;
    /**
     * Computed once during construction, while bytesPerPixel is still 4, giving 5,760,000 bytes;
     * changing bytesPerPixel later does not change this limit.
     */
    public int maxPixelBytes = 1440000* bytesPerPixel;
    /**
     * When true, getBitmap starts a download even if skipNetworkLoad is set.
     */
    public boolean ignoreSetting = false;
    /**
     * Sent as the w and h query values of the download URL; they stay 0 unless a subclass sets
     * them.
     */
    protected int reqWidth = 0;
    protected int reqHeight = 0;
	
    /**key -> SoftReference<Bitmap>**/
    HashMap bitmapRefs = new HashMap();
    /**
     * Holds bitmaps displaced from bitmapRefs by cacheBitmap until RecycleThread recycles them.
     */
    LinkedList recycleList = new LinkedList();
    RecycleThread recycleThread = new RecycleThread(this);
	
    ImageLoader imageLoader = new ImageLoader();
    HttpUtil  servicePath = null;
    AppStorage sdCardCache = null;
    ViewRefCache viewRefCache = new ViewRefCache();
    /**
     * Handler() binds to the looper of the constructing thread, so a cache must be built on a
     * thread with a looper, normally the UI thread, where download results are then delivered.
     */
    final Handler mainHandler =  new Handler();
	
    /**
     * The CacheAddListener receives this cache before any subclass constructor body has run, so
     * subclass settings such as urlPath are not yet applied at that point.
     */
    public ImageCache(Context context){
		
	this.context = context;
	sdCardCache = new AppStorage(context);
	servicePath = new HttpUtil(context);
		
	this.urlPath = context.getResources().getString(R.string.shop_show_img_url);
	defaultResId = R.drawable.shop_service_g_1;
	defaultBitmap = loadResource(R.drawable.shop_service_g_1);
		
	if(context instanceof CacheAddListener){
	    Log.d(TAG,"is Add2RecycleListLisenter! add to recycle-list!");
	    CacheAddListener listener = (CacheAddListener)context;
	    listener.onCacheAdded(this);
	}
	viewRefCache.setReleaser(this);
    }
    /**
     * Does the one-argument constructor's work, and also registers with a CacheProvider context
     * and raises the VM minimum heap size; the type argument is not read.
     */
    public ImageCache(Context context,byte type){
		
	this.context = context;
	sdCardCache = new AppStorage(context);
	servicePath = new HttpUtil(context);
		
	this.urlPath = context.getResources().getString(R.string.shop_show_img_url);
	defaultResId = R.drawable.shop_service_g_1;
	defaultBitmap = loadResource(R.drawable.shop_service_g_1);
		
	if(context instanceof CacheAddListener){
	    Log.d(TAG,"is Add2RecycleListLisenter! add to recycle-list!");
	    CacheAddListener cfgListener = (CacheAddListener)context;
	    cfgListener.onCacheAdded(this);
	}		
	if(context instanceof CacheProvider){
	    Log.d(TAG,"is ImgUtilLisenter! add to shared-imgutil-list!"
		  +((CacheProvider)context).registerCache(this));
	}
	viewRefCache.setReleaser(this);
		
	/**检查VM可使用内存**/
	VMRuntime runTime = VMRuntime.getRuntime();
	if(runTime != null){
	    Log.d(TAG,"getMinimumHeapSize:"+runTime.getMinimumHeapSize()
		  +" allocated:"+runTime.getExternalBytesAllocated());
	    // 15 MB is 15,728,640 bytes. The minimum is only ever raised, never lowered, and raising
	    // it is followed by a GC request.
	    long minHeap = 1024*1024*15;
	    if(minHeap > runTime.getMinimumHeapSize()){
		runTime.setMinimumHeapSize(minHeap);
		System.gc();
	    }
	}
    }   
		
    private int bytesFor(int width,int height){
	/**argb==4byte**/
	return width*height* bytesPerPixel;
    }
    /**
     * Doubles the sample size while a halved width or height still reaches scaleWidth, or while
     * the pixel bytes exceed maxPixelBytes. For example, with scaleWidth 120, a 1000×800 image
     * goes to 500×400, then 250×200, then 125×100, and returns 8.
     */
    private int computeSampleSize(BitmapFactory.Options bmpOpts)
    {
	int sampleSize = 1;
	int width =  bmpOpts.outWidth;
	int height = bmpOpts.outHeight;
	while(width/2 >= scaleWidth||
	      height/2 >= scaleWidth||
	      bytesFor(width,height) > maxPixelBytes){
	    sampleSize *= 2;
	    width  /= 2;
	    height /= 2;
	}
	Log.d(TAG, "sale to: w:"+width+",h:"+height
	      +" img_size:"+bytesFor(width,height));
	return sampleSize;
    }
    /**
     * Decodes in two passes, bounds first and then sampled, and caches the result under "file:"
     * plus the absolute path. Any Throwable, including running out of memory, gives null after
     * both streams are closed.
     */
    private synchronized Bitmap decodeFile(File file)
    {
	if(file == null)return null;
		
	Bitmap bitmap = getCachedBitmap("file:"+file.getAbsolutePath());
	if(bitmap != null){
	    Log.d(TAG,"img-file in cache!");
	    return bitmap;
	}
		
	FileInputStream stream1 = null;
	FileInputStream stream2 = null;
	try {
	    BitmapFactory.Options bmpOpts;
	    bmpOpts = new BitmapFactory.Options();
	    bmpOpts.inJustDecodeBounds = true;
	    stream1 = new FileInputStream(file);
	    BitmapFactory.decodeStream(stream1, null, bmpOpts);
	    stream1.close();
			
	    BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
	    decodeOpts.inSampleSize = computeSampleSize(bmpOpts);
	    stream2 = new FileInputStream(file);
	    bitmap = BitmapFactory.decodeStream(stream2, null, decodeOpts);
	    stream2.close();
	    SoftReference imgSr = cacheBitmap("file:"+file.getAbsolutePath(),bitmap);
	    if(imgSr != null){
		bitmap = (Bitmap)imgSr.get();
	    }
	} catch (Throwable e) {
	    e.printStackTrace();
	    bitmap = null;
	    try{ if(stream1 != null)stream1.close(); }catch(Throwable t){}
	    try{ if(stream2 != null)stream2.close(); }catch(Throwable t){}
	}
	return bitmap;
    }
    /**
     * Returns null for any id that TextUtils.isInteger rejects; otherwise it returns the key
     * format that getBitmap and DownloadThread use.
     */
    public static String imgIdKey(String imgId){
	if(!TextUtils.isInteger(imgId))return null;
	return "img_id:"+imgId;	
    }
    private synchronized void addToRecycleList(Bitmap bmp){
	if(bmp == null || bmp.isRecycled())return;
	recycleList.add(bmp);
	Log.d(TAG,"recycle-list-size:"+recycleList.size());
	if(recycleList.size() > 10){		
	    recycleThread.isAlive();
	}
    }
    /**
     * Cached under "rid:"+resId, so later calls for the same id return the first decoded bitmap,
     * sampled with the scaleWidth in force then, while it remains reachable. Any failure gives
     * null.
     */
    public final synchronized Bitmap loadResource(int resId){
	Bitmap bitmap = getCachedBitmap("rid:"+resId);
	if(bitmap != null)return bitmap;
	try{
	    BitmapFactory.Options bmpOpts;
	    bmpOpts = new BitmapFactory.Options();
	    bmpOpts.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(context.getResources(), resId,bmpOpts);
			
	    BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
	    int sampleSize = computeSampleSize(bmpOpts);
	    decodeOpts.inSampleSize = sampleSize;
	    bitmap = BitmapFactory.decodeResource(context.getResources(), resId,decodeOpts);			
	    SoftReference imgSr = cacheBitmap("rid:"+resId,bitmap);
	    if(imgSr != null){
		bitmap = (Bitmap)imgSr.get();
	    }
	}catch(Throwable e){
	    e.printStackTrace();
	    bitmap = null;
	}
	return bitmap;
    }
    /**
     * Returns null and stores nothing if the key or the bitmap is null. A live bitmap already
     * cached under the key goes onto recycleList before it is replaced, so holders of the old
     * bitmap must not keep drawing it.
     */
    public final synchronized SoftReference cacheBitmap(String key,Bitmap bmp){
	SoftReference result = null;
	if(key == null || bmp == null) return result;		
	addToRecycleList(getCachedBitmap(key));
	result = new SoftReference(bmp);
	bitmapRefs.put(key,result);
	return result;
    }
    /**
     * Changes the static flag for every cache at once and saves both the choice and a marker that
     * a choice was made.
     */
    public final void setNetDownEnabled(boolean netEnabled){
	skipNetworkLoad = !netEnabled;		
	String huashuoSec = context.getString(R.string.huashuo_setting_sec);
	SharedPreferences settings = context.getSharedPreferences(huashuoSec,0);
	SharedPreferences.Editor edit = settings.edit();
	edit.putBoolean("net_down_img_seted", true);
	edit.putBoolean("net_down_img", netEnabled);
	edit.commit();	
    }
	
    /**
     * 1) 判断id是否为0或不是数字或是null，是则返回程序默认图片own!
     * 2) 判断内存中是否有ref!
     * 3) 检查sd卡file，没有则可尝试network！(优先于default_img)
     * 4）开始尝试加载网络图片，并输出default-img!
     **/
    public final synchronized Bitmap getBitmap(String imgId,BitmapCallback callback)
    {
	Bitmap bmp = null;
	// Ids rejected by TextUtils.isInteger, and the id "0", return defaultBitmap without any lookup
	// or download.
	if(!TextUtils.isInteger(imgId) || imgId.equals("0")){
	    return defaultBitmap;
	}else if(imgId == null || !TextUtils.isInteger(imgId)){
	    imgId = "0";
	}
	bmp = getCachedBitmap("img_id:"+imgId);
	if(bmp != null)return bmp;

	// A file found for this prefix and id is decoded synchronously under the cache lock.
	File file = AppStorage.forContext(context).findImageFile(cacheKeyPrefix, imgId, fileDir);		
	try{
	    if(file != null){
		Log.d(TAG,"load img from sd card");
		bmp = decodeFile(file);
	    }else{
		Log.d(TAG,"1-- bNotLoadFromNetWork:"+skipNetworkLoad);
		if(context != null){
		    // The saved preference is reread on every miss; NetworkUtils type 2 overrides it and
		    // allows the download.
		    skipNetworkLoad = !isNetDownAllowed();
		    if(NetworkUtils.getNetworkType(context) == 2)skipNetworkLoad = false;
		    Log.d(TAG,"0-- bNotLoadFromNetWork:"+skipNetworkLoad);
		}
		if(!skipNetworkLoad || ignoreSetting){
		    Log.d(TAG,"load img from network!");
		    // The fetch runs outside this lock. The caller gets defaultBitmap now, and the
		    // callback later gets the download result on mainHandler's thread.
		    new DownloadThread(this,imgId,callback).start();
		}
		bmp = defaultBitmap;
	    }
	}catch(Throwable e){
	    // Unlike a miss, a failure here returns null rather than defaultBitmap.
	    Log.d(TAG,""+e.getLocalizedMessage());			
	    bmp = null;
	}
	return bmp;
    }
	
    public final Uri getImageUri(String imgId)
    {
	// Builds the path without checking that the file exists. It returns null when no district
	// directory is available.
	if(imgId == null|| !TextUtils.isInteger(imgId) || imgId.equals("0"))return null;
	String distrDir = sdCardCache.getDistrictDir(cacheKeyPrefix);
	if(distrDir == null)return null;	
	File file = new File(distrDir+"/"+imgId+fileSuffix);  
	return Uri.fromFile(file);
    }
    public final synchronized ViewRefCache getViewRefCache(){
	return viewRefCache;
    }
    /**
     * Caches a copy scaled to scaleWidth×scaleHeight and rounded, under "round_img:"+imgId. While
     * a download runs, getBitmap gives defaultBitmap, so the rounded default is cached here, and
     * DownloadThread replaces it because the round key then exists. With roundRadius 0 the plain
     * bitmap is returned unscaled and nothing is cached.
     */
    public final synchronized Bitmap getRoundBitmap(String imgId,BitmapCallback callback){
	String roundImgKey = "round_img:"+imgId;
	Bitmap roundBitmap = getCachedBitmap(roundImgKey);
	if(roundBitmap != null)return roundBitmap;
	Bitmap bmp = getBitmap(imgId,callback);
	if(bmp == null)return defaultBitmap;
	if(roundRadius == 0) return bmp;
	roundBitmap = BitmapUtils.roundCorners(Bitmap.createScaledBitmap(bmp,scaleWidth,scaleHeight,true), roundRadius);			
	cacheBitmap(roundImgKey,roundBitmap);		
	return roundBitmap;
    }
    /**
     * Sets the flag that makes getBitmap download even when network loading is switched off.
     */
    public final void ignoreSettingOnce(){
	ignoreSetting = true;
	Log.d(TAG,"setTempIgnoreSetting:true");
    }
    @Override
    public final synchronized boolean releaseBitmap(String bmpKey){
	if(bmpKey == null)return false;
	SoftReference bmpSr = (SoftReference)bitmapRefs.remove(bmpKey);
	if(bmpSr != null){
	    Bitmap bmp = (Bitmap)bmpSr.get();
	    if(bmp != null && !bmp.isRecycled()){
		Log.d(TAG,"recycle-img:"+bmpKey);
		bmp.recycle();
		bmp = null;
		return true;
	    }
	}
	return true;
    }
    /**
     * A cleared soft reference returns null but leaves its entry in the map; only entries whose
     * bitmap was recycled are removed here.
     */
    public final synchronized Bitmap getCachedBitmap(String bmpKey){
	if(bmpKey == null){
	    return null;
	}
	SoftReference bmpSr = (SoftReference)bitmapRefs.get(bmpKey);
	if(bmpSr != null){
	    Bitmap bmp = (Bitmap)bmpSr.get();
	    if(bmp != null && !bmp.isRecycled()){
		Log.d(TAG,"key:"+bmpKey+"  bmp is exists!");
		return bmp;
	    }else if(bmp != null && bmp.isRecycled()){
		Log.d(TAG,"get a recycled img:"+bmpKey);
		bitmapRefs.remove(bmpKey);
		return null;
	    }
	}
	return null; //找不到就返回空
    }
    public final void clearNetDownFlag(){
	// Removes the marker from a preferences file with a fixed name.
	SharedPreferences settings = context.getSharedPreferences("selnotia.shuiji.namespace",0);
	settings.edit().remove("net_down_img_seted").commit();
    }
    /**
     * Not synchronized, so the download does not hold the cache lock; caching goes through
     * the synchronized cacheBitmap.
     */
    public final Bitmap fetchFromNetwork(String imgId){
	String from = servicePath.getServerHost();
	String url = "http://"+from+urlPath+"?id="+imgId+"&w="+reqWidth+"&h="+reqHeight;
	Log.d(TAG,"url:"+url);
	Bitmap originBitmap = null;
	if(imgId == null ||  imgId.equals("0")){
	    originBitmap = defaultBitmap;
	}else synchronized(imageLoader){ originBitmap = imageLoader.loadBitmap(url); }
	if(originBitmap ==  null){
	    // A failed download yields defaultBitmap, which is null only if the default resource
	    // failed to load.
	    originBitmap = defaultBitmap;
	    Log.d(TAG,"load img from mem shop-default.jpg!");
	}else{
	    Log.d(TAG,"save img from network into sd card!");
			
	    if(sdCardCache.getDistrictDir(cacheKeyPrefix) == null){
		Log.d(TAG,"sd card not mount,and not save the img to sd card!");
	    }
	    else {
		String filePath = sdCardCache.getDistrictDir(cacheKeyPrefix)+"/"+imgId+fileSuffix;
		try{
		    FileOutputStream fos = new FileOutputStream(new File(filePath));
		    // Writes JPEG at quality 100 under the .bgm name. On a failed compress or write, the
		    // path is passed to AppStorage.deleteIfEmpty.
		    boolean compRet = originBitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
		    fos.close();
		    if(!compRet){
			AppStorage.deleteIfEmpty(filePath);
		    }
		}catch(Throwable e){
		    Log.d(TAG,""+e.getLocalizedMessage());
		    AppStorage.deleteIfEmpty(filePath);
		}
	    }
			
	    SoftReference imgSr = cacheBitmap("img_id:"+imgId,originBitmap);
	    if(imgSr != null){
		originBitmap = (Bitmap)imgSr.get();
	    }
	}
	return originBitmap;
    }
    /**
     * Shuts down the loader's clients, then recycles every live bitmap still referenced. The
     * entries stay in bitmapRefs, and later lookups find them recycled and drop them.
     */
    public final synchronized void recycleAll(){
	Log.d(TAG,"recycle()-context:"+context);
	clearMemCache();
	Collection collection = bitmapRefs.values();
	if(collection == null || collection.size() == 0)return;
	Iterator it = collection.iterator();
	if(it != null){
	    while(it.hasNext()){
		SoftReference top = (SoftReference)it.next();
		Bitmap bitmap = (Bitmap)top.get();
		if(bitmap != null && !bitmap.isRecycled()){
		    Log.d(TAG,"recycle img:"+bitmap);
		    bitmap.recycle();
		    bitmap = null;
		}
	    }
	}
	return;
    }
    /**
     * Works like getRoundBitmap but has no callback and no shortcut for roundRadius 0. A download
     * started here caches its result but notifies no one.
     */
    public final synchronized Bitmap getRoundCachedBitmap(String imgId){	
	Bitmap roundBitmap = getCachedBitmap("round_img:"+imgId);
	if(roundBitmap != null)return roundBitmap;
	Bitmap bmp = getBitmap(imgId,null);
	if(bmp == null)return null; 
	roundBitmap = BitmapUtils.roundCorners(Bitmap.createScaledBitmap(bmp,scaleWidth,scaleHeight,true), roundRadius);			
	cacheBitmap("round_img:"+imgId,roundBitmap);		
	return roundBitmap;
    }
    public final boolean isNetDownAllowed(){
	String huashuoSec = context.getString(R.string.huashuo_setting_sec);
	SharedPreferences settings = context.getSharedPreferences(huashuoSec,0);
	// Defaults to true when no choice has been saved.
	return settings.getBoolean("net_down_img", true);
    }
    public final void clearMemCache(){
	// Only shuts down the ImageLoader's clients; bitmapRefs is left untouched.
	if(imageLoader != null)imageLoader.shutdownClients();
    }
}
