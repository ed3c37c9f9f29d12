/*
 * Posts URL-encoded form fields synchronously and parses a 200 reply as a JSON object, returning
 * null otherwise. The worker threads use it to request a new session after a session error.
 */
package selnotia.net;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Get text from server.
 */
public final class JsonPoster {
	/**
	 * Static and shared by every call in the process, so a change affects all later posts; values
	 * are in milliseconds.
	 */
	public static int connectTimeout = 20000; 
	public static int readTimeout = 30000; 
	public static String logTag = "HttpPostJson-TAG";

	/**
	 * kvs alternate names and values, each turned into a string (null becomes "null"). The pair
	 * loop runs before the try, so an odd count throws ArrayIndexOutOfBoundsException to the
	 * caller instead of returning null. A fixed testcode field is appended, and the body is
	 * encoded as UTF-8.
	 */
	public static JSONObject postJson(String url,Object... kvs){
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		
		for(int k = 0; k < kvs.length; k +=2 ){
			params.add(new BasicNameValuePair(kvs[k] + "", kvs[k + 1] + ""));
		}

		HttpPost httppost = new HttpPost(url);
		HttpResponse response = null;
		HttpClient httpclient = null;
		
		try{ 
			
			params.add(new BasicNameValuePair("testcode","测试内容编码"));
            
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,HTTP.UTF_8);

            httppost.setEntity(entity);
            
            HttpParams httpParameters = new BasicHttpParams();

            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);

            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);

            httpclient = new DefaultHttpClient(httpParameters);
            // Blocks the calling thread for the whole request.
            response = httpclient.execute(httppost);
            
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	String json_rsp = EntityUtils.toString(response.getEntity());
            	Log.d(logTag,json_rsp);
                JSONObject json_obj = new JSONObject(json_rsp);
                return json_obj;
            } else {
                return null;
            }
    		
    	}catch(Exception ex){
    		ex.printStackTrace();
    		// Any exception, including a body that is not a JSON object, returns null after
    		// logging the status line if one arrived.
    		Log.d(logTag,"failed:" + (response != null ? response.getStatusLine().toString() : "null"));
            return null;
    	}finally{
    		if(httpclient != null){
    			httpclient.getConnectionManager().shutdown();
    		}
    	}
	}
}
