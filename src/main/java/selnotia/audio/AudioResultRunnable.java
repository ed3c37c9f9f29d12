package selnotia.audio;

/**
 * Hands a fetch outcome to the callback on the handler's thread; a null callback drops it.
 */
final class AudioResultRunnable implements Runnable {
	 
	final AudioNetUtil o;
	AudioCallback callback = null;
	String result = null;

	public AudioResultRunnable(AudioNetUtil os,AudioCallback cb,String ret ){
		o = os;
		callback = cb;
		result = ret;
	}

	@Override
	public final  void run() {	
 
		do{
			
			if(callback!= null)
				callback.onResult(result);
			
		}while(false);
	}	
}
