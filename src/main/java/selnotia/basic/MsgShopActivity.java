/*
 * Shows the shops that the logged-in phone user has message threads with, and opens a chat screen
 * for the tapped shop. onCreate binds the views, reads phone_uid and user_start from the launching
 * intent and calls loadShops. loadShops checks login through getLoginStatus, then posts the stored
 * udid to the shop message URL with a MsgShopDataCallback bound to this activity. showShopList
 * turns the JSON held in response into ImageHolder2 rows for a ShopListAdapter. onResume rechecks
 * login and either reloads or empties the list, and a broadcast receiver for the order notice
 * action is held from onCreate to onDestroy.
 */
package selnotia.basic;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.adapter.ImageHolder2;
import selnotia.adapter.ShopListAdapter;
import selnotia.db.SelnotiaDbHelper;
import selnotia.global.SelnotiaApplication;
import selnotia.net.AsyncHttpClient;
import selnotia.image.RecycleSafeDrawable;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对话商家列表
 */
public class MsgShopActivity extends SelnotiaBaseActivity implements AdapterView.OnItemClickListener {

	public String logTag = "MsgShopActivity-TAG";
	
	Intent intent = null;
	String phoneUid=null;
	/**
	 * Row index of the last tapped shop, set in onItemClick and read in onActivityResult when the
	 * chat screen returns.
	 */
	int selectedPosition=0;
	
	ListView shopList=null;
	
	/**
	 * ImageHolder2 rows in server order; null until the first successful response, and replaced by
	 * a new list on each one.
	 */
	private List shops=null;
	ShopListAdapter shopAdapter=null;
	
	View loadingView=null;
	TextView loadText=null;
	
	View loadResultView=null;
	TextView retInfoText=null;
	View refreshView=null;
	
	SelnotiaApplication app=null;
	SelnotiaDbHelper session=null;
	
	/**
	 * Set true when a request is sent; loadShops sends nothing while it is true.
	 */
	boolean loading=false;
	/**
	 * From the user_start extra: when true, back skips the double-press prompt and the return
	 * button is shown.
	 */
	boolean userStart=false;
	/**
	 * Login state seen by the last loadShops, which onResume compares with a fresh check to decide
	 * whether to reload.
	 */
	boolean loggedIn = false;
	/**
	 * JSON read by showShopList, which expects ret, list and, on failure, msg.
	 */
	JSONObject response=null;
	
	final Handler handler = new Handler();
	
	final Runnable reloadTask = new MsgShopUpdateRunnable(this);
	
	/**
	 * Time in milliseconds of the last back press that showed the tip.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	BroadcastReceiver orderNoticeReceiver =new ShopOrderNoticeReceiver(this);
	
	/**
	 * Reloads udid from the stored system info and counts the user as logged in only when the
	 * stored login phone equals it; a missing login phone means logged out. It also hides the
	 * login prompt, or shows it and binds the login button, so each call updates the screen as
	 * well as returning the state.
	 */
	private boolean getLoginStatus() {
	    boolean ret = false;
	    // 检查是否登陆
        udid = dbHelper.getSystemInfoValue("ibg_udid");
        String loginPhone = dbHelper.getSystemInfoValue("login_phone");
        
        View loginArea=this.findViewById(R.id.login_status);
        if( loginPhone!=null && loginPhone.equals(udid) ){
            
            if( loginArea!=null ) loginArea.setVisibility(View.GONE);
		    
            ret = true;
        }
        else{
            if( loginArea!=null ) loginArea.setVisibility(View.VISIBLE);
            
            View loginBtn = this.findViewById(R.id.login_btn);
            if( loginBtn!=null ) loginBtn.setOnClickListener( new MsgShopLoginClickListener(this));
        }
        
        return ret;
    }
	
