/*
 * Sends a prepared list of form fields as a UTF-8 URL-encoded POST on its own thread and delivers
 * the parsed JSON reply to a JsonCallback on that thread. It asks for gzip, unwraps a gzip reply
 * before reading it, and handles a session error by requesting a new session and reporting
 * ret=false. Connection failures go through the AsyncHttpClient's handleRequestError; other
 * failures and non-200 replies give the callback null.
 */
package selnotia.net;

import android.util.Log;

import selnotia.huashuo.R;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class PostJsonThread extends Thread {
	
	AsyncHttpClient client;
	JsonCallback callback = null;
	String url = null;
	List params = null;
	
	public PostJsonThread(AsyncHttpClient ahc,String url,List params,JsonCallback cb){
		this.client = ahc;
		this.url = url;
		this.params = params;
		this.callback = cb;
	}
	
	@Override
	public final void run() {
		
		// Clearing the shared error here drops a "udid-err" left by an earlier request as soon as
		// a new post starts; this run may set it again.
		client.error = null;

		Log.d("HttpAsyn-TAG","into HttpPostJsonThread run");
		HttpPost httppost = new HttpPost(url);
        HttpResponse response = null;
        DefaultHttpClient httpClient = null;
        
        try {
            // 3.将参数字符串传入一个Entity对象
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                    HTTP.UTF_8);

            // 4.设置httppost对象的实体
            // 将要传递的数据交给HttpPost对象
            httppost.setEntity(entity);
            
            // Timeouts come from the AsyncHttpClient at run time, not at construction.
            HttpParams httpParameters = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            

            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setConnectionTimeout(httpParameters, client.connectTimeout);
            HttpConnectionParams.setSoTimeout(httpParameters, client.readTimeout);

            httpClient = new DefaultHttpClient(httpParameters);
            // Published so AsyncHttpClient.shutdown can close this request's connections; a later
            // thread overwrites it.
            client.httpClient = httpClient;
            httppost.setHeader("Accept-Encoding","gzip, deflate");
            

            response = client.httpClient.execute(httppost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	// Must come before EntityUtils.toString, which would otherwise read the compressed
            	// bytes as text.
            	AsyncHttpClient.decompressResponse(response);
                String json_rsp = EntityUtils.toString(response.getEntity());

                Log.d("HttpAsyn-TAG","ret-len:" + json_rsp.length());
                Log.d("HttpAsyn-TAG","ret-json:" + json_rsp);
                
                JSONObject json_obj = new JSONObject(json_rsp);
                
                // A session error is not retried. The new session is fetched synchronously on this
                // thread and saved, then the caller gets ret=false with the session_refresh or
                // session_timeout message and has to post again.
                if(AsyncHttpClient.isSessionValid(json_obj)){
			    	callback.onResult(json_obj);
			    }else{
			    	//发起重新登陆请求
			        String req_url = client.sessionUrl;
			        
                    JSONObject json_rsp2 = JsonPoster.postJson( req_url,
                    		"udid", client.udid, "safe_md5", client.safeMd5);
                    
                    String msg = null;
                    
                    if(client.saveSession(json_rsp2)){
			        	msg = client.app.getContext().getString(R.string.session_refresh);	
			        }else{
			        	msg = client.app.getContext().getString(R.string.session_timeout);
			        }
                    
                    JSONObject new_json = new JSONObject();
					try{
						new_json.put("ret", false);
		                new_json.put("msg", msg);
					}catch(Exception e){

					}
					
					callback.onResult(new_json);
			    }

            } else {
            	// Non-200 statuses are only logged; the callback sees null, not the status.
            	Log.d("HttpAsyn-TAG","HttpPostJsonThread-http-status:" + response.getStatusLine().getStatusCode());
                callback.onResult(null);
            }
        }  catch(Exception ex){
        	// This also catches a body that is not a JSON object; while the device is offline,
        	// even that is reported as a connection failure.
        	if(client.handleRequestError(ex,callback) == false){
	            ex.printStackTrace();
	            Log.d("HttpAsyn-TAG","failed:" + (response != null ? response.getStatusLine().toString() : "null"));
	            callback.onResult(null);
        	}
        } finally {
        	// Only this thread's client is shut down here.
        	if (httpClient != null) {
        		httpClient.getConnectionManager().shutdown();
        	}
        }

	}
}
