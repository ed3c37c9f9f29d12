/*
 * Resolves the server host, builds request URLs from it, and updates that host from a lookup
 * service. A host stored in shared preferences takes precedence over the shop_service_host
 * resource. updateServerPath starts the lookup; saveServicePath stores a new host and, when asked,
 * logs the user out and shows a toast.
 */
package selnotia.net;

import android.content.Context;
import android.util.Log;

import selnotia.basic.UserHomeActivity;
import selnotia.http.HttpRequester;
import selnotia.http.RequestCallback;
import selnotia.huashuo.R;
import selnotia.util.SharedPrefsUtil;

public final class HttpUtil {

	public static String logTag = "HttpUtil-TAG";
	
	Context context = null;
	HttpRequester dnsUpdater = null; //域名更新器
	SharedPrefsUtil serverPathStore = null;
	ServiceReadyListener readyListener = null;
	RequestCallback dnsListener = new ServicePathCallback(this);// 域名更新回调
	
	
	public HttpUtil(Context context_v){
		
		context = context_v;
		
		serverPathStore = new SharedPrefsUtil(context,context.getString(R.string.remote_host_server_path_sec));
		
	}
	
	/**
	 * Returns null without a context; otherwise the stored remote_service_path, or the
	 * shop_service_host resource when none is stored.
	 */
	public final String getServerHost(){
		String rc_str = null;
		
		if(context == null){
			return rc_str;
		}
		
		rc_str = serverPathStore.getString(context.getString(R.string.remote_service_path));
		
        if(rc_str == null){
        	rc_str = context.getString(R.string.shop_service_host);
        }
		
		return rc_str;
	}
	
	
	public final String buildUrl(int resource_url_id){
		String req_url = null;
		
        if(resource_url_id > 0 && context != null){
	        req_url = "http://" + getServerHost() + context.getResources().getString(resource_url_id);
	        Log.d(logTag,"url:" + req_url);
        }
        
        return req_url;
	}
	
	/**
	 * When forceLogout is true and the path changed, updateServerPath must have run first, since
	 * this uses dnsUpdater's helper and handler. The toast is posted 500 ms later only if logout
	 * returns true. A null path removes the stored entry, so getServerHost falls back to the
	 * resource.
	 */
	final boolean saveServicePath(String service_path,boolean forceLogout){
		boolean rc = false;
		
		Log.d(logTag,"into  saveServicePath path：" + service_path + " needLogin:" + forceLogout);
		
		String old_url = getServerHost();
		
		if(old_url.equals(service_path) == false && service_path != null){
			Log.d(logTag,"get new-server-url:" + service_path + " old:" + old_url);

			if(forceLogout == true && UserHomeActivity.logout(dnsUpdater.getDbHelper())){
				dnsUpdater.handler.postDelayed(new ToastRunnable(this),500);
			}
		}
		
		if(service_path != null){
		   rc =  serverPathStore.putString(context.getString(R.string.remote_service_path),service_path);
		}else{
		   rc =  serverPathStore.remove(context.getString(R.string.remote_service_path));
		}
		
		Log.d(logTag,"save new-url:" + service_path + " old-url:" + old_url);
		
		return rc;
	}

    public final void updateServerPath(){
        Log.d(logTag,"into  updateServerPath");
        
        readyListener = null;
		
		// Each call makes a new requester and sends key=ibg_kind; the reply goes to dnsListener.
		dnsUpdater = new HttpRequester(context);
		
		dnsUpdater.setCallback(dnsListener);// 域名更新回调
    	
    	String post_url = context.getString(R.string.remote_service_dns_url);
    	
    	dnsUpdater.request(post_url,new Object[]{"key",context.getString(R.string.ibg_kind)});
    }
	
}
