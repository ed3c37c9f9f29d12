/*
 * Small variant of AudioPlayLayout with only a play button and a length text, inflated from
 * audio_play_mini and drawn with its own play icon. It overrides init, play, setAudio, stop and
 * the click wiring so none of them touch the progress bar, which this layout never looks up and
 * which therefore stays null. Player events and clicks go to the Mini listener classes, and
 * setListener lets a caller replace the AudioPlayCallback taken from the context.
 */
package selnotia.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.audio.AudioNetUtil;
import selnotia.util.TextUtils;
import selnotia.huashuo.R;

import java.io.IOException;

public class AudioPlayMiniLayout extends AudioPlayLayout {
    public static String TAG = "AudioPlayMiniLayout-TAG";
    
    /**
     * Assigned after the base constructor returns, and so after init has run; init must not use
     * handler2 or progressTicker2.
     */
    final Handler handler2 = new Handler();
    final Runnable progressTicker2 = new MiniNoopRunnable(AudioPlayMiniLayout.this);
    
    public    AudioPlayMiniLayout(Context context) { 
         super(context); 
    } 
    public    AudioPlayMiniLayout(Context context, AttributeSet attrs) { 
         super(context, attrs); 
    }
    
    @Override
    final public String getAudioId() {
        return audioId;
    }
    
    /**
     * A null listener falls back to defaultListener, which keeps listener non-null for notifyStop
     * and requestPlay.
     */
    final public void setListener(AudioPlayCallback listener) {
        if ( listener == null ) {
            this.listener = defaultListener;
        } else {
            this.listener = listener;
        }
    }
    
    /**
     * Unlike the base version, this always builds a new player without checking whether one is
     * playing. On an exception the player is released and the listener is told the play failed.
     */
    @Override
    final void  play(String path) {
        if ( path != null) {
            if ( mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer  = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MiniErrorListener(AudioPlayMiniLayout.this));
            mediaPlayer.setOnCompletionListener(new MiniCompletionListener(AudioPlayMiniLayout.this));
            mediaPlayer.setOnPreparedListener(new MiniPreparedListener(AudioPlayMiniLayout.this));
            
           // Each of the four setup exceptions ends in failPlay with the same message.
           try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                failPlay("audio play failed");
            } catch (SecurityException e) {
                e.printStackTrace();
                failPlay("audio play failed");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                failPlay("audio play failed");
            } catch (IOException e) {
                e.printStackTrace();
                failPlay("audio play failed");
            }
        } else {
            notifyStop(false,"audio unexists");
        }
    }
    
    
    @Override
    final public void setAudio(String audioId,long duration) {
        this.audioId = audioId;
        this.duration = duration  > 0 ? duration : 0;
        // Same as the base setAudio, but without progressBar.setMax, since this layout has no
        // progress bar. Example: 900 ms shows 1".
        timeText.setText((int)Math.ceil(this.duration/1000.0) + "\"");
        position = 0;
        if ( TextUtils.isInteger(this.audioId) && duration > 0)
            playable = true;
        else
            playable = false;
    }
    
    
    @Override
    final public void notifyStop(boolean playResult, String errMsg) {
        this.stop();
        listener.onPlayCompleted(playResult, errMsg);
    }
    
    @Override
    final public long getDuration() {
        return duration;
    }
    
    @Override
    final void init(Context context) {
        // Unlike the base init, this leaves the static icons and callback alone and looks up
        // neither a progress bar nor a share button, so showShare does nothing here.
        this.context  = context;
        initListener(context);
        
        LayoutInflater.from(context)
            .inflate(R.layout.audio_play_mini, this, true);
        playButton  = (ImageView) findViewById(R.id.voice_play);
        timeText    = (TextView) findViewById(R.id.voice_time);
        timeText.setText("0\"");
        playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_commercial_play));
        audioCache = new AudioNetUtil(context);
        position   = 0;
        bindPlayClick();
    }
    
    @Override
    final public boolean isPlayable() {
        return playable;
    }
    
    
    @Override
    final void bindPlayClick() {
        if ( playButton != null) {
            playButton.setOnClickListener(new MiniPlayClickListener(AudioPlayMiniLayout.this));
        }
    }
    
    @Override
    final void togglePlay() {
        
        Log.d(TAG,"playing:" + playing + " audio_id:" + audioId);
        
        if ( playing ) {
            // A stop by the user is reported as a successful play.
            this.notifyStop(true,"user stop");
        } else {
            requestPlay();
        }
    }
    
    
    
    @Override
    final public void stop() {
        
        playing = false;
        playButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_commercial_play));
        
        // Always releases and clears the player, so the next play() starts from a fresh
        // MediaPlayer.
        if ( mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    
     
    @Override
    final public void requestPlay() {
        
         // Same rule as the base: only a false onPrePlay goes on to fetch, with MiniLoadCallback
         // handed to getOrFetchAudio.
         if ( !listener.onPrePlay(this) ){
             
             String audioPath = audioCache.getOrFetchAudio(""+audioId,new MiniLoadCallback(AudioPlayMiniLayout.this ));
             
             if ( audioPath != null) {
                 play(audioPath);
             }
         }
    }
    
}
