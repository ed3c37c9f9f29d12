/*
 * Request callback that stores the service path from a server reply and then signals readiness.
 * onResponse reads an optional "refresh" flag and saves the "val" string when "ret" is true, or
 * null otherwise, passing refresh to HttpUtil.saveServicePath. onRequestEnd notifies HttpUtil's
 * readyListener if one is set. onResponse and onRequestEnd both return false.
 */
package selnotia.net;

import android.util.Log;

import org.json.JSONObject;

import selnotia.http.RequestCallback;

final class ServicePathCallback implements RequestCallback
{
    final HttpUtil httpUtil;
    ServicePathCallback(HttpUtil httpUtil){
	this.httpUtil = httpUtil;
    }
    @Override
    public final void onRequestStart(){
    }
    @Override
    public final boolean onRequestEnd(JSONObject json_obj){
	if(httpUtil.readyListener != null)httpUtil.readyListener.onReady();
	return false;
    }
    @Override
    public final boolean onResponse(JSONObject json_obj){
	
	/**尝试获取refresh标志**/
	boolean refresh = false;
	try{
	    if(json_obj.has("refresh"))
		refresh = json_obj.getBoolean("refresh");
	}catch(Exception e){
	    e.printStackTrace();
	}
	
	/**保存服务器地址结果**/	    
	try{
	    // A missing "ret", or a missing "val" when ret is true, throws a JSONException that is
	    // caught below, so nothing is saved.
	    if(json_obj != null && json_obj.getBoolean("ret")){
		String js_val = json_obj.getString("val");
		boolean save_ret = httpUtil.saveServicePath(js_val,refresh);
		Log.d(HttpUtil.logTag,"saveServicePath-ret:"+save_ret);
	    }else{
		Log.d(HttpUtil.logTag,"json-str:"+json_obj);
		boolean save_ret = httpUtil.saveServicePath(null,refresh);
		Log.d(HttpUtil.logTag,"saveServicePath(null)-ret:"+save_ret);        		
	    }
	}catch(Exception e){
	    e.printStackTrace();
	    Log.d(HttpUtil.logTag,e.getLocalizedMessage());
	}
	return false;
    }
}
