package selnotia.audio;

import android.util.Log;

/**
 * One-shot worker that downloads a single id off the caller's thread and posts the outcome back
 * through owner's handler.
 */
final class AudioFetchThread extends Thread{

	final AudioNetUtil owner;
		
	AudioCallback callback = null;
	String audioId = null;
	public AudioFetchThread(AudioNetUtil o ,
					 String id,
					 AudioCallback cb){
		super();
		owner = o;
		audioId = id;
		callback = cb;
	}
	
	
 
	@Override
	public final 
	void run() {		
		String ret = null;

		Log.d(AudioNetUtil.TAG, "GetAudioFromNetworkThread start,"+
								"and load audio_id:"+audioId);
		 
		ret = owner.fetchAudio(audioId);
		owner.handler.post( new AudioResultRunnable(owner,callback,ret));
		
		Log.d(AudioNetUtil.TAG, "GetAudioFromNetworkThread start,"+
								"and load audio_id:"+audioId+
								" ret:"+ret);
	}
}
