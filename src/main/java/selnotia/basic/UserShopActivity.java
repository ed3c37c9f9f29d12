/*
 * Lists the shops tied to the logged-in user near the current location. loadShops first checks
 * login by comparing stored login_phone with ibg_udid, then resolves a location and posts udid,
 * coordinates and max_len to the shop URL with UserShopDataCallback. handleShopList turns the
 * reply into ShopItem objects and posts listUpdateTask on handler. showShopList reads the same
 * shopListResponse and shops fields to bind an adapter or show the failure reason. onResume
 * re-reads location and login, clearing the list on logout or reloading when login state changes.
 */
package selnotia.basic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.global.SelnotiaApplication;
import selnotia.image.RecycleSafeDrawable;
import selnotia.net.AsyncHttpClient;
import selnotia.util.BitmapUtils;
import selnotia.util.TextUtils;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserShopActivity extends SelnotiaBaseListActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	public static String logTag = "UserShopActivity-TAG";	
	private ListView listView;
	
	/**
	 * shops holds the ShopItem objects built by handleShopList, and onItemClick indexes it by list
	 * position.
	 */
	private List shops = null, pendingShops = null;
	
	ShopItemAdapter shopAdapter = null;
	
	View loadResultView = null;
	TextView retInfoText = null;
	View refreshView = null;
	
	protected Intent intent=null;	
	String startUdid = null;
	
	LinearLayout loadingLayout = null;
	TextView loadText = null;
	
	View gpsArea = null;
	TextView gpsInfoText = null;
	
	String address=null;
	
	JSONObject shopListResponse = null;
	
	double gpsLng=0, gpsLat=0;
	
	/**
	 * loadShops sends a request only while this is false, and sets it to true first.
	 */
	boolean loadingShops = false;
	
	/**
	 * From the user_start extra; when true, the back button is visible and back presses skip the
	 * double-press exit check.
	 */
	boolean userStart = false;
	
	/**
	 * Login state from the last loadShops, or from a logout handled in onResume; onResume compares
	 * it with a fresh check.
	 */
	boolean loggedIn=false;
	
	final Handler handler = new Handler();
	final Runnable listUpdateTask = new UserShopLoadRunnable(this);
	
	 /**
	  * Time in milliseconds of the last back press that showed the exit tip; 0 means there has
	  * been none yet.
	  */
	 private long lastBackPressTime = 0;
	
	 
	/**
	 * Also sets the inherited udid to the stored ibg_udid. When login_phone is missing or differs,
	 * it shows the login prompt and wires its button; otherwise it hides the prompt. A null
	 * ibg_udid with a non-null login_phone counts as logged out.
	 */
	private boolean isLoggedIn()
	{
		boolean ret=false;
		
		 udid = sqliteHelper.getSystemInfoValue("ibg_udid");
		 
		  String login_phone = sqliteHelper.getSystemInfoValue("login_phone");
			
			View loginStatusView = findViewById(R.id.login_status);
			
			if(login_phone==null || !login_phone.equals(udid))
			{
				if(loginStatusView!=null)
				{
					loginStatusView.setVisibility(View.VISIBLE);
							
				}
				
				View  loginButton = findViewById(R.id.login_btn);			
				
				if(loginButton!=null)
				{
					loginButton.setOnClickListener(new UserShopOpenLoginListener(this));
							
				}
			}	
			else
			{
				if(loginStatusView!=null)
				{
					loginStatusView.setVisibility(View.GONE);
							
				}
				
				ret=  true;
			}	
		  return ret;
		
	}
 
	
	/**
	 * A logged-out user gets no request, only the login prompt that isLoggedIn has already shown.
	 */
	final void loadShops()
	{
		loggedIn = isLoggedIn();
		
		if(!loggedIn)
		{		
			return;
		}		
		
		if(!loadingShops)
		{		
			loadingShops =true;
			
			loadLocation();		
			
			loadingLayout.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);
			
			
			String url =  httpHelper.buildUrl(R.string.phone_user_shop_url);		
			
			Log.d(logTag, "url:"+url);
			
			AsyncHttpClient client = new AsyncHttpClient(sqliteHelper);
			
			// The coordinates are the ones loadLocation just set, and max_len is always 1000.
			client.postJson(
					url, new UserShopDataCallback(this),
					new Object[]{
					"udid", udid,
					 "gps_lng", gpsLng, 
			          "gps_lat", gpsLat,
			          "max_len", 1000
					});	
		}
		
	}
	
	/**
	 * Each application attribute is read separately; a failed read is logged and leaves that field
	 * unchanged, so coordinates start at 0 and then keep earlier values.
	 */
	final void loadLocation()
	{
		SelnotiaApplication selnotia = (SelnotiaApplication)getApplication();		
		
		try
		{
			gpsLng = (Double)selnotia.getAttribute("gps_lng");				
		}catch(Exception e)
		{
			Log.d(logTag, ""+e.getLocalizedMessage());
		}
		
		try
		{
			gpsLat = (Double)selnotia.getAttribute("gps_lat");				
		}catch(Exception e)
		{
			Log.d(logTag, ""+e.getLocalizedMessage());
		}
		
		try
		{
			address =  (String)selnotia.getAttribute("loc_addr");				
		}catch(Exception e)
		{
			Log.d(logTag, ""+e.getLocalizedMessage());
		}
		
		// fall back to the last saved position when no fresh fix is available
		if(Math.abs(gpsLng)+Math.abs(gpsLat)<0.1)
		{
			Log.d(logTag, "from the selnotiaDb  get last gps_info!");
			
			String gpsLngStr = sqliteHelper.getSystemInfoValue("gps_lng");
			String gpsLatStr = sqliteHelper.getSystemInfoValue("gps_lat");
			double oldGpsLng = TextUtils.isDecimal(gpsLngStr)?Double.parseDouble(gpsLngStr):0;
			double oldGpsLat = TextUtils.isDecimal(gpsLatStr)?Double.parseDouble(gpsLatStr):0;
			
			address =  sqliteHelper.getSystemInfoValue("loc_addr");	
			
			// Stored values replace the coordinates only when both keys exist, but address has
			// already been taken from storage and may be null.
			if(gpsLngStr!=null && gpsLatStr!=null)
			{
				gpsLng = oldGpsLng;
				gpsLat = oldGpsLat;
				
				if(address==null || address.equals("null") || address.length()<3)
					address = "未知地点";
				
				// The toast rounds the stored coordinates to two decimals, while the status line
				// below uses three.
				String gpsInfoText = address+"("
						+TextUtils.roundTo(oldGpsLng, 2)+","
						+TextUtils.roundTo(oldGpsLat, 2)+")";
				
				Toast.makeText(this, "GPS定位较慢，使用上次的定位数据："+gpsInfoText, Toast.LENGTH_LONG).show();
			}
		}
		
		
		// The placeholder rule is applied again here, because when a fresh fix exists the check
		// above is skipped.
		String gpsInfo = address;
 		
 		if(gpsInfo==null || gpsInfo.equals("null") || gpsInfo.length()<3)
 			gpsInfo = "未知地点";
 			
 		gpsInfo += "("+TextUtils.roundTo(gpsLng, 3)+","+TextUtils.roundTo(gpsLat, 3)+")";
				
		gpsInfoText.setText(gpsInfo);
	}
	
	/**
	 * Builds a fresh shops list. A null reply or a false ret skips parsing but still posts
	 * listUpdateTask. A parse error sets shopListResponse to null before posting, so showShopList
	 * reports a failure.
	 */
	final void handleShopList(JSONObject jobject)
	{
		shopListResponse= jobject;	
		
		Log.d(logTag, "into getShopList");
		

		listView = this.getListView();
		
		boolean success = true;
		
		try {
			
			if(shopListResponse == null || !shopListResponse.getBoolean("ret"))
				success = false;
			
			
			
			if(success)
			{
				JSONArray jsonArray = shopListResponse.getJSONArray("list");
	      
	            shops = new ArrayList();
	          
	            for (int i=0; i<jsonArray.length(); ++i) 
	            {
	            	JSONObject obj = jsonArray.getJSONObject(i); 
	            	
	            	ShopItem shiSort = new ShopItem();
	            	// distance must be an int and is formatted by TextUtils.formatDistance; a
	            	// missing distance, shop_id, img_id, name, shop_notice or phone ends the whole
	            	// parse.
	            	shiSort.setDistance(TextUtils.formatDistance(obj.getInt("distance")));
	            	shiSort.setShopId(obj.get("shop_id") + "");	           
	            	shiSort.setEtcInfo("");
	            	
	            	String pidImgId = obj.getString("img_id");
	            
	            	Drawable profileDrawable = null;
	            	
	            	loadFromNetwork =true;
	            	
	            	// An img_id of "0" uses the bundled shop_g drawable. Otherwise loadImage
	            	// either returns a bitmap now, which is scaled to imgWidth by imgHeight and
	            	// given rounded corners, or returns null. A null result yields an empty
	            	// drawable, and the item is handed to UserShopImageCallback.
	            	if(pidImgId!=null && !pidImgId.equals("0"))
        			{
	            		 Bitmap map =   loadImage(pidImgId, new UserShopImageCallback(this, shiSort));
	            		 
	            		 if(map==null)
	            		 {
	            			 profileDrawable = new RecycleSafeDrawable((Bitmap)null);
	            		 }
	            		 else
	            		 {		            			 
	            			 map = Bitmap.createScaledBitmap(map, imgWidth, imgHeight, true);
		        			
	            			 map = BitmapUtils.roundCorners(map, this.roundPixels);
	            			 
	            			 profileDrawable = new RecycleSafeDrawable(map);
	            		 }
        			}	
	            	else
	            	{
	            		profileDrawable = getResources().getDrawable(R.drawable.shop_g);
	            	}
	            	
	            	shiSort.setLogo(profileDrawable);
	            	
	            	shiSort.setName(obj.getString("name"));
	            	
	            	shiSort.setNotice(obj.getString("shop_notice"));
	            	
	            	shiSort.setImageUrl(pidImgId);
	            	shiSort.setShopCode(obj.getString("phone"));
	            	// optBoolean gives false when collect is absent, and a missing address is
	            	// ignored, so neither field ends the parse.
	            	shiSort.setLiked(obj.optBoolean("collect"));
	            	
	            	try
	            	{
	            		shiSort.setAddress(obj.getString("address"));	
	            	}catch(Exception e)
	            	{
	            		
	            	}
	            	
	            	
	            	shops.add(shiSort);
	            }	            
			}	
			
		
			handler.post(listUpdateTask);
			
			
		} catch (Exception e) 
		{
			  Log.d(logTag, ""+e.getMessage());
			  shopListResponse = null;
			  handler.post(listUpdateTask);
		}
	}
	
	/**
	 * On failure it shows loading_failed plus the server msg, if one exists; on success it binds a
	 * new adapter and registers this activity for clicks and scrolls. A missing msg throws, which
	 * skips hiding the loading layout.
	 */
	final void showShopList()
	{
		try
		{
			if(shopListResponse==null || !shopListResponse.getBoolean("ret"))
			{
				String reason = shopListResponse!=null?"原因："+shopListResponse.getString("msg"):"";
				
				loadResultView.setVisibility(View.VISIBLE);
				
				retInfoText.setText(getResources().getString(R.string.loading_failed)+reason);
			}		
			else
			{				
				shopAdapter = new ShopItemAdapter(this, shops);
				listView.setAdapter(shopAdapter);
				listView.setOnItemClickListener(this);
				listView.setOnScrollListener(this);
			}		
			
			loadingLayout.setVisibility(View.GONE);
		}
		catch(Exception e)
		{
			Log.d(logTag, ""+e.getLocalizedMessage());
		}
		
	}
	
	
	/**
	 * When userStart is false, the first press shows a tip and a second press within
	 * back_press_time milliseconds exits. With a value of 2000, presses 1500 ms apart exit, while
	 * presses 2500 ms apart show the tip again.
	 */
	@Override
	public void onBackPressed()
	{
		if(!userStart)
		{
			boolean  needFinish = false;		
			
			if(System.currentTimeMillis() - lastBackPressTime 
					> getResources().getInteger(R.integer.back_press_time)){
				lastBackPressTime = System.currentTimeMillis();
				
				String tip = getResources().getString(R.string.back_press_tips);
				
				Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
			}
			else
			{
				// On this path both finish() and super.onBackPressed() run.
				finish();
				needFinish = true;
			}
			
			if(!needFinish)
				return ;
		}
		super.onBackPressed();
	}
	
	/**
	 * Window features are requested before setContentView, and loadShops runs last because it and
	 * loadLocation use the view fields bound here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
       super.onCreate(savedInstanceState);
       
       requestWindowFeature(Window.FEATURE_NO_TITLE);
       requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
       
       setContentView(R.layout.shoplist);
       
       intent=this.getIntent();
       startUdid = intent.getStringExtra("udid");		
       
       userStart = intent.getBooleanExtra("user_start", false);
       
	   loadingLayout = (LinearLayout)findViewById(R.id.loading);
	   loadText = (TextView)findViewById(R.id.loadText);
	   
	   loadResultView = findViewById(R.id.load_result);
	   retInfoText =(TextView)findViewById(R.id.ret_info);
	   refreshView = findViewById(R.id.refresh);
	   refreshView.setOnClickListener(new UserShopRefreshClickListener(this));
	   
	   gpsArea =  findViewById(R.id.gps_area);
	   gpsInfoText  =  (TextView)findViewById(R.id.gps_info_text);
	   
	   gpsArea.setVisibility(View.VISIBLE);
	   
	   findViewById(R.id.refresh_gps).setOnClickListener(new UserShopLoadClickListener(this));
       
       View titleAreaView = findViewById(R.id.title_area);
       
       if(titleAreaView!=null)
    		   titleAreaView.setVisibility(View.VISIBLE);
       
       View  retButton = findViewById(R.id.ret_btn);
       
       TextView titleText = (TextView)findViewById(R.id.inner_title);
       
       if(titleText!=null)
   		titleText.setText("常用商家 | 最近光顾的商家");
       
       if(retButton!=null)
       {
    	   retButton.setOnClickListener(new UserShopCloseClickListener(this));
    	   
    	   if(userStart )
    		   retButton.setVisibility(View.VISIBLE);    		   
    	   else
    		   retButton.setVisibility(View.GONE);
       }
       
       
       View  refreshListButton = findViewById(R.id.refresh_list);
       
       if(refreshListButton!=null)
       {
    	   refreshListButton.setVisibility(View.VISIBLE);
    	   
    	   refreshListButton.setOnClickListener(new UserShopReloadClickListener(this));
       }
       
       loadShops();
       
	}
   
  /**
   * Required by OnScrollListener; scroll positions are ignored.
   */
  @Override
	    public void onScroll(AbsListView absListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		
	}

    /**
     *当前页改变滚动状态事件
    */
  @Override
	   public void onScrollStateChanged(AbsListView view, int scrollState) {
 	}

	/**
	 * position indexes shops directly, so the list must be the one bound to the adapter, and
	 * receivers must read the extras under exactly these keys.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long rowid)
	{			 
		
		Intent intent = new Intent(this, ShopServiceActivity.class);
		
		ShopItem shopItem = (ShopItem)shops.get(position);
		
		intent.putExtra("shop_id", shopItem.getShopId());
		
		intent.putExtra("shop_name", shopItem.getName());
		
		intent.putExtra("distiance", shopItem.getDistance());
		
		intent.putExtra("img_id", shopItem.getImageUrl());
		
		intent.putExtra("shop_notice", shopItem.getNotice());
		
		intent.putExtra("shop_phone", shopItem.getShopCode());
		
		intent.putExtra("shop_address", shopItem.getAddress());
		
		
		startActivity(intent);
    }

	 /**
	  * While logged out with a list present, the list is cleared in place. Otherwise a reload runs
	  * only when login state differs from loggedIn, such as after logging in from the prompt. With
	  * no list yet and still logged out, nothing happens, although loadLocation refreshes the
	  * location text on every resume.
	  */
	 @Override
		public void onResume() {
			  
			  Log.d(logTag, "into onResume");
			  
			  super.onResume();
		  
		  loadLocation();
		  
		  boolean logged = isLoggedIn();
		  
		  if(shops!=null && shopAdapter!=null && !logged)
		  {
			  shops.clear();
			  shopAdapter.notifyDataSetChanged();
			  loggedIn = logged;
		  }
		  else if(loggedIn!=logged)
		  {
			  loadShops();
		  }
	}
}
