/*
 * Downloads an image with GET and decodes it to a Bitmap, returning null on failure. Each load
 * uses its own client with this object's timeouts and keeps it in clients while it runs, so
 * shutdownClients can shut down loads still in progress. loadBitmap removes and shuts down its own
 * client when it finishes.
 */
package selnotia.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.util.LinkedList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class ImageLoader {
	public static String logTag = "HttpImage-TAG";
	
	public int connectTimeout = 20000;
	public int readTimeout = 30000;
	/**
	 * 6,291,456 bytes, compared with the Content-Length the server declares.
	 */
	public int maxBytes = 6 * 1024 * 1024;//最大图片大小6MB
	
	LinkedList clients = new LinkedList();
	
	
	/**
	 * Returns null for a status other than 200, for an oversized or missing body, for any
	 * exception, or for data BitmapFactory cannot decode.
	 */
	public final Bitmap loadBitmap(String url){
		
		HttpGet httpget = new HttpGet(url);
		
		Bitmap rc_bitmap = null;
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		
		clients.add(httpClient);

		HttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParameters, readTimeout);

		httpClient.setParams(httpParameters );
		
		try{ 
			HttpResponse response = httpClient.execute(httpget);
		 
			StatusLine status = response.getStatusLine(); 

            int statuCode = status.getStatusCode(); 
    		
            if(statuCode != HttpStatus.SC_OK){	//返回码不是 200，错误
               	Log.d(logTag,"Error " + statuCode);
               	clients.remove(httpClient);
               	return rc_bitmap;
            }
    		
            // Get hold of the response entity (-> the data):
            HttpEntity entity = response.getEntity();
            
	        if (entity != null) {

	            InputStream instream = null;  
	            Bitmap decoded;
	             
	            try{
	                instream = entity.getContent();
	                
	                // getContentLength returns -1 when the length is unknown, so only a declared
	                // length above maxBytes is rejected; a body without a declared length is still
	                // decoded.
	                if( entity.getContentLength() > maxBytes  ){
	                	instream.close();
	                	clients.remove(httpClient);
	                	return rc_bitmap;
	                }
	                
	                decoded = BitmapFactory.decodeStream(instream);
	                
	                clients.remove(httpClient);
	                
	            }finally{
	                if(instream != null){
	                	instream.close();
	                }
	                entity.consumeContent();
	            }
	            
	            rc_bitmap = decoded;
	        }else{
	            	
	        	clients.remove(httpClient);
	        }
        	
    	}catch(Exception ex){
    		Log.d(logTag,ex.getLocalizedMessage() + "");
    		ex.printStackTrace();
    	    clients.remove(httpClient);
    	}finally{
    		clients.remove(httpClient);
    		httpClient.getConnectionManager().shutdown();
    	}
		
		return rc_bitmap;
		
	}
	
	/**
	 * Shuts down as many clients as the list held at the start, taking each from the head. If
	 * another thread empties the list first, remove throws, the exception is printed, and the loop
	 * goes on.
	 */
	public final void shutdownClients(){
		
		int count = clients.size();
		for(int i = 0;i < count; i++){
			try{
				 HttpClient http_client = (HttpClient)clients.remove();
				 
				 if(http_client != null){
					 http_client.getConnectionManager().shutdown();
				 }
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
}
