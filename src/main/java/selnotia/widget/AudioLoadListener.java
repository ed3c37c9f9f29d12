/*
 * When an audio load finishes, logs the flag it carries and hands that flag to the wrapped
 * AudioPlayText's play method.
 */
package selnotia.widget;

import android.util.Log;

import selnotia.audio.AudioCallback;

final class AudioLoadListener implements AudioCallback{
    final AudioPlayText text;
    
    AudioLoadListener(AudioPlayText audioPlayText){
        text = audioPlayText;
    }
    
    @Override
    public final void onResult(String flag){
        Log.d(AudioPlayText.TAG, "loadCompleted-flag:" + flag);
        
        text.play(flag);
    }
}
