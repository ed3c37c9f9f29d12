/*
 * Compound view that plays one audio clip by id. A play button toggles playback, a text shows the
 * length in whole seconds, and an optional share button can be shown. Audio is looked up through
 * AudioNetUtil and played with a MediaPlayer, whose prepare, completion and error events go to
 * separate listener classes. Both constructors call init, which subclasses override to inflate
 * their own layouts, so init runs before any subclass field initializer. Play requests and results
 * go to an AudioPlayCallback taken from the hosting context, or to a default one.
 */
package selnotia.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.audio.AudioNetUtil;
import selnotia.util.TextUtils;
import selnotia.huashuo.R;

public class AudioPlayLayout extends LinearLayout {
    public static String TAG = "AudioPlayLayout-TAG";
    
    /**
     * Static, so all instances share them, and each init resets them.
     */
    public static int pauseIcon = R.drawable.voice_gray_pause;
    public static int playIcon  = R.drawable.voice_gray_play;
    
    protected MediaPlayer mediaPlayer = null;
    protected AudioNetUtil audioCache = null;
    
    protected ProgressBar progressBar = null;
    protected ImageView   playButton  = null;
    protected TextView    timeText    = null;
    protected View   shareButton  = null;
    
    protected Context   context = null;
    protected String    audioId = null;
    
    protected  long     duration = 0;
    protected  long     position = 0;
    
    /**
     * Set false by stop(). togglePlay branches on this flag rather than on the player's state.
     */
    protected boolean  playing  = false;
    protected boolean  playable = false;
    int barCount = 25;
    
    protected AudioPlayCallback    listener = null;
    final Handler handler = new Handler();
    final Runnable progressTicker = new AudioProgressUpdater(AudioPlayLayout.this);
    protected AudioPlayCallback defaultListener = new AudioPlayListener(AudioPlayLayout.this);
    protected PortalInfoProvider defaultCallback = new AudioLayoutInfoSource(AudioPlayLayout.this);
    
    /**
     * Null after init and changed only through setCallback.
     */
    protected  PortalInfoProvider callback;
    
    public    AudioPlayLayout(Context context) { 
         super(context); 
         init(context);
    } 
    public    AudioPlayLayout(Context context, AttributeSet attrs) { 
         super(context, attrs); 
         init(context);
    }
    
    public String getAudioId() {
        return audioId;
    }
    
    /**
     * Called from init before the layout is inflated. The context gets onBind(this) when it is an
     * AudioLayoutCallback, and becomes the listener when it is an AudioPlayCallback. Otherwise
     * defaultListener is used, so listener is never null afterwards.
     */
    final protected void initListener(Context context) {
        if ( context instanceof AudioLayoutCallback)
            ((AudioLayoutCallback)context).onBind(this);
        if (context instanceof AudioPlayCallback) {
            AudioPlayCallback  tmpListener= (AudioPlayCallback) context;
            listener =  tmpListener == null ? defaultListener : tmpListener;
        }
        listener = listener == null ? defaultListener : listener;
    }
    
    public final void setCallback(PortalInfoProvider callback) {
        this.callback = callback;
    }
    
