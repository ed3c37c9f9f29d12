/*
 * Fetches a URL with GET and parses the body as a JSON object, waiting up to 5 s to connect and 10
 * s for data. It returns null for any status other than 200 and for any exception, including a
 * body that is not a JSON object. The client is created per call and shut down before returning.
 */
package selnotia.net;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpJsonGetter {
	public static String logTag = "HttpGetJson-TAG";
    
	public static JSONObject getJson(String url){
		
		
		HttpGet httpget = new HttpGet(url);
		HttpResponse response = null;
		HttpClient httpclient = null;
		
		try{ 
			HttpParams httpParameters = new BasicHttpParams();
			
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5 * 1000);
            
            HttpConnectionParams.setSoTimeout(httpParameters, 10 * 1000);
            
			httpclient = new DefaultHttpClient(httpParameters);
			
			response = httpclient.execute(httpget);
            
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	String json_rsp = EntityUtils.toString(response.getEntity());
                JSONObject json_obj = new JSONObject(json_rsp);
                return json_obj;
            } else {
                return null;
            }
    		
    	}catch(Exception ex){
    		ex.printStackTrace();
    		// Logs the status line when a response arrived, as when parsing failed, and "null"
    		// when the request itself failed.
    		Log.d(logTag,"failed:" + (response != null ? response.getStatusLine().toString() : "null"));
            return null;
    	}finally{
    		if(httpclient != null){
    			httpclient.getConnectionManager().shutdown();
    		}
    	}
	}
}
