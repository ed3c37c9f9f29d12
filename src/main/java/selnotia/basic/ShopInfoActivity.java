/*
 * Shows one shop's page. onCreate reads the shop id from the Intent, wires the views, fills them
 * at once from a cached JSON copy in the database when one exists, then calls fetchShopInfo to
 * request fresh data. The network answer reaches onJsonLoaded, which copies the fields, caches the
 * JSON and posts infoLoadedRunnable to the handler; showShopInfo shows either the data or an error
 * with a refresh control. Collecting and uncollecting go through a confirmation dialog guarded by
 * busy, with the answer in collectResponse shown by onCollectResult or onUncollectResult.
 * sendInPhoneLog posts the user's location and contact details with the shop's id and phone.
 */
package selnotia.basic;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.global.SelnotiaApplication;
import selnotia.image.BitmapCallback;
import selnotia.net.AsyncHttpClient;
import selnotia.net.JsonPoster;
import selnotia.richtext.ShareInfo;
import selnotia.richtext.ShopParser;
import selnotia.util.BitmapUtils;
import selnotia.widget.ImageViewComm;
import selnotia.widget.PortalInfoProvider;
import selnotia.widget.TitleLayout;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class ShopInfoActivity extends SelnotiaBaseActivity
	implements PortalInfoProvider{
	
	public static String logTag="ShopInfoActivity-TAG";
	ImageView shopLogo;
	TextView shopNameText;
	TextView noticeText;
	TextView addressText;
	TextView phoneText;
	TextView serviceText;
	
	TextView descText;
	
	protected Intent intent=null;
	
	/**
	 * Key for the request, for the cached shop_info entry and for the phone log; taken from the
	 * Intent without a null check.
	 */
	String shopId=null;
		
	String keywords=null;
	
	TextView takePhoneText=null;
	
	String distance="";
	
	String shopName="";
	
	String notice="";
	
	String address="";
	
	String phone="";
	
	String service="";
	
	String imgId=null;
	
	String desc="";
	
	String intentShopName=null;
	
	double gpsLng=0.0;
	double gpsLat=0.0;
	/**
	 * Default city kept until a response supplies one.
	 */
	String city="广州";
	
	Bitmap shopLogoBitmap=null;
  
	/**
	 * Response inspected by showShopInfo; null makes it show the failure text.
	 */
	JSONObject infoResponse=null;
	
	// handle the collect item
	JSONObject collectResponse=null;
	
	/**
	 * Drives updateLikeButton: true shows the unlike image with the uncollect listener.
	 */
	boolean liked=false;
	
	LinearLayout loadingLayout=null;
	
	TextView loadText=null;
	
	View loadResultView=null;
	
	TextView retInfoText=null;
	
	View refreshView=null;
	
	/**
	 * Set to true when fetchShopInfo, confirmCollect or confirmUncollect proceed; while it is true
	 * each of them returns at once.
	 */
	boolean busy=false;
	
	TitleLayout titleBar=null;
	
	/**
	 * Returns null until onCreate has found the title bar; afterwards builds share info from the
	 * id and name current at call time.
	 */
	@Override
	public final ShareInfo getPortalInfo(){
		return titleBar==null?
				null:ShopParser.buildInfo(shopId,shopName);
	}
	
	ImageView likeImage=null;
	
	String lastInfo="";
	
	 //-------handle new runnable -------- 
	
	 final Handler handler=new Handler(); 
		
	 /**
	  * The handler was created on the thread that built the activity, so these runnables run on
	  * the UI thread when posted.
	  */
	 final Runnable refreshRunnable=new ShopInfoUpdateRunnable(this);
		
	 final Runnable retryRunnable=new ShopInfoReloadRunnable(this);
	 
	 final Runnable infoLoadedRunnable=new ShopInfoLoadRunnable(this);
	 
	//-----------------					
	 
	 View.OnClickListener likeClickListener=new ShopInfoCollectClickListener(this); 
	
	 View.OnClickListener unlikeClickListener=new ShopInfoUncollectClickListener(this);
	
	 View.OnClickListener addressClickListener=new ShopInfoMapListener(this);
	
	//---------
		
	final void showShopInfo(){
		// A null response and one with ret false both show the failure text and hide the spinner;
		// only ret true fills the views. A JSON error such as a missing ret key is only logged,
		// leaving the spinner visible.
		try{
			if(infoResponse==null){
				String msg="";
				if(infoResponse!=null){
					msg="原因："+infoResponse.getString("msg");
				}
				retInfoText.setText("获取商家信息失败！"+msg);
				loadResultView.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				return;
			}
			boolean ret=infoResponse.getBoolean("ret");
			if(ret==false){
				String msg="";
				if(infoResponse!=null){
					msg="原因："+infoResponse.getString("msg");
				}
				retInfoText.setText("获取商家信息失败！"+msg);
				loadResultView.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			}else{
				populateViews();
				loadingLayout.setVisibility(View.GONE);
			}	
		}
		catch(Exception e){
			Log.d(logTag,""+e.getLocalizedMessage());
		}
	}
	
	/**
	 * Runs both for cached and for network data, so each call replaces the listeners rather than
	 * adding to them. The logo is loaded with no callback, scaled to imgWidth by imgHeight and
	 * rounded; if loading returns null the image view keeps its current picture. An id of "0" or
	 * null picks the bundled default image.
	 */
	private void populateViews(){
		Bitmap logoBitmap = null;
		
		if(imgId!=null &&imgId.equals("0")==false){
			Bitmap img=loadImage(imgId, (BitmapCallback)null);
							
	        if(img!=null){
	        	logoBitmap=Bitmap.createScaledBitmap(img, imgWidth, imgHeight, true);
	        	
	        	logoBitmap=BitmapUtils.roundCorners(logoBitmap, roundPixel);
	        }
		}else{
			logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_g);
		}
      
		shopLogoBitmap = logoBitmap; 
		
		((ImageViewComm)shopLogo).setImageUrl(imgId);
		
		if(shopLogoBitmap!=null){
			shopLogo.setImageBitmap(shopLogoBitmap);
		}
		
		shopNameText.setText(shopName);
		
		titleBar.setTitleText("商家主页 | "+shopName);
		
		noticeText.setText(notice);
		// The address is wrapped in u tags so Html.fromHtml shows it underlined, marking it as
		// clickable.
		addressText.setText(Html.fromHtml("<u>"+address+"</u>"));
		phoneText.setText(phone);
		serviceText.setText(service);
		
		desc=desc==null?"":desc;
		
		if(descText!=null){
			descText.setText(desc);
		}
		
		updateLikeButton();
		
		setTitle("商家页面："+shopName);
		
		if(descText!=null){
			descText.setOnClickListener(new ShopInfoIntroListener(this));
		}
		
		if(addressText!=null){
			addressText.setOnClickListener(new ShopInfoAddrListener(this));
		}
		
	}
	
	/**
	 * Swaps both image and click listener so the next tap toggles the other way.
	 */
	private void updateLikeButton(){
		if(liked){
	        likeImage.setImageResource(R.drawable.unlike);
	        likeImage.setOnClickListener(unlikeClickListener);
	    } else{
	        likeImage.setImageResource(R.drawable.ilike);
	        likeImage.setOnClickListener(likeClickListener);
	    }
	}
	
	double lastGpsLng=0.0;
	
	double lastGpsLat=0.0;
	
	String locAddr=null;
	
	String userName=null;
	
	String userPhone=null;
	
	String userAddress=null;
	
	/**
	 * Posts through JsonPoster.postJson and returns its answer directly; true only if the answer
	 * holds ret true, while a null answer or missing key yields false. Coordinates come first from
	 * application attributes such as those saveLocation writes, each read in its own try so a
	 * missing or non-Double value keeps the previous field value.
	 */
	final boolean sendInPhoneLog(){
		String url=urlProvider.buildUrl(R.string.in_phone_log_url);
	    
		Log.d(logTag,"url:"+url);
		
	    SelnotiaApplication app=(SelnotiaApplication)this.getApplication();
		
	    try{
	    	lastGpsLng=(Double)app.getAttribute("gps_lng");
	    }
	    catch(Exception e){
	    	Log.d(logTag,""+e.getLocalizedMessage());
	    }
	    
	    try{
	    	lastGpsLat=(Double)app.getAttribute("gps_lat");
	    }
	    catch(Exception e){
	    	Log.d(logTag,""+e.getLocalizedMessage());
	    }
	    
	    try{
	    	locAddr=(String)app.getAttribute("loc_addr");
	    }
	    catch(Exception e){
	    	Log.d(logTag,""+e.getLocalizedMessage());
	    }
	    
	    // Try to just load from DbCache...
	    if(Math.abs(lastGpsLng)+Math.abs(lastGpsLat)<0.1){
	       Log.d(logTag,"from the selnotiaDb  get last gps_info!");
	       //--
	       String val=dbHelper.getSystemInfoValue("gps_lng");
	       String val2=dbHelper.getSystemInfoValue("gps_lat");
	       //--
	       locAddr=dbHelper.getSystemInfoValue("loc_addr");
	       
	       if(val!=null && val2!=null){
	    	   // A stored value that is not a number makes parseDouble throw out of this method.
	    	   lastGpsLng=Double.parseDouble(val);
	    	   lastGpsLat=Double.parseDouble(val2);
	    	   locAddr=(locAddr==null ||
	    			   locAddr.equals("null") ||
	    			   locAddr.length()<3)?"未知地点":locAddr;
	       }
	    }
	    
	    //----
	    locAddr=(locAddr==null ||
		   locAddr.equals("null") ||
		   locAddr.length()<3)?"未知地点":locAddr;
	   	
	   	
	   	userName=dbHelper.getSystemInfoValue("user-name");
	   	
	   	userPhone=dbHelper.getSystemInfoValue("user-phone");
	   	
	   	userAddress=dbHelper.getSystemInfoValue("p-user-address");
	    
	    //-------
	   	
	   	shopName=shopName==null?"":shopName;
	   	phone=phone==null?"":phone;
	   	userAddress=userAddress==null?"":userAddress;
	   	
	    JSONObject jsonObj=JsonPoster.postJson(url,
	    		"gps_lng",this.lastGpsLng,
	    		"gps_lat",this.lastGpsLat,
	    		"gps_addr",this.locAddr,
	    		"phone_uid",this.udid,
	    		"name",this.userName,
	    		"phone",this.userPhone,
	    		"user_addr",userAddress,
	    		"shop_id",this.shopId,
	    		"shop_phone",this.phone,
	    		"s_id",this.sessionId,
	    		"s_udid",this.udid
	    		);
	    
	    boolean ret=false;
	    
	    try{
	    	
	    	Log.d(logTag,"save-in-phone-json:"+jsonObj);
	    	
	    	ret=jsonObj.getBoolean("ret");
	    }
	    catch(Exception e){}
	    
	    return ret;
	 }

	// ---handle take phone ----
	
	View takePhoneView=null;
	
	//------------
	
	protected final void onJsonLoaded(JSONObject json){
		
		try{	
			boolean isCollect=false;
			// Only a response with ret true updates the fields and the cache. infoLoadedRunnable is
			// posted on failure too, unless reading a field throws, in which case nothing is
			// posted.
			if(json!=null && json.getBoolean("ret")){
				lastInfo="";
				shopName=json.getString("name");
				notice=json.getString("notice");
				address=json.getString("address");
				phone=json.getString("phone");
				service=json.getString("service");
				imgId=json.getString("img_id");
				desc=json.getString("desc");
				isCollect=json.getBoolean("collect");
				
				this.liked=isCollect;
				
				// Coordinates and city are optional, and the first missing key skips the rest, so
				// a response with gps_lng but no gps_lat updates only the longitude.
				try{
					gpsLng=json.getDouble("gps_lng");
					gpsLat=json.getDouble("gps_lat");
					city=json.getString("city");
				}
				catch(Exception e){}
				
				
				// Caches the raw JSON text for this shop id; the result is only logged.
				boolean ret=this.saveShopInfo(shopId,json.toString());
				
				Log.d(logTag,"save shop_info to dbcache:"+ret);
				
			}
			
			handler.post(infoLoadedRunnable);
		}
		catch(Exception e){
			Log.d(logTag,e.getMessage());
		}
		
	}
	
	/**
	 * Shows the spinner, hides the error view and posts shop_id with from=user asynchronously, the
	 * answer going to ShopInfoDataCallback.
	 */
	protected final void fetchShopInfo(){
		if(this.busy==true){
			return;
		}
		this.busy=true;
		//--
		loadingLayout.setVisibility(View.VISIBLE);
		loadResultView.setVisibility(View.GONE);
		//--
		String url=urlProvider.buildUrl(R.string.shop_info_url);
		//--
		Log.d(logTag,"url:"+url);
		//--
		AsyncHttpClient client=
				new AsyncHttpClient(dbHelper);
		//--
		client.postJson(url, 
				new ShopInfoDataCallback(this),
				new Object[]{"shop_id",this.shopId,"from","user"});
		
	}
	
	//---------------------------
	
	final void confirmCollect(){
		// busy is set before the dialog appears, so a second tap while it shows does nothing. The
		// positive button goes to CollectShopDialogListener; both the negative button and back
		// cancellation go to ShopInfoCancelListener.
		if(busy==true){
			return;
		}
		busy=true;
		new AlertDialog.Builder(this)
        .setTitle("确定收藏该商家？")
        .setMessage("收藏该商家后，它将在“常用商家”列表中出现。方便您再次找到它！")
        .setPositiveButton("确定", new CollectShopDialogListener(this))
        .setNegativeButton("取消", 
        		new ShopInfoCancelListener(this)
        )
        .setOnCancelListener(new ShopInfoCancelListener(this))
        .create().show();
	}
	
	/**
	 * Only ret true sets liked and swaps the image and listener; otherwise the toast appends the
	 * server msg when a response exists. A response without msg throws while the toast is built,
	 * which is only logged, so no toast appears.
	 */
	final void onCollectResult(){
		try{
			JSONObject json=collectResponse;
			if(json!=null && json.getBoolean("ret")){
				Toast.makeText(this, "收藏商家成功！",
					    Toast.LENGTH_LONG).show();
				liked=true;
				updateLikeButton();
			}else{
				Toast.makeText(this, "收藏商家失败！"+
				  (json!=null?"原因："+json.getString("msg"):""),
				    Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e){
			Log.d(logTag,""+e.getLocalizedMessage());
		}
	}
	
	/**
	 * Same guard as confirmCollect, but the negative button goes to ShopInfoDismissListener while
	 * back cancellation goes to ShopInfoCancelListener.
	 */
	final void confirmUncollect(){
		if(busy==true){
			return;
		}
		busy=true;
		new AlertDialog.Builder(this)
        .setTitle("确定取消收藏？")
        .setMessage("取消收藏该商家后，它将可能在“常用商家”列表中消失。！")
        .setPositiveButton("确定", new CancelCollectShopDialogListener(this))
        .setNegativeButton("取消", 
        		new ShopInfoDismissListener(this)
        )
        .setOnCancelListener(new ShopInfoCancelListener(this))
        .create().show();
	}
	
	/**
	 * Mirror of onCollectResult; success sets liked false so the like image and likeClickListener
	 * return.
	 */
	final void onUncollectResult(){
		try{
			JSONObject json=collectResponse;
			if(json!=null && json.getBoolean("ret")){
				Toast.makeText(this, "取消收藏商家成功！",
					    Toast.LENGTH_LONG).show();
				liked=false;
				updateLikeButton();
			}else{
				Toast.makeText(this, "取消收藏商家失败！"+
				  (json!=null?"原因："+json.getString("msg"):""),
				    Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e){
			Log.d(logTag,""+e.getLocalizedMessage());
		}
	}
	//----------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.shop_info2);
        
        //--- deal with passed parameters --
        intent=getIntent();
        
        shopId=intent.getStringExtra("shop_id");
        
        keywords=intent.getStringExtra("keywords");
        
        intentShopName=intent.getStringExtra("shop_name");
        
        imgId=intent.getStringExtra("img_id");
        
        // The extra is read under the key distiance, so callers must use that exact spelling.
        distance=intent.getStringExtra("distiance");        
        
        //-----------------------------------
        
        
        //--- deal with view elements ----
        shopLogo=(ImageView)findViewById(R.id.ShopLogo);
        
        likeImage=(ImageView)findViewById(R.id.ilike_img);
        
        shopNameText=(TextView)findViewById(R.id.ShopName);
        
        noticeText=(TextView)findViewById(R.id.ShopNotice);
        
        addressText=(TextView)findViewById(R.id.ShopAddress);
        
        // This listener stays until populateViews replaces it with ShopInfoAddrListener.
        addressText.setOnClickListener(addressClickListener);
        
        phoneText=(TextView)findViewById(R.id.ShopPhone);
        
        serviceText=(TextView)findViewById(R.id.ShopService);
        
        takePhoneView=findViewById(R.id.take_phone);
        
        descText=(TextView)findViewById(R.id.ShopDesc);
        
        //---
        loadingLayout=(LinearLayout)findViewById(R.id.loading);
        
        loadText=(TextView)findViewById(R.id.loadText);
        
        loadResultView=findViewById(R.id.load_result);
        
        retInfoText=(TextView)findViewById(R.id.ret_info);
        
        refreshView=findViewById(R.id.refresh);
        
        refreshView.setOnClickListener(new ShopInfoButtonListener(this));
        
        // Starts with the collect listener; updateLikeButton changes it once liked is known.
        likeImage.setOnClickListener(likeClickListener);
       
        titleBar=(TitleLayout)this.findViewById(R.id.title_area);
        //--
        titleBar.setTitleText("商家主页");
        //--
        titleBar.setRefreshClickListener(
        		new ShopInfoActionClickListener(this));
        //--
        titleBar.setInfoProvider(this);
        //--
        titleBar.setButtonVisibility(true,
        		true, true);
        //----------
        Button im_button=(Button)findViewById(R.id.im);
        Button buy_button=(Button)findViewById(R.id.buy);
        Button map_button=(Button)findViewById(R.id.map_view);
        
        //--
        im_button.setOnClickListener(new ShopInfoImClickListener(this));
        
        buy_button.setOnClickListener(new ShopInfoServiceClickListener(this));
        
        map_button.setOnClickListener(addressClickListener);
        
        //--	
        View.OnClickListener callListener=new ShopInfoCallListener(this);
        //----------
        if(takePhoneView!=null){
        	takePhoneView.setOnClickListener(callListener);
        }
        //-------------------
        String infoText=dbHelper.getSystemInfoValue("shop_info:"+shopId);
        
        // The cached copy fills the page before the network answer arrives. A parse error is
        // ignored and the page waits for fetchShopInfo.
        if(infoText!=null){
        	try{
        		JSONObject json=new JSONObject(infoText);
	        	shopName=json.getString("name");
				notice=json.getString("notice");
				address=json.getString("address");
				phone=json.getString("phone");
				service=json.getString("service");
				imgId=json.getString("img_id");
				desc=json.getString("desc");
				try{
					gpsLng=json.getDouble("gps_lng");
					gpsLat=json.getDouble("gps_lat");
				}
				catch(Exception e){}
				
				// The cache read sets no liked value, so the button keeps whatever liked holds
				// until the network answer arrives.
				populateViews();
				
        	}
        	catch(Exception e){}
        }
        
        //----request online shop info...
        fetchShopInfo();
	}
	
    /**
     * Every check is counted, allowed or not, because the count is incremented and committed
     * before the comparison. With free_call_times 3, stored counts 0, 1 and 2 return true and the
     * fourth check and all later ones return false.
     */
    final boolean checkFreeCall(){
    	
    	// free_call_times
    	final int callTimes=
    		this.getResources().getInteger(R.integer.free_call_times);
    	
    	SharedPreferences prefs=
    		getSharedPreferences("selnotia.shuiji.namespace",MODE_PRIVATE);
    	
    	SharedPreferences.Editor editor=prefs.edit();
    	
    	int calledTimes=prefs.getInt("called_times",0);
    	
    	Log.d(logTag,"called_times:"+calledTimes);
    	
    	editor.putInt("called_times", calledTimes+1);
    	editor.commit();
    	if(calledTimes<callTimes){
    		return true;
    	}
    	return false;
    }
	
	/**
	 * The user counts as logged in only when login_phone equals ibg_udid, which is also copied
	 * into udid. Otherwise a toast is shown, UserLoginActivity is started with request code 1 and
	 * false is returned; the login outcome arrives later through the platform's activity result,
	 * not this return value.
	 */
	final boolean checkLogin(){
	    //--
	    boolean loggedIn=false;
	    //--
	    String loginPhone=
	    		dbHelper.getSystemInfoValue("login_phone");
	    udid=dbHelper.getSystemInfoValue("ibg_udid");
	    Log.d(logTag,"udid:"+loginPhone+" ibg_udid:"+udid);
	    if(loginPhone==null
	    		|| loginPhone.equals(udid)==false){
	    	// not login yet!
	    	Toast.makeText(this, getResources().
	    			getString(R.string.not_login_info2),
	    	    	   Toast.LENGTH_LONG).show();
	    	//----
			Intent intent =new Intent(this, UserLoginActivity.class);
			startActivityForResult(intent,1);
			return loggedIn;
	    	
	    }
	    //----
	    return true;
	}

}
