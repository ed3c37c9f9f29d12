/*
 * Background service that polls the server for new shop messages and order replies and turns them
 * into broadcasts or system notifications. onCreate builds one shared Notification, opens the
 * database, reads phone_uid from the application attributes and starts an order-poll thread and a
 * message-poll thread. checkNewMessages and checkNewOrders each post a stored high-water mark
 * (max_msgid or last_order_time) along with the uid and session. Each walks the returned list from
 * last to first and saves the largest id or time seen. Both reuse the same Notification object and
 * notificationId counter, and onStart can replace the uid and session.
 */
package selnotia.global;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;

import selnotia.basic.HttpImActivity;
import selnotia.basic.MyOrderInfoActivity;
import selnotia.db.SelnotiaDbHelper;
import selnotia.net.HttpUtil;
import selnotia.net.JsonPoster;
import selnotia.util.ObjectStore;
import selnotia.huashuo.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgCenterService extends SelnotiaBaseService {
	
	
	public static String logTag2 = "MsgCenterService - TAG";
	
	public static int msgCounter = 0;
	
	protected NotificationManager  notificationManager = null;
		
	protected PendingIntent pendingIntent = null;
	
	protected Notification notification = null;	
	
	protected Intent orderIntent = null;	 
	
	/**
	 * Runs from 0 to 9999 and wraps: at 9999 the next id is (9999+1)%10000 = 0. Each posted
	 * notification takes the next value, so older ones stay until the counter comes round again.
	 */
	protected int notificationId = 0;
	

	/**
	 * A second helper, separate from the base class's database. onCreate creates it only when it
	 * is still null.
	 */
	selnotia.db.SelnotiaDbHelper database2 = null;
	
	
	/**
	 * Every assignment in this class checks isInteger first, so this holds either a numeric string
	 * or null.
	 */
	String phoneUid = null;
	
	String sessionId3 = null;
	
	

	int    shortDelayMs = 5 * 1000; //5秒
	int    longDelayMs  = 5 * 60 * 1000; //5分钟
	
	selnotia.net.AsyncHttpClient httpClient = null;
	
	int retryDelayMs = 5 * 1000;//5秒
	int timeoutMs = 5 * 1000;   //5秒
	int idleDelayMs = 30 * 60 * 1000;//半小时
	
	String sessionKey = null;
	
	SelnotiaApplication app = null;
	
	
	/**
	 * Fills in the uid and session from the database only when they are missing. Both polls call
	 * it first, so a uid stored after startup is picked up.
	 */
	private final void ensurePhoneUid(){
		if( phoneUid == null ){		  /* 如果不存在uid，向数据库获取一下  */		
			String myUid = this.database2.getSystemInfoValue("ibg_udid");
			if( myUid != null && selnotia.util.TextUtils.isInteger(myUid) ){
				phoneUid = myUid;				
			}
		}
		// Without a session from onStart, the stored one is sent as s_id.
		if( sessionId3 == null ){
			sessionId3 = this.database2.getSystemInfoValue("session_id");
		}
	}
	
	
	public final void checkNewMessages(){
		ensurePhoneUid();
		
		// Without a valid uid, the method returns before any network call, so max_msgid stays
		// unchanged.
		if( this.phoneUid == null ){
			Log.d(logTag2,"recv-msg,but phone_uid=" + this.phoneUid);
			
			return;
		}
						
		String maxMsgId = this.database2.getSystemInfoValue("max_msgid");
		
		// A missing or non-numeric max_msgid starts the mark at 0, but the raw string is still
		// what gets sent as min_msgid.
		int maxMsgIdInt = 0; 
		if( selnotia.util.TextUtils.isInteger(maxMsgId) ){
			maxMsgIdInt = Integer.parseInt(maxMsgId);
		}
		
		String url = new HttpUtil(this).buildUrl(R.string.get_user_msg_url);
		
		JSONObject result = JsonPoster.postJson( url, 
				              "phone_uid",this.phoneUid,
				              "min_msgid", maxMsgId,
				              "s_id",sessionId3,
				              "s_udid", this.udid);
		
		Log.d(logTag2,"rev-msg-json-ret:" + result );
		
		if( result != null ){
			
			try{
				
				if( result.getBoolean("ret") ){
										
					// Records shops already handled in this call, so each shop triggers at most
					// one broadcast or notification per poll, however many messages it sent.
					ObjectStore notifiedShops = new ObjectStore();
					
					JSONArray msgList = result.getJSONArray("list");
					
					Log.d( logTag2, "list-size:" + ( msgList != null? msgList.length() : 0) );
					
					
					if( msgList != null && msgList.length() > 0 ){
						
						int len = msgList.length();
						
						// The loop keeps the maximum id whatever the order of the list: ids 7, 12,
						// 9 leave maxMsgIdInt at 12.
						for( int i = len - 1;i >= 0;i-- ){
							JSONObject theMsg = msgList.getJSONObject(i);
							if( theMsg != null ){
								String msgId = theMsg.getString("msg_id");
								if( selnotia.util.TextUtils.isInteger(msgId) ){
									int msgIdInt = Integer.parseInt(msgId);
									if( maxMsgIdInt < msgIdInt ){
										maxMsgIdInt = msgIdInt;
									}
								}
								
								String userMsg = theMsg.getString("msg");
								String fromWho = theMsg.getString("from");
								theMsg.getString("save_time");
								String shopId = theMsg.getString("shop_id");
								
								this.database2.hasImMessage(msgId);
								// Only messages from a shop lead to a broadcast or notification.
								// Every message, though, can still raise the saved mark.
								if( fromWho.equals( "shop" ) ){
									if( notifiedShops.get(shopId) == null ){
										notifiedShops.put(shopId, "");
										
										Log.d( logTag2,  "shop_id:" + shopId );
										//如果消息通知对象，则发出notitify消息.
										if( userMsg != null && this.phoneUid != null ){
											try{
												// When the application holds a value under
												// shop_im:<uid>, the message is sent as a broadcast
												// instead of a notification.
												String uiExist = (String)(this.app.getAttribute("shop_im:" + this.phoneUid));
												if( uiExist != null ){
													Log.d( logTag2, "into HandleShopImMsg-uiExist" );
													Intent msg  = new Intent("com.selnotia.user.shop_im_msg");
													msg.putExtra("shop_id",shopId);
													msg.putExtra("phone_uid", this.phoneUid );
													msg.putExtra("msg", userMsg);
													this.sendBroadcast(msg);
												}else{
													Log.d( logTag2, "into notification" );									
													
													Intent orderIntent2 = new Intent( MsgCenterService.this,HttpImActivity.class);
													orderIntent2.putExtra("shop_id",shopId);
													orderIntent2.putExtra("phone_uid", this.phoneUid );
													orderIntent2.putExtra("msg", userMsg);
													orderIntent2.putExtra("notify",true);
																		            
														            
													// The request code equals the id that the
													// notification receives a few lines below. Each
													// notification therefore gets its own PendingIntent,
													// and FLAG_UPDATE_CURRENT does not overwrite the
													// extras of the previous one.
													pendingIntent = PendingIntent.getActivity(  
																this.getApplicationContext(),  
													            (this.notificationId+1)%10000, 
													            orderIntent2,  
													            PendingIntent.FLAG_UPDATE_CURRENT  
													            ); 
																
													// getShopName returns null on a cache miss (it
													// starts a background fetch instead), so the shop id
													// is used in the label.
													String userName = MsgCenterService.this.getShopName(shopId);
													if( userName == null ){
														userName = "商家(ID:" + shopId + ")";
													}
																		            
																
													String notificationText = "来自" + userName
															  +"的消息：" + userMsg;
																
													// The shared Notification is changed in place, and
													// notify posts its current text and intent under the
													// new id.
													notification.setLatestEventInfo(this.getApplicationContext(), 
																           "商家信息", 
																            notificationText,
																            pendingIntent);  
													
													notification.tickerText = "商家信息" ;  
													
													this.notificationId = (this.notificationId + 1)%10000;
													
													this.notificationManager.notify(notificationId, notification);
												}
											}catch (Exception e) {
												Log.d( logTag2,  "" + e.getLocalizedMessage());
											}
										}
									}
								}								
								
							}
						}
					}
					
					// Saved only after the whole list has been processed. An exception earlier in
					// the loop jumps past this line, so the same batch is requested again on the
					// next poll.
					this.database2.saveSystemInfo("max_msgid", "" + maxMsgIdInt, "");
					
				}
				
			}catch (Exception e) {
				Log.d( logTag2,  "" + e.getLocalizedMessage());
			}
			
		}
		
		
	}
	
	
	/**
	 * Unlike checkNewMessages, this posts even when phoneUid is still null after ensurePhoneUid.
	 */
	final void checkNewOrders(){
		
		int maxOrderTimeInt = 0;
		
		String lastOrderTime = this.database2.getSystemInfoValue("last_order_time");
		if(selnotia.util.TextUtils.isInteger(lastOrderTime) ){
			maxOrderTimeInt = Integer.parseInt(lastOrderTime);
		}
				
		String url = new HttpUtil(this).buildUrl(R.string.get_last_order_url);
		
		ensurePhoneUid();
		JSONObject result = JsonPoster.postJson( url, 
				              "phone_uid",this.phoneUid,
				              "last_time", lastOrderTime,
				              "s_id",sessionId3,
				              "s_udid", this.udid);
		
		Log.d(logTag2,"rev-" + phoneUid + "-order-ret-json:" + result );
		
		if( result == null ){
			return;
		}
		
		try{
			
			if( result.getBoolean("ret") ){
				

				JSONArray orderList = result.getJSONArray("list");
				
				Log.d( logTag2, "list-size:" + ( orderList != null? orderList.length() : 0) );
				
				if( orderList != null && orderList.length() > 0 ){
					
					int len = orderList.length();
					
					for( int i = len - 1;i >= 0;i-- ){
						JSONObject theOrder = orderList.getJSONObject(i);
						if( theOrder != null ){
							String orderId = theOrder.getString("order_id");
							theOrder.getString("reply_time");
							String shopId = theOrder.getString("shop_id");
							
							//记录最新的订单回复时间.
							int replyTimeInt = theOrder.getInt("reply_time");
							if( maxOrderTimeInt < replyTimeInt ){
								maxOrderTimeInt = replyTimeInt;
							}
							
							boolean refused = theOrder.getBoolean("refuse");
							
							String statusText = refused ? "拒绝了" : "接受了";
							
																
							// Each order in the list produces its own notification; there is no
							// grouping by shop here.
							this.orderIntent = new Intent( this,MyOrderInfoActivity.class);
							
							orderIntent.putExtra("shop_id",shopId);
							orderIntent.putExtra("order_id", orderId );
							orderIntent.putExtra("notify",true);
							
							this.pendingIntent = PendingIntent.getActivity(  
										this.getApplicationContext(),  
							            (this.notificationId+1)%10000, 
							            orderIntent,  
							            PendingIntent.FLAG_UPDATE_CURRENT  
							            );  											            
							
							String notificationText = theOrder.getString("user") 
									                  + "：商家“" + theOrder.getString("shop_name") + "”"
									                  + statusText 
									                  + "您的￥" + theOrder.getString("money") + "订单";
							
							this.notification.setLatestEventInfo(this.getApplicationContext(), 
									           "订单状态提醒", 
									            notificationText,
									            this.pendingIntent);  
				 															         
				            this.notification.tickerText = "订单状态提醒" ;  
				            
				            this.notificationId = (this.notificationId + 1)%10000;
				            
				            this.notificationManager.notify(notificationId, this.notification);				            						
							
						}						
					}
					
				}
				
				// The mark moves only forward: with stored 100 and reply times 90 and 120, 120 is
				// saved.
				this.database2.saveSystemInfo("last_order_time", "" + maxOrderTimeInt, "");
				
			}
			
		}catch (Exception e) {
			Log.d( logTag2,  "" + e.getLocalizedMessage());
		}
		
	}
	
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		Log.d( logTag2, "into onBind");
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d( logTag2, "into onCreate");
        
		// The Notification is created once here with lights, sound, vibration and auto-cancel.
		// Each later poll reuses these settings and changes only the text, ticker and intent.
		this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        
        notification = new Notification(R.drawable.ic_launcher,"新订单提醒",System.currentTimeMillis());  
        notification.ledARGB = Color.GREEN;
        notification.ledOffMS = 1000; //闪烁时间间隔
        notification.ledOnMS = 300; //闪烁时长
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;  
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Android reads this as alternating off/on durations in milliseconds: wait 0, vibrate 100,
        // pause 200, vibrate 300.
        long[] vibrates = {0,100,200,300};
        notification.vibrate = vibrates;
        
        database2 = ( database2 == null? new SelnotiaDbHelper(this) : database2);
        this.httpClient = new selnotia.net.AsyncHttpClient(this.database2);
        
        // A stored uid that is not numeric is discarded, and ensurePhoneUid can later fill it from
        // the database.
        phoneUid = (String)((SelnotiaApplication)this.getApplication()).getAttribute("phone_uid");
        if( phoneUid != null && !selnotia.util.TextUtils.isInteger(phoneUid)){
        	phoneUid = null;
        }
        
        app = (SelnotiaApplication)this.getApplication();
        // The poll threads are started last, once database2, httpClient, phoneUid and app have
        // been assigned.
        new OrderPollThread(MsgCenterService.this).start();
        new MessagePollThread(MsgCenterService.this).start();
	}	
	
	@Override
	public void onDestroy() {
		Log.d( logTag2, "into onDestroy!");
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
	    Log.d( logTag2, "into onStart");
		if( intent == null ){
			return ;
		}
		
		// Intents carrying any op extra are ignored by this method.
		String op = intent.getStringExtra("op");
		if( op != null ){
			return ;
		}
					
		String myUid = intent.getStringExtra("phone_uid"); 
		if( myUid != null ){
			if( selnotia.util.TextUtils.isInteger(myUid) ){
				phoneUid = myUid;
			}			
			Log.d( logTag2,  "onStart-intent-shopid:" + phoneUid );
			// The session is replaced whenever a phone_uid extra is present, even by null. A null
			// session is then refilled from the database by ensurePhoneUid.
			this.sessionId3 = intent.getStringExtra("session_id");
		}
	}		
	
}