    /**
     * Builds a new player only when none exists or the current one is not playing; a call during
     * playback does nothing. Preparation is asynchronous, so this returns before the clip is
     * ready, and the events go to the three listener objects.
     */
    void  play( String path ) {
        
        if (path != null) {
            if (mediaPlayer == null || mediaPlayer.isPlaying() == false) {
                // The old player is released before being replaced, so its resources are freed.
                if (mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnErrorListener(new AudioErrorListener2(this));
                mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
                mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
                
                try {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepareAsync();
                } catch (Exception excp) {
                    excp.printStackTrace();
                    Toast.makeText(context, "播放语音失败，设备正忙！", Toast.LENGTH_SHORT).show();
                    playing = false;
                    notifyStop(false, String.valueOf(excp));
                }
                
            }
        } else {
            notifyStop(false,"audio unexists");
        }
    }
    
    
    /**
     * Example: duration 2300 shows 3" (2300/1000.0 rounded up). Duration -5 is stored as 0, shows
     * 0" and leaves the progress bar's maximum unchanged.
     */
    public void setAudio(String audioId,long duration) {
        this.audioId  = audioId;
        this.duration = duration  > 0 ? duration : 0;
        if ( duration > 0)
            progressBar.setMax((int)duration);
        timeText.setText((int)Math.ceil(this.duration/1000.0) + "\"");
        position = 0;
        // Playable only with a numeric id and a positive duration.
        if ( TextUtils.isInteger(this.audioId) && duration > 0)
            playable = true;
        else
            playable = false;
    }
    
    
    public void notifyStop(boolean playResult, String errMsg) {
        // Stops first, so the listener's callback sees playing false and no player.
        this.stop();
        listener.onPlayCompleted(playResult, errMsg);
    }
    
    /**
     * A player whose setup failed is released first, since the subclasses' stop() calls stop() on
     * it, and then the listener is told the play failed.
     */
    final void failPlay(String errMsg) {
        if ( mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        notifyStop(false, errMsg);
    }
    
    public long getDuration() {
        return duration;
    }
    
    /**
     * Order matters here: initListener runs before inflation, and bindPlayClick runs last, once
     * playButton has been found.
     */
    void init(Context context) {
        pauseIcon = R.drawable.voice_gray_pause;
        playIcon = R.drawable.voice_gray_play;
        
        this.context  = context;
        initListener(context);
        this.callback = null;
        
        LayoutInflater.from(context)
            .inflate(R.layout.audio_play_layout2, this, true);
        progressBar = (ProgressBar) findViewById(R.id.play_processbar);
        playButton  = (ImageView) findViewById(R.id.voice_play);
        timeText    = (TextView) findViewById(R.id.voice_time);
        shareButton    = findViewById(R.id.share);
        
        progressBar.setMax(100);
        progressBar.setProgress(0);
        timeText.setText("0\"");
        
        playButton.setBackgroundDrawable(getResources().getDrawable(playIcon));
        // The share button is optional in the layout; when it is missing, no listener is attached.
        if ( shareButton != null)
            shareButton.setOnClickListener(new AudioPlayShareListener(AudioPlayLayout.this,context));
        
        audioCache = new AudioNetUtil(context);
        position   = 0;
        
        bindPlayClick();
    }
    
    
    public boolean isPlayable() {
        return playable;
    }
    
    
    public final void showShare() {
        if ( shareButton != null )
            shareButton.setVisibility(View.VISIBLE);
    }
    
    
    void bindPlayClick() {
        if ( playButton != null) {
            playButton.setOnClickListener(new AudioPlayToggleListener(AudioPlayLayout.this));
        }
    }
    
    void togglePlay() {
        
        Log.d(TAG,"playing:" + playing + " audio_id:" + audioId);
        
        if ( playing ) {
            
            // A stop by the user is reported as a successful play.
            this.notifyStop(true,"user stop");
            
        } else {
            requestPlay();
        }
    }
    
    
    /**
     * Asks the player itself, so the result can differ from the playing flag.
     */
    public final boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
    
    public void stop() {
        playing = false;
        playButton.setBackgroundDrawable(getResources().getDrawable(playIcon));
        if ( mediaPlayer != null) {
            // MediaPlayer.stop() throws IllegalStateException on a player that was never prepared.
            // The finally still releases the player and clears the field.
            try {
                mediaPlayer.stop();
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
    
     
    public void requestPlay() { 
         // Goes on only when onPrePlay returns false. A non-null path from getOrFetchAudio plays
         // at once; otherwise nothing more happens in this method.
         if ( !listener.onPrePlay(this)  ){     
             String audioPath = audioCache.getOrFetchAudio(""+audioId,new AudioLoadCompleteListener(this));
             if ( audioPath != null) {
                 play(audioPath);
             }
         }
    }
    
    
}
