/*
 * Uploads a file, with optional text fields, as a multipart POST on its own thread and hands the
 * JSON reply to a JsonCallback on that thread. The constructor builds the body from the
 * AsyncHttpClient's session fields. run sends it, checks the session, and on a session error
 * requests a new session before reporting ret=false. Failures go through handleRequestError,
 * falling back to a null result.
 */
package selnotia.net;

import android.util.Log;

import selnotia.huashuo.R;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class MultipartUploadThread extends Thread {
	
	AsyncHttpClient client; 
	MultipartEntity entity = null;
	HttpPost post = null;
	HttpResponse response = null;
	JsonCallback callback = null;
	
	/**
	 * extra_kvs alternate part names and values, sent as UTF-8 text parts. The session fields use
	 * the default charset, and a null session value is sent as "null". Any exception while
	 * building is only logged; response is still null at that point, so the log shows "null".
	 */
	public MultipartUploadThread(AsyncHttpClient ahc,String req_url,String file_name,
			File file,JsonCallback cb,String... extra_kvs){
		this.client = ahc;
		this.entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		this.callback = cb;
		this.post = new HttpPost(req_url);
		this.response = null;
		
		try{
			for(int i = 0;i < extra_kvs.length;i+=2){
				entity.addPart(extra_kvs[i],new StringBody(extra_kvs[i+1], Charset.forName("UTF-8")));
			}
			
			entity.addPart("testcode", new StringBody("测试内容编码", Charset.forName("UTF-8")));
			// the session fields every post carries, so the server knows whose file it is
			entity.addPart("s_id", new StringBody(client.sessionId + ""));
			entity.addPart("s_udid", new StringBody(client.udid + ""));
		
		    // The file part is added under the caller's property name after all the text parts.
		    FileBody bin = new FileBody(file);
		    entity.addPart(file_name, bin);
		    
		    post.setEntity(entity);
		    
		}catch(Exception e){
			e.printStackTrace();
            Log.e("HttpAsyn-TAG","failed:" + (response != null ? response.getStatusLine().toString() : "null"));
		}
	}
	
	@Override
	public final void run() {
		DefaultHttpClient httpClient = null;
		try{
			
			HttpParams httpParameters = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.

            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setConnectionTimeout(httpParameters,client.connectTimeout );
            HttpConnectionParams.setSoTimeout(httpParameters, client.readTimeout);
	      
			httpClient = new DefaultHttpClient(httpParameters);
			// Storing the client on the shared AsyncHttpClient lets its shutdown method reach this
			// request while it runs.
			client.httpClient = httpClient;
			
			response = client.httpClient.execute(post);
			
			// No Accept-Encoding header is sent, and the reply is read as it arrives, without the
			// gzip step the form posts use.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			    String json_rsp = EntityUtils.toString(response.getEntity());

			    Log.d("HttpAsyn-TAG",json_rsp);
			    
			    JSONObject json_obj = new JSONObject(json_rsp);
			    
			    // On a session error the upload is not repeated. A new session is requested
			    // synchronously with udid and safe_md5, and the callback gets ret=false with the
			    // session_refresh or session_timeout message, so the caller has to upload again.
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
			}else{
				Log.d("HttpAsyn-TAG","HttpPostJsonThread-http-status:" + response.getStatusLine().getStatusCode());
				callback.onResult(null);
			}
		}catch(Exception ex){
			// handleRequestError returns true once it has answered the callback; only otherwise is
			// a null result sent.
			if(client.handleRequestError(ex,callback) == false){
	            ex.printStackTrace();
	            Log.e("HttpAsyn-TAG","failed:" + (response != null ? response.getStatusLine().toString() : "null"));
	            callback.onResult(null);
	        }
		}finally{
			// Shuts down this thread's own client, even if client.httpClient now points at a newer
			// one.
			if(httpClient != null){
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
