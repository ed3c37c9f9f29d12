/*
 * Stops the wrapped AudioPlayText when MediaPlayer reports an error, passing the what and extra
 * codes in the message.
 */
package selnotia.widget;

import android.media.MediaPlayer;

final class AudioErrorListener implements MediaPlayer.OnErrorListener{
    final AudioPlayText text;
    
    AudioErrorListener(AudioPlayText audioPlayText){
        text = audioPlayText;
    }
    
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra){
        text.notifyStop(false, "error happen:what:" + what + " extra:" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
