/*
 * Base ListActivity that gathers device identity from telephony and system properties, loads udid
 * and session id from SQLite, and keeps an HttpUtil for subclasses. loadImage looks for a cached
 * thumbnail on external storage and otherwise loads from the network, either inline or on a
 * ListImageLoadThread, or falls back to bundled images; loadImageFromUrl writes fetched images
 * back to that cache. ImageCache objects pass through two separate lists: those given to
 * registerCache are looked up by getCache, those given to onCacheAdded are recycled in onDestroy.
 * Pause and resume report to Umeng and Baidu analytics, and starting or finishing activities
 * applies slide animations.
 */
package selnotia.basic;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import selnotia.db.SelnotiaDbHelper;
import selnotia.net.HttpUtil;
import selnotia.huashuo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SelnotiaBaseListActivity extends ListActivity
     implements selnotia.image.CacheAddListener,selnotia.image.CacheProvider  {

	public static String TAG="SelnotiaBaseListActivity-tag";
	
	//---- all the common info should be here--------------
	
	//--- db info ----
    selnotia.db.SelnotiaDbHelper sqliteHelper=null;
    //--- phone info ----
    public String imei=null;
    public String imsi=null;
    public String serialNum=null;
    public String deviceSerial;
    public String extraInfo=null;
    public String extraTag=null;
    /**
     * Stays "0" unless the system info table holds an ibg_udid value when onCreate runs.
     */
    public String udid="0";
    public String sessionId=null;
    
    //---- common vars ----
    protected HttpUtil httpHelper=null;
    
    //----- for image download helper!
    //-- reserved for destroy the image pool!
    protected List imageUtils = new ArrayList();
    
    //-- for every screen cache the img!
    protected List loadedImageUtils = new ArrayList();
    
    //-- img default size!
    public int imgWidth=120;
    /**
     * Defaults hold only until onCreate overwrites all three from integer resources.
     */
    public int imgHeight=120;
    public int roundPixels=10;
    
    /**
     * When true, a missing thumbnail is fetched on a background thread and a placeholder is
     * returned at once; when false it is fetched inline on the calling thread.
     */
    public boolean loadFromNetwork=false;
    
    //---------------- common func ----------------------------
    
    //--- load img from relative url ----
    
    public final Bitmap loadImageFromUrl(String imgId){
    	Bitmap ret=null;
        // The URL is built before the id is checked, so a null id still yields a string ending in
        // "?id=null", though it is not fetched.
        String imgUrl=httpHelper.buildUrl(R.string.shop_show_img_url)+"?id="+imgId;

        Log.d(TAG,"url:"+imgUrl);

        if(imgId==null||imgId.equals("0")){
            // Ids null or "0" use the bundled default without a network request.
            ret=BitmapFactory.decodeResource(getResources(),R.drawable.shop_default);
        }else{
            selnotia.net.ImageLoader imgLoader=new selnotia.net.ImageLoader();
            ret=imgLoader.loadBitmap(imgUrl);
        }

        // A failed download falls back to the default and skips caching; every non-null result,
        // the bundled default for id "0" included, goes to the else branch and is written to the
        // thumbnail directory as <id>.jpg.
        if(ret==null){
            ret=BitmapFactory.decodeResource(getResources(),R.drawable.shop_default);
            Log.d(TAG,"load img from mem shop-default.jpg!");
        }else{

            //-- try to store the img to sd card!
            Log.d(TAG,"save img from network into sd card!");
        
            if(selnotia.util.AppStorage.forContext(this).getThumbnailDir()==null){
               Log.d(TAG, "sd card not mount,and not save the img to sd card!");
            }else{
                FileOutputStream out=null;
                //-- try to create a file first!
                try{
                    out=new FileOutputStream(selnotia.util.AppStorage.forContext(this).getThumbnailDir()+"/"+imgId+".jpg");

                    // Compressed at JPEG quality 60, so the cached copy is smaller than the
                    // original.
                    ret.compress(Bitmap.CompressFormat.JPEG, 60, out);
                    out.close();
                }catch(Exception e){
                    Log.d(TAG, ""+e.getLocalizedMessage());
                }
            }
        }//end of if-bitmap
         
        return ret;
    }
    
    //--- load img from sdcard or else ----

	public final Bitmap loadImage(String imageId,selnotia.image.BitmapCallback callBack){

		Bitmap bitmap=null;

		// Null or non-integer ids become "0"; e.g. "abc" then misses the cache and, with
		// loadFromNetwork false and storage available, reaches loadImageFromUrl("0"), which
		// returns shop_default and writes it as 0.jpg.
		if(imageId==null||!selnotia.util.TextUtils.isInteger(imageId)){
			imageId="0";
		}

		//--- try get img from sd card ---
		File f= selnotia.util.AppStorage.forContext(this).findThumbnailFile(imageId,"jpg");

		try{

			if(f!=null){
				Log.d(TAG,"load img from sd card");
				FileInputStream in=new FileInputStream(f);
				try{
					bitmap=BitmapFactory.decodeStream(in);
				}finally{
					// The stream is closed even if decoding throws; any exception in this method
					// makes it return null.
					in.close();
				}
			}else if(!loadFromNetwork&&
					            selnotia.util.AppStorage.isExternalStorageAvailable()){
				Log.d(TAG,"load img from network!");
				bitmap=loadImageFromUrl(imageId);
			}else{
				Log.d(TAG,"sd card not mount,and ret the default-img!");	
				if(loadFromNetwork&&selnotia.util.AppStorage.isExternalStorageAvailable()){
					// The thread receives callBack and may deliver the real image later, while the
					// caller receives the shop_g placeholder now.
					ListImageLoadThread t=new ListImageLoadThread(this,imageId,callBack);
					t.start();
				}
				// With no external storage no thread is started and shop_g is the final result.
				bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.shop_g);
			}

		}catch(Exception e){
			Log.d(TAG, ""+e.getLocalizedMessage());
			bitmap=null;
		}

		return bitmap;
	}//end of method!
    
    //------------------ image cache-----------------------------
    
    @Override
    final public selnotia.image.ImageCache getCache(int scaleWidth,int scaleHeight){
    	
    	// Non-positive sizes always return null; otherwise the first registered cache with exactly
    	// matching scaleWidth and scaleHeight wins, e.g. (120,120) only matches a cache built for
    	// 120 by 120.
    	if(scaleWidth>0&&scaleHeight>0){
    		if(loadedImageUtils!=null&&loadedImageUtils.size()>0){
    			selnotia.image.ImageCache loaderCache;
    			for(int i=0;i<loadedImageUtils.size();i++){
    				loaderCache=(selnotia.image.ImageCache)loadedImageUtils.get(i);
    				if(loaderCache!=null&&
    						 loaderCache.scaleWidth==scaleWidth&&loaderCache.scaleHeight==scaleHeight){
    					Log.d(TAG,"getExistedImgUtil ret:success");
    					return loaderCache;
    				}
    			}
    		}

    	}
    	
    	return null;
    }
    
    @Override
    final public void onCacheAdded(selnotia.image.ImageCache cache){
    	if(cache!=null){
    		// Only caches added here are recycled in onDestroy; a cache that is only registered
    		// through registerCache is never recycled by this class.
    		imageUtils.add(cache);
    	}
    }
    
    @Override
    final public boolean registerCache(selnotia.image.ImageCache cache){
    	boolean ret=false;
    	
    	if(cache!=null){
    		// No duplicate check, so the same cache registered twice appears twice and getCache
    		// returns the earlier entry.
    		loadedImageUtils.add(cache);
    		ret=true;
    	}
    	return ret;
    }
    
    //--------------------override methods ----------------
    
    @Override
    public void finish(){
        super.finish();
        // overridePendingTransition has to follow finish directly to replace the default exit
        // animation.
        overridePendingTransition(R.anim.e_left_in, R.anim.e_right_out);
  }

  
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      //-- light ctrl! --
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
              WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

      httpHelper=new HttpUtil(this);  //-- http request helper!

      //-- try to get global uuid!

      TelephonyManager tm = (TelephonyManager) this
              .getSystemService(Context.TELEPHONY_SERVICE);

      imei=tm.getDeviceId();

      imsi=tm.getSubscriberId();

      String androidId = Settings.Secure.getString(
              this.getContentResolver(), Settings.Secure.ANDROID_ID);

      //-- try get device serial!
      
     try{
          Class<?> c = Class.forName("android.os.SystemProperties");

          Method get = c.getMethod("get", String.class, String.class);

          // SystemProperties is hidden API, so it is reached by reflection; get is static, so the
          // receiver argument is ignored and "unknown" is returned when the property is unset.
          this.serialNum = (String)(get.invoke(c, "ro.serialno", "unknown" ));

      }catch(Exception e){
          Log.d(TAG,""+e.getLocalizedMessage());
      }

     //-- try to get android device's serial!
      try {

          Class<?> c = Class.forName("android.os.SystemProperties");

          Method get = c.getMethod("get", String.class, String.class);

          Object[] objects={new String("ro.serialno"),new String("Unknown")};

          // Reads the same property again with the default "Unknown" and keeps the result in
          // deviceSerial for the fallback below.
          deviceSerial=(String)get.invoke(c,objects );

      }catch(Exception ex){
          Log.d(TAG,""+ex.getLocalizedMessage());
      }

      Log.d(TAG,"imei:"+imei+", imsi:"+imsi+" serialNum1:"+this.serialNum
              +",serialNum2:"+this.deviceSerial+"androidId:"+androidId);

      // Only null or lowercase "unknown" is replaced, so if both reads hit the defaults serialNum
      // ends up as "Unknown"; androidId is only logged.
      this.serialNum=(this.serialNum==null||this.serialNum.equals("unknown"))
                                        ?this.deviceSerial:this.serialNum;

      //-- udid relavant!
      sqliteHelper=new SelnotiaDbHelper(this);

      String udidInDb=sqliteHelper.getSystemInfoValue("ibg_udid");

      if(udidInDb!=null){
          udid=udidInDb;  //-- set the global var!
          // sessionId is read only when a udid is stored; otherwise both keep their field
          // defaults.
          sessionId=sqliteHelper.getSystemInfoValue("session_id");
          Log.d(TAG, "get udid from sqlite,udid-value:"+udid);
      }else{
          Log.d(TAG,"not get udid from network on SelnotiaBaseListActivity ");
      }

      imgWidth=getResources().getInteger(R.integer.img_w);
      imgHeight=getResources().getInteger(R.integer.img_h);
      roundPixels=getResources().getInteger(R.integer.round_pix);
      
      //-- umeng crash report!
      MobclickAgent.onError(this);
      
  }
	//--end of override oncreate()--
  
  //------------------------clear the resource-------------------------
  
  @Override
  public void onDestroy() {
      Log.d(TAG, "into recycleImgs!");
      for(int i=0;i<imageUtils.size();i++){
      	  selnotia.image.ImageCache iu=(selnotia.image.ImageCache)imageUtils.get(i);
      	  if(iu!=null){
      		  // Recycling runs before super.onDestroy, while every cache added through
      		  // onCacheAdded is still reachable.
      		  iu.recycleAll();
      	  }
      }
      super.onDestroy();
  }
  
  @Override 
  public void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
      // The analytics pause and resume calls are paired, so that session time is counted only
      // while this activity is in the foreground.
      StatService.onPause(this);
  }
  
  @Override 
  public void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
      StatService.onResume(this);
  }
  
  @Override
  public void startActivity(Intent intent) {
      super.startActivity(intent);
      // Every start of another activity through this method slides the new screen in from the
      // right, the mirror of the finish animation.
      overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
  }
  
  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
      super.startActivityForResult(intent, requestCode);
      overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
  }
  
}
