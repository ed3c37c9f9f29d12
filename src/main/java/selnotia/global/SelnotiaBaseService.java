/*
 * Base service that loads device identity from the database and resolves shop names through a
 * local cache that the server refills. onCreate reads udid, safe_md5 and session_id. fetchShopInfo
 * posts to the shop-info URL and stores a successful reply under shop_info:<id>. loadShopInfo
 * reads that entry and starts a ShopInfoFetcher thread when it is missing or unreadable. As a
 * result, getShopName returns null for a shop until its info has been stored.
 */
package selnotia.global;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import selnotia.net.HttpUtil;
import selnotia.net.JsonPoster;
import selnotia.huashuo.R;

import org.json.JSONObject;

public class SelnotiaBaseService extends Service {
	
	protected selnotia.db.SelnotiaDbHelper database = null;
		
	public String logTag = "SelnotiaBaseService-TAG";
	
	public String udid = null;
	
	public String safeMd5 = null;
	
	public String sessionId = null;
	
	private JSONObject loadShopInfo( String shopId ){
		
		JSONObject shopInfo = null;
		
		// A non-numeric id returns null without touching the database or starting a fetch.
		if( !selnotia.util.TextUtils.isInteger(shopId) ){
			return shopInfo;
		}
		
		//从sqlite里读取商家信息.
		String shopJson = this.database.getSystemInfoValue("shop_info:" + shopId);
		if( shopJson != null ){			
			try{
				// Cached JSON that cannot be parsed is treated like a miss and so triggers a
				// fetch.
				shopInfo = new JSONObject(shopJson);
			}catch (Exception e) {				
			}
		}
		
		//本地没有缓存时在后台线程拉取
		if( shopInfo == null ){
			new ShopInfoFetcher(this, shopId).start();
		}
		
		return shopInfo;
	}
	
	public final JSONObject fetchShopInfo( String shopId ){
		String url = new HttpUtil(this).buildUrl(R.string.shop_info_url);
		
		Log.d( logTag, "url:" + url );
		
		JSONObject ret = null;
		
		JSONObject jsonObj = JsonPoster.postJson(
				url,
				"shop_id", shopId, "s_udid", this.udid,"s_id",this.sessionId
				);
		
		if( jsonObj != null ){
			try{
				// Only a reply whose ret is true is cached and returned. Any other reply, or an
				// exception, gives null.
				if( jsonObj.getBoolean("ret") ){
					// Inserts when the key is new and updates it otherwise, keeping one cached
					// entry per shop.
					if( this.database.getSystemInfoValue("shop_info:" + shopId) == null ){
						this.database.insertSystemInfo("shop_info:" + shopId, jsonObj.toString(), "");
					}else{
						this.database.updateSystemInfo("shop_info:" + shopId, jsonObj.toString(), "");
					}
					ret = jsonObj;
				}					
			}catch (Exception e) {
				Log.d( logTag,  "" + e.getLocalizedMessage());
			}
		}
						
		return ret;
	}
	
	public final String getShopName( String shopid ){
		String shopName = null;
		JSONObject shopInfo = this.loadShopInfo(shopid);
		if( shopInfo != null ){
			try{
				shopName =shopInfo.getString("name");
			}catch (Exception e) {				
			}
		}
		return shopName;
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		Log.d( logTag, "into onBind");
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.d( logTag, "into onCreate");
        
		this.database = new selnotia.db.SelnotiaDbHelper(this);
		
		String udidValue = this.database.getSystemInfoValue("ibg_udid");
		String safeMd5Value = this.database.getSystemInfoValue("safe_md5");		
		// udid, safe_md5 and the session all stay null unless both udid and safe_md5 are stored
		// and udid is not "0".
		if( udidValue == null || udidValue.equals("0") || safeMd5Value == null ){
			//基础数据不全时，不进行后面的操作
		}else{
			this.udid = udidValue;
		    this.safeMd5 = safeMd5Value;		    
		    Log.d( logTag, "get udid from sqlite,udid-value:" + udidValue + " safe_md5:" + safeMd5Value );

		    this.sessionId = this.database.getSystemInfoValue("session_id");
		}
		
		
	}	
	
}