	/**
	 * Builds the shop list from the JSON kept in response. Any JSON or number error is logged
	 * and shows the failure view in place of loadingView.
	 */
	final void showShopList() {
		
		JSONObject json=response;
		try {
			Log.d(logTag, "retJson:"+json);
			
			if( json!=null && json.getBoolean("ret")){
				JSONArray shopsJson =json.getJSONArray("list");
				
				// A new list is made even when list is empty, so an empty array gives a blank list
				// rather than the failure view.
				shops=new ArrayList();
				if(shopsJson!=null && shopsJson.length()>0){

					ImageHolder2 item=null;
					String imgId=null;
					JSONObject temp=null;
					for(int i=0;i<shopsJson.length();i++){
						temp=shopsJson.getJSONObject(i);
					
						item=new ImageHolder2();
						
						item.setShopId( temp.getString("shop_id") );
						
						imgId=temp.getString("img_id");
						item.setImgId(imgId);
						
						item.setShopName( temp.getString("shop_name") );
						
						item.setMsg( temp.getString("msg") );
						
						// save_time arrives as a string of seconds and is scaled to milliseconds,
						// so "1500" becomes 1500000; non-numeric text throws and the catch shows
						// the failure view for the whole list.
						long t = 1000l * Long.parseLong( temp.getString("save_time"));
						
						// The same Calendar first captures the current time, then is reset to the
						// message time.
						Calendar cd = Calendar.getInstance();
						Date nowDate = cd.getTime();
				         
						cd.setTimeInMillis(t);
				        Date d = cd.getTime();
						
						// 只有在当天的消息才显示时分
				        if( nowDate.getYear() == d.getYear() && nowDate.getMonth() == d.getMonth()
				        		&& nowDate.getDate() == d.getDate() ){
							// Hours and minutes come from the message time d, not from the current
							// time.
							String nowStr = selnotia.util.DateUtil.padTwoDigits(d.getHours())+":"+selnotia.util.DateUtil.padTwoDigits(d.getMinutes());
							item.setTime( nowStr );
				        }
				        else{
				        	// Any other day is formatted from the full millisecond value.
				        	item.setTime( selnotia.util.DateUtil.formatTimestamp(t) );
				        }
						
						// An image id of "0" means the shop has no image, so the bundled shop_g
						// drawable is used.
						if(imgId==null || imgId.equals("0")){
							item.setDrawable( getResources().getDrawable(R.drawable.shop_g) );
						}
						else{
							// Otherwise the image comes from loadScaledImage with a
							// ShopImageCallback tied to this row, wrapped in RecycleSafeDrawable.
							item.setDrawable( new RecycleSafeDrawable( loadScaledImage(imgId, new ShopImageCallback(this, item) ) ) );
						}
						
						shops.add(item);
					}
					
				}

				// The adapter is rebuilt and reattached on every successful response rather than
				// updated in place.
				shopAdapter = new ShopListAdapter(
						this,
						shops
					);
				
				shopList.setAdapter( shopAdapter );
			}
			else{
				String tmpStr="";
				
				// The server message follows the prefix only when a response exists; a null
				// response shows just the generic failure text.
				if( response!=null ) tmpStr="原因："+response.getString("msg");
				
				retInfoText.setText(getResources().getString(R.string.loading_failed)+tmpStr);
				
				loadResultView.setVisibility(View.VISIBLE);
			}
			
			// Reached from both branches, so the spinner is hidden whether the load worked or not.
			loadingView.setVisibility(View.GONE);
			
		} catch (Exception e) {
			Log.d(logTag, ""+e.getLocalizedMessage() );
			retInfoText.setText(getResources().getString(R.string.loading_failed));
			loadResultView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Does nothing while logged out, leaving the login prompt shown by getLoginStatus, and sends
	 * at most one request while loading is set.
	 */
	final void loadShops() {
		
		// 检查是否登陆
		loggedIn = this.getLoginStatus();
		if( !loggedIn ){
			return;
		}
		
		if( loading ){
			;
		}
		else{
			loading=true;
			
			// The spinner replaces any earlier failure view before the request goes out.
			loadingView.setVisibility(View.VISIBLE);
			loadResultView.setVisibility(View.GONE);
			
			String url = urlProvider.buildUrl(R.string.user_shop_msg_url);

            // phoneUid is replaced by the stored udid only when that text is an integer; otherwise
            // the value set in onCreate stays.
            String storedUdid = dbHelper.getSystemInfoValue("ibg_udid");
			if(storedUdid!=null && selnotia.util.TextUtils.isInteger(storedUdid))
				this.phoneUid=storedUdid;
			
			AsyncHttpClient http = new AsyncHttpClient(this.session);
			
			// The parameter array gives each name before its value; the udid sent here was just
			// refreshed by getLoginStatus.
			http.postJson(
					url,
					new MsgShopDataCallback(this),
					new Object[] { "phone_uid", udid } 
			);			
		}
	}
	
	@Override
	public final boolean handleBackPress() {
		boolean ret = false;

		
		// Because lastBackPressTime starts at 0, the first press always falls outside the window.
		if( System.currentTimeMillis() - lastBackPressTime > this.getResources().getInteger(R.integer.back_press_time) ){
			Toast.makeText(this, this.getResources().getString(R.string.back_press_tips), Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();
		}
		else{
			this.finish();
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	protected void onActivityResult ( int requestCode, int resultCode, Intent intent ){
		Log.d(logTag, "onActivityResult - intent:"+intent);
		// A null intent, as when the chat screen closes without setting a result, ends here.
		if( intent==null ) return;
		else {
			Log.d("dbg", "onActivityResult: req:"+requestCode+" ret:"+resultCode+" intent:"+intent);
			// Request code 0 is the one onItemClick uses for the chat screen; only a true reply
			// extra redraws the list.
			if( requestCode==0 ){
				boolean replyBack = intent.getBooleanExtra("reply", false);
				
				if( replyBack ){
					shops.get(this.selectedPosition);
					this.shopAdapter.notifyDataSetChanged();
					
				}
				
			}			
		}
	}
	
	@Override public void onBackPressed() {
		// With user_start the press goes straight to the default handling; otherwise only after
		// handleBackPress has called finish.
		if( userStart ||  handleBackPress() ) super.onBackPressed();
    }
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these calls stay ahead of
        // it.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.msg_shop_list);
        
        // 获取传递参数
        intent=getIntent();
        
        this.app=(SelnotiaApplication) getApplication();
        
        // udid is whatever is set before getLoginStatus, which reloads it during the loadShops
        // call below.
        if( udid!=null ) app.setAttribute("phone_uid", udid);
        Log.d(logTag, "ibg_udid:"+udid);
        
        intent=getIntent();
        // The phone_uid extra wins; without it the current udid is used.
        String phoneUid=intent.getStringExtra("phone_uid");
        userStart=intent.getBooleanExtra("user_start", false);
        
        if( phoneUid==null) phoneUid=udid;
        this.phoneUid=phoneUid;
        
        Log.d(logTag, "phone_uid:"+this.phoneUid);
        
        // The session must exist before loadShops, because the HTTP client is built with it.
        this.session = new SelnotiaDbHelper(this);
        
    	shopList = (ListView)findViewById(R.id.list);
    	shopList.setOnItemClickListener( this );
    	
        loadingView=this.findViewById(R.id.loading);
        loadText=(TextView) this.findViewById(R.id.loadText);
        
        loadResultView=this.findViewById(R.id.load_result);
        retInfoText=(TextView) this.findViewById(R.id.ret_info);
        refreshView=this.findViewById(R.id.refresh);
        refreshView.setOnClickListener( new MsgShopRetryClickListener(this));
        
    	View titleArea=this.findViewById(R.id.title_area);
    	if( titleArea!=null ) titleArea.setVisibility(View.VISIBLE);
    	
    	View retBtn=this.findViewById(R.id.ret_btn);
    	
    	final TextView textView = (TextView)findViewById(R.id.inner_title);
    	if( textView!=null ) textView.setText("对话商家 | 与商家进行在线沟通");
    	
        if( retBtn!=null ){
        	retBtn.setOnClickListener( new MsgShopCloseClickListener(this));
        	// The return button is shown only when the screen was started with user_start.
        	if( this.userStart )
        		retBtn.setVisibility(View.VISIBLE);
        	else
        		retBtn.setVisibility(View.GONE);
        }
        
    	View listRefresh = this.findViewById(R.id.refresh_list);
    	if( listRefresh!=null ){
    		listRefresh.setVisibility(View.VISIBLE);
    		listRefresh.setOnClickListener( new MsgShopReloadClickListener(this) );
    	}
        
        loadShops();
        
        IntentFilter filter = new IntentFilter();
		// The receiver is registered only after the first load has been started.
		filter.addAction("android.intent.action.shop-client-order-notice");

		registerReceiver(orderNoticeReceiver, filter);
        
    }
    
    @Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
    	// Passes this user's phoneUid and the tapped shop's id, name and image id; request code 0
    	// ties the result to onActivityResult.
    	Intent intent = new Intent( this, HttpImActivity.class);
    			
		intent.putExtra("phone_uid", this.phoneUid);
				
    	selectedPosition=position;
    	ImageHolder2 shop=(ImageHolder2) shops.get(position);
    	
    	intent.putExtra("shop_id", shop.getShopId() );
    	intent.putExtra("shop_name", shop.getShopName() );
    	
    	intent.putExtra("img_id", shop.getImgId() );
    	
		// 进入图文聊天页面
		this.startActivityForResult(intent, 0);
		
	}
    
	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreate.
		unregisterReceiver(orderNoticeReceiver);
		super.onDestroy();
	}

	@Override 
	public void onResume(){
		// Reloads only when login changed since the last loadShops: after logging in elsewhere the
		// check turns true while loggedIn is false, so the list loads, and a return with login
		// unchanged sends nothing. If the user logged out while rows exist, the list is emptied
		// and loggedIn set false, so a later login loads again.
		super.onResume();
		
		boolean loginFlag = this.getLoginStatus();
		if( shops==null || shopAdapter==null || loginFlag ){
			if( loginFlag != this.loggedIn ){
				this.loadShops();
			}
		}
		else{
			shops.clear();
		    shopAdapter.notifyDataSetChanged();
		    this.loggedIn = loginFlag;
		}
		
	}
	
	
}
