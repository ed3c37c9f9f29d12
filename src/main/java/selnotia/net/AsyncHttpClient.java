/*
 * Sends form posts and multipart uploads to the app's server on new worker threads, attaching the
 * session id and device udid kept in the database helper. Each post method reloads those values
 * with loadSession, builds the parameter list, and starts a PostJsonThread or
 * MultipartUploadThread that hands the parsed JSON reply to a JsonCallback on that worker thread.
 * The threads read the timeouts from here and store their client in httpClient. They call
 * isSessionValid on each reply and, on a session error, refresh the session through saveSession
 * before reporting failure. handleRequestError turns connection failures into a ret=false reply.
 */
package selnotia.net;

import android.content.Context;
import android.util.Log;

import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import selnotia.util.NetworkUtils;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class AsyncHttpClient {
	
	/**
	 * Milliseconds to connect (60 s) and to wait for data (600 s). Each worker thread reads them
	 * when it runs, so a change affects threads not yet started.
	 */
	public int connectTimeout = 60000; 
	public int readTimeout = 10 * 60000; 
	
	private final boolean enabled = true;

	/**
	 * Source of the stored session values and of the Context. With a null helper the constructor
	 * loads nothing and httpUtil stays null, so the post methods need a non-null one.
	 */
	protected SelnotiaDbHelper app = null;
	
	protected String sessionId = null;
	protected String udid = null;
	protected String safeMd5 = null;
	
	protected String shopHost = null;
	protected String sessionUrl = null, udidUrl = null;
	
	/**
	 * Set to "udid-err" by saveSession when the server rejects the udid; cleared by loadSession
	 * and at the start of each PostJsonThread run.
	 */
	public String error = null;
	
    protected String ibgKind;
	protected String version;
	
	/**
	 * Client of the most recently started worker thread, overwritten by every run; shutdown acts
	 * only on this one.
	 */
	protected DefaultHttpClient httpClient = null;
	protected HttpUtil httpUtil = null;
	/**
	 * One of "2G/3G", "wifi" or "no", refreshed by updateNetStatus before each form post.
	 */
	protected String netStatus;

	public AsyncHttpClient(SelnotiaDbHelper _app){
		app = _app;
		if(app != null){
			loadSession();
			httpUtil = new HttpUtil(app.getContext());
			shopHost = app.getContext().getString(R.string.shop_service_host);
			ibgKind = app.getContext().getString(R.string.ibg_kind);
	
			version = app.getContext().getResources().getString(R.string.version);
	
			// Both URLs are resolved once here from the server host stored at that moment; a later
			// host change does not update these strings.
			sessionUrl = httpUtil.buildUrl(R.string.get_sessionid_url);
            udidUrl = httpUtil.buildUrl(R.string.phone_user_udid_url);
		}
	}

	/**
	 * Replaces the entity with a gzip-decompressing wrapper when any Content-Encoding element is
	 * gzip. An entity with no encoding header, or with another encoding, is left as it is.
	 */
	protected static void decompressResponse(final HttpResponse response) {
	    final HttpEntity entity = response.getEntity();
	    final Header encoding = entity.getContentEncoding();
	    if (encoding != null) {
	        for (HeaderElement element : encoding.getElements()) {
	            if (element.getName().equalsIgnoreCase("gzip")) {
	                response.setEntity(new GzipDecompressingEntity(entity));
	                Log.d("HttpAsyn-TAG","decode rsp from gzip!");
	            }
	        }
	    }
	} 
	
	/**
	 * Returns false only when ret is false and msg equals "session_error". A null object, a
	 * missing ret, or ret=false without msg all count as valid, because the JSON exception is
	 * caught while rc is still true.
	 */
	public static final boolean isSessionValid(JSONObject _json){
		
		boolean rc = true;
		
    	try{
    		
    		if(_json != null && _json != null  ){
    			if(_json.getBoolean("ret") == false ){
						String msg = _json.getString("msg");
						if(msg != null && msg.equals("session_error")){
							rc = false;
						}
					}
    		}
    		
		}catch(Exception e_s){
    		Log.d("HttpAsyn-TAG", e_s.getLocalizedMessage() + "");
    	}
		
		return rc;
	}

	/**
	 * Rereads the session fields from the database on every request, so a session saved by
	 * saveSession on a worker thread is picked up by the next call.
	 */
	private void loadSession(){
		error = null;
		
		sessionId = app.getSystemInfoValue("session_id");
		udid = app.getSystemInfoValue("ibg_udid");
		safeMd5 = app.getSystemInfoValue("safe_md5");
	}
	
    /**
     * Maps the network type to a label: -1 gives "no", 1 gives "2G/3G", any other value gives
     * "wifi". With no helper or context, netStatus keeps its last value.
     */
    private void updateNetStatus(){
    	if(app != null && app.getContext() != null){
			int conn_type = NetworkUtils.getNetworkType(app.getContext());
			
			if(conn_type != -1){
				if(conn_type == 1){
					netStatus = "2G/3G";
				}else{
					netStatus = "wifi"; 
				}
			}else{
				netStatus = "no";
			}
		}
    }
    
	public final SelnotiaDbHelper getApp(){
		return app;
	}
	
	public final Context getContext(){
		return app != null ? app.getContext() : null;
	}
	
	/**
	 * Keys and values in _kvs alternate, and each is turned into a string, so null becomes "null";
	 * an odd count throws ArrayIndexOutOfBoundsException. For example ("page", 2) sends page=2,
	 * followed by the fixed testcode, s_id, s_udid, s_ibg_kind, s_ibg_ver and s_net_status fields.
	 * The call returns at once, and the callback runs later on the worker thread.
	 */
	public final void postByResource(final int _resource,final JsonCallback _cb,Object... _kvs){
		loadSession();
		updateNetStatus();
	    
		List<BasicNameValuePair > params = new ArrayList<BasicNameValuePair>();    
		for(int k = 0; k < _kvs.length; k +=2 ){
			params.add(new BasicNameValuePair(_kvs[k] + "", _kvs[k + 1] + ""));
		}
		
		params.add(new BasicNameValuePair("testcode","测试内容编码"));
    	
		params.add(new BasicNameValuePair("s_id",sessionId));
		
		params.add(new BasicNameValuePair("s_udid",udid));
	
		params.add(new BasicNameValuePair("s_ibg_kind", ibgKind));
		params.add(new BasicNameValuePair("s_ibg_ver", version));
	    params.add(new BasicNameValuePair("s_net_status",netStatus));
		
		String req_url = httpUtil.buildUrl(_resource);
        
		PostJsonThread t = new PostJsonThread(this, req_url, params, _cb);
		
		t.start();
        
	}
	
	/** Told the HTTP status and the body of a reply: 200 and the JSON text, or 0 and null on failure. */
	public interface Callback {
		public void onAfterRequest(int statusCode, String content);
	}
	
	public final void postByResource(final int _resource,final Callback _cb,Object... _kvs){
		postByResource(_resource, new StatusCallback(_cb), _kvs);
	}
	
	/**
	 * Adapts a Callback to JsonCallback. Any non-null reply is reported as status 200 with its
	 * JSON text, including a ret=false object built after a session error or connection failure.
	 */
	static final class StatusCallback implements JsonCallback {
		final Callback callback;
		
		StatusCallback(Callback cb){
			callback = cb;
		}
		
		@Override
		public void onResult(JSONObject _rsp){
			callback.onAfterRequest(_rsp != null ? 200 : 0, _rsp != null ? _rsp.toString() : null);
		}
	}
	
	/**
	 * Same parameter handling as postByResource, but posts to a URL given in full instead of one
	 * built from a resource.
	 */
	public final void postJson(String _req_url,final JsonCallback _cb,Object... _kvs){
		loadSession();
		updateNetStatus();
		
		List<BasicNameValuePair > params = new ArrayList<BasicNameValuePair>();    
		for(int k = 0; k < _kvs.length; k +=2 ){
			params.add(new BasicNameValuePair(_kvs[k] + "", _kvs[k + 1] + ""));
		}
		
		params.add(new BasicNameValuePair("testcode","测试内容编码"));
    	
		params.add(new BasicNameValuePair("s_id",sessionId));
		
		params.add(new BasicNameValuePair("s_udid",udid));
	
		params.add(new BasicNameValuePair("s_ibg_kind", ibgKind));
		params.add(new BasicNameValuePair("s_ibg_ver", version));
	    params.add(new BasicNameValuePair("s_net_status",netStatus));
		
		PostJsonThread t = new PostJsonThread(this, _req_url, params, _cb);
		
		t.start();
        
	}
	
	/**
	 * Unlike the form posts, this does not refresh netStatus, and the upload carries only s_id and
	 * s_udid, not the kind, version or network fields.
	 */
	public final void uploadFile(String _req_url,String filePropertyName,File upFile,final JsonCallback _cb,String... _extra_kvs){
		loadSession();
		MultipartUploadThread t = new MultipartUploadThread(this, _req_url, filePropertyName, upFile, _cb, _extra_kvs);
		t.start();
	}
	
	/**
	 * Behaves like uploadFile: both start a MultipartUploadThread and return at once.
	 */
	public final void uploadFileAsync(String _req_url,String filePropertyName,File upFile,final JsonCallback _cb,String... _extra_kvs){
		loadSession();
		MultipartUploadThread t = new MultipartUploadThread(this, _req_url, filePropertyName, upFile, _cb, _extra_kvs);
		t.start();
	}
	
	/**
	 * Shuts down the connection manager of the client held in httpClient, closing that request's
	 * connections; clients of earlier threads are untouched.
	 */
	public final void shutdown(){
		if(httpClient != null){
            httpClient.getConnectionManager().shutdown();
            Log.d("HttpAsyn-TAG","connect shutdown!");
        }
		
	}

	/**
	 * Returns true when it has already answered jc with a ret=false reply. One message covers
	 * refused connections, unknown hosts, or any exception while the device has no network (type
	 * -1); a second covers connect timeouts. Any other exception returns false and leaves
	 * reporting to the caller.
	 */
	protected final boolean handleRequestError(Exception ex,JsonCallback jc){
		boolean rc = true;
		
		if(ex instanceof HttpHostConnectException || ex instanceof java.net.ConnectException
                || ex instanceof UnknownHostException ||
				NetworkUtils.getNetworkType(app.getContext()) == -1 ){
        	
            ex.printStackTrace();
            
            JSONObject new_json = new JSONObject();
            
            try{
        	    new_json.put("ret", false);
                new_json.put("msg", "无法联网");
            }catch(Exception e){

            }
            
            jc.onResult(new_json);

        }else if(ex instanceof ConnectTimeoutException){
        	
        	ex.printStackTrace();
            
            JSONObject new_json = new JSONObject();
            
            try{
        	    new_json.put("ret", false);
                new_json.put("msg", "网络繁忙");
            }catch(Exception e){

            }
            
            jc.onResult(new_json);
        }else{
        	rc = false;
        }
		
		return rc;
	}
	
	/**
	 * Handles the reply to the session refresh request. With ret true it stores session_id in
	 * memory and in the database and returns true. With ret false it deletes login_phone, ibg_udid
	 * and session_id from the database, sets error, and returns false. A null reply, or a missing
	 * ret or session_id, returns false after logging.
	 */
	final boolean saveSession(JSONObject json_rsp){
		boolean rc = false;
		
		if(json_rsp != null){
    	    try{
    		    Log.d("HttpAsyn-TAG","session-id-json:" + json_rsp);
 
    		    if(json_rsp != null && json_rsp.getBoolean("ret") != false){
    		       sessionId = json_rsp.getString("session_id");
    		       app.saveSystemInfo("session_id",sessionId,"");
    		       rc = true;
    		    }else if(json_rsp != null && json_rsp.getBoolean("ret") == false){
    		    	if(app.getSystemInfoValue("login_phone") != null){
    		    		app.deleteSystemInfo("login_phone");
    		    	}
    		    	
    		    	app.deleteSystemInfo("ibg_udid");
    		    	app.deleteSystemInfo("session_id");
    		    	
    		    	error = "udid-err";
    		    }
    		}catch(Exception e){
    			Log.e("HttpAsyn-TAG",e.getLocalizedMessage() + "");
    		}
		}		
		
		return rc;
	}
	
}
