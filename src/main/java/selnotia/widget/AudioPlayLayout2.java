/*
 * Variant of AudioPlayLayout with the same audio_play_layout2 view and playback, differing only in
 * the share button's handler, Share2ClickListener. It overrides init, which the base constructor
 * calls, so the setup here replaces the base setup rather than adding to it. Only the two-argument
 * constructor exists, so the view can be built from XML but not from a Context alone.
 */
package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import selnotia.audio.AudioNetUtil;
import selnotia.huashuo.R;

public class AudioPlayLayout2 extends AudioPlayLayout {
    public static String TAG = "AudioPlayLayout2-TAG";
    
    public    AudioPlayLayout2(Context context, AttributeSet attrs) { 
         super(context, attrs); 
    }
    
    /**
     * Runs once per instance, through dynamic dispatch from the AudioPlayLayout constructor.
     */
    @Override
    final void init(Context context) {
        pauseIcon = R.drawable.voice_gray_pause;
        playIcon = R.drawable.voice_gray_play;
        
        this.context  = context;
        initListener(context);
        // Leaves callback null, as the base init does.
        this.setCallback(null);
        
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
        // Share2ClickListener receives both this view and the context. A layout without a share id
        // gets no listener.
        if ( shareButton != null)
            shareButton.setOnClickListener(new Share2ClickListener(AudioPlayLayout2.this,context));
        
        audioCache = new AudioNetUtil(context);
        position   = 0;
        
        bindPlayClick();
        
    }
    
}
