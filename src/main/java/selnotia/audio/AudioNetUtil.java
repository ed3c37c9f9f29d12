package selnotia.audio;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import selnotia.huashuo.R;
import selnotia.net.FileDownloader;
import selnotia.net.HttpUtil;
import selnotia.util.AppStorage;

import java.io.File;

/**
 * Downloads, caches and copies audio under the AUDIO_DIR folder of app storage, each file named by
 * its id plus AudioRecorder.FILE_EXT.
 */
public final class AudioNetUtil{

	public static String TAG = "AudioNetUtil-TAG";
	public static String AUDIO_DIR = "audio_net";
	
	Context context = null;
	public AudioNetUtil(Context ctx){
		context = ctx;
	}
	
	
	 /**
	   * 　把音频文件后缀名修改为audioId形式
	   */
	  public static String renameWithId(String file,long audioId){
		  String ret = null;
		  
		  do{
			  if(file == null || audioId < 0)
				  break;
			  
			  File afile = new File(file);
			  if(!afile.exists())
				  break;
			  
			  // Only a path with exactly one dot is renamed, so a dot in a directory name gives
			  // null; id 42 turns "/a/tmp_1.bgamr" into "/a/tmp_1.42.bgamr".
			  String[] sarry = file.split("\\.");
			  if(sarry == null || sarry.length != 2)
				  break;
			  
			  String nd = sarry[0]+"."+audioId+AudioRecorder.FILE_EXT;
			  File nf = new File(nd);
			  if(afile.renameTo(nf)){
				  ret = nd;
			  }
			  
		  }while(false);
		  
		  return ret;
	  }

	
	 /**
	  * Blocking download. Returns the local path, null on failure, or the text "SD not MOUNT" when
	  * storage is unavailable, so a non-null result is not always a file.
	  */
	 public final String fetchAudio(String id){	  
		HttpUtil httpUtil = new HttpUtil(context);
        String url = httpUtil.buildUrl(R.string.sns_get_audio_url) + "?id="+ id;
        Log.d(TAG, "url:"+url);
        String fname = null;
  
        do {

        	if(AppStorage.getSubPath(context,AUDIO_DIR) == null){
				Log.d(TAG, "sd card not mount,and not save the img to sd card!");				
				fname = "SD not MOUNT";
				break;
			}		   
 
			try{
	        	fname = AppStorage.getSubPath(context,AUDIO_DIR)+"/"+id+AudioRecorder.FILE_EXT;
	        	
				String dret = FileDownloader.downloadFile(url, fname);
				// Only the exact reply "success" counts as done; any other reply is shown to the
				// user and yields null.
				if( dret != null && dret.equals("success")){
				}else{
					Toast.makeText(context,"获取语音消息失败！原因:"+dret, Toast.LENGTH_SHORT).show();
					fname = null;
				}
			}catch(Exception e){
				Log.d(TAG, ""+e.getLocalizedMessage());
				fname = null;
			}
			
		} while (false);
		
		return fname;
	} 	
	
	// 获取音频，如果已经存储在SD卡，则加载，否则开启一个线程进行网络加载.
	public final String getOrFetchAudio(String id,AudioCallback callback){
		
		String ret = null;
		do{
			if(id == null || id.equals(""))
				break;
				
			String fstr = AppStorage.getSubPath(context,AUDIO_DIR)+"/"+id+AudioRecorder.FILE_EXT;
			
			File ff = new File(fstr);
			if( ff.exists() ){
				ret = fstr;
			}else{
				// On a cache miss this returns null now, and the path (or null) reaches callback
				// later through handler.
				AudioFetchThread thd = new AudioFetchThread(this,id,callback);
				thd.start();
			}
			
		}while(false);
		return ret;
	}	
	
	public final boolean copyToAudioDir(String src,String id){
		// Copying under the id's cache name lets a later getOrFetchAudio(id) find the file without
		// a download.
		boolean ret = false;
		do{
			if(src == null)
				break;
				
			File sf = new File(src);
			if(sf.exists() && sf.canRead()){
			}else{
				Log.d(TAG, "file un exist or can not read!");
				break;
			}
			
			String fstr = AppStorage.getSubPath(context,AUDIO_DIR)+"/"+id+AudioRecorder.FILE_EXT;
			ret = AppStorage.copyFileByPath(src,fstr);
			
		}while(false);
		
		return ret;
	}	
	
	/**
	 * Bound to the Looper of the thread that builds this object, so fetch results are delivered on
	 * that thread.
	 */
	final Handler handler = new Handler();
}
