/*
 * Downloads a URL with a plain GET into a file and reports the outcome as a string: "success",
 * "failed", "create new file failed!", or "http no ok! ErrorCode:" followed by the status. Each
 * call uses its own client, which is shut down when the call returns.
 */
package selnotia.net;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class FileDownloader {
	public static String logTag = "HttpDownBinFile-TAG";

	/**
	 * A status other than 200 returns before the body is read; for example 404 gives "http no ok!
	 * ErrorCode:404". Every exception ends as "failed".
	 */
	public static String downloadFile(String url,String fPath){
		HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);

    	try {
        	HttpResponse response = httpclient.execute(httpget);
         
        	StatusLine status = response.getStatusLine(); 

            int statuCode = status.getStatusCode(); 
    		
            if(statuCode != HttpStatus.SC_OK){	//返回码不是 200，错误
            	Log.d(logTag,"Error " + statuCode);
            	return "http no ok! ErrorCode:" + statuCode;
            }
    		
            // Get hold of the response entity (-> the data):
            HttpEntity entity = response.getEntity();
    		
            if (entity != null) {
                
                InputStream instream = null;  
                FileOutputStream fos = null;
                
                try{
                    instream = entity.getContent();
                   
                    File file = new File(fPath);
                    // The file is kept only while the process runs: deleteOnExit schedules it for
                    // removal when the virtual machine exits normally.
                    file.deleteOnExit();  //注册系统关闭退出后同步删除
                    if(!file.exists() && !file.createNewFile()){
	                	Log.d(logTag,"create new file failed!"); 
	                	return "create new file failed!";
	                }
                    // Opening without append truncates an existing file, so earlier content is
                    // overwritten.
                    fos = new FileOutputStream(file);
                    
                    Log.d(logTag,"available:" + instream.available());
                    
                    // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
                    // stream.
                    byte[] buffer = new byte[1024];
                    int nRead = 0;
                    do{	                    	
                            nRead = instream.read(buffer, 0, buffer.length);
                    	
	                	if (nRead > 0){
	                		 Log.d(logTag,"available:" + instream.available() + " len:" + nRead);
		                	 fos.write(buffer,0,nRead);
	                	}	
	                }while(nRead > 0); 
	                
	                fos.close();
	                instream.close();
	                
	                return "success";
                }catch(Exception e){
                	e.printStackTrace();
                	if(fos != null){
                		// Removes a partly written file, but only once the output stream has been
                		// opened.
                		new File(fPath).delete();
                	}
                	return "failed";
                }finally{
                	if(fos != null){
                		fos.close();
                	}
                	if(instream != null){
                		instream.close();
                	}
                	
                	// Consumes whatever content remains before the outer finally shuts the client
                	// down.
                	entity.consumeContent();
                }
            }else{
            	return "failed"; 
            }
    	}catch(Exception ioe){
    		Log.d(logTag, ioe.getLocalizedMessage() + "");
    		return "failed";
    	}finally{
    		httpclient.getConnectionManager().shutdown();
    	}
	}

}
