package selnotia.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import selnotia.util.AppStorage;

import java.io.File;
import java.util.Calendar;

/**
 * Records microphone audio as AMR narrowband into the record folder of app storage.
 */
public final class AudioRecorder {
	
	public static String TAG = "AudioRecorder-TAG";
	public static String FILE_EXT = ".bgamr";
	
	public String recordDirName = "audio_record";
	 
    public int outputFormat = MediaRecorder.OutputFormat.AMR_NB;    // AMR_NB --> Adaptive Multi-Rate
     
	public String outputFile;
	MediaRecorder recorder = new MediaRecorder();  
	Context context = null;
	public AudioRecorder(Context ctx ){		
		context  = ctx;
		String recDir = getRecordDir();
		// The default name is "tmp_" plus the current epoch millis, e.g. tmp_1700000000000.bgamr;
		// it is null when the folder is unavailable.
		outputFile = (recDir != null)?recDir+"/tmp_"+Calendar.getInstance().getTimeInMillis()+FILE_EXT:null;
	}
	
	 
	
	private String getRecordDir(){
		return AppStorage.getSubPath(context,recordDirName);
	}
				 
	/**
	 * 开始录音
	 */
	public final String startRecording() {
		// Returns "success" or a message meant for the user, so callers compare against "success".
		String ret = "failed";
		do{			
			// 判断是否有SD卡
	        String sdState = Environment.getExternalStorageState();
	        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
	        	ret = "SD卡不存在，或已经被拨出";
	        	break;
	        }
	        else{
	        	File dir = new File(outputFile).getParentFile();      	        	
	        	if(!dir.exists()){
	        		if(dir.mkdirs()){
	        		}else{
	        			ret = "存储路径不存在且无法创建";
	        			break;
	        		}
	        	}
	        }
	        
	        // MediaRecorder needs source, then format, then encoder and file, all before prepare
	        // and start.
	        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	        recorder.setOutputFormat(outputFormat);
	        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	        recorder.setOutputFile(outputFile);  
	          
	        try{  

		    	recorder.prepare();
		    	recorder.start();
		    	ret = "success";
		    }catch(Exception e){
		        e.printStackTrace();
		        ret = "启动录音程序出错";
		    }
	        
		}while(false);
		return ret;
	}
 
	/**
	 * A name without a dot gets FILE_EXT, so "note" becomes "<dir>/note.bgamr". Returns the new
	 * path, or null for a null name or a missing folder.
	 */
	public final String setFileName(String name){
		do{
			if(name == null){
				outputFile = null;
				break;
			}
			
			if(name.contains(".")){				
			}else{
				name += FILE_EXT;
			}
			
			String dd = getRecordDir();
			if(dd != null){
				outputFile = dd+"/"+name;			
			}else{
				outputFile = null;
			}
			
		}while(false);
		
		return outputFile;
	}
	
	/**
	 * 停止录音
	 */
	 public final void stopRecording() {
		    // The recorder is released here and never replaced, so another take needs a new
		    // AudioRecorder.
		    try {
		        recorder.stop();  
		        recorder.release();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
}
