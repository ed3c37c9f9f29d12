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
import selnotia.util.StringUtil;
import selnotia.huashuo.R;

import java.io.IOException;

/**
 * Voice-note play widget: shows the length in whole seconds and toggles playback when clicked.
 */
public class AudioPlayText extends AudioPlayLayout {

  public static String TAG = "AudioPlayText-TAG";

  final Handler handler = new Handler();
  
  final Runnable runnable = new NoopRunnable(this);

  public AudioPlayText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public AudioPlayText(Context context) {
    super(context);
    init(context);
  }

  @Override
  public final String getAudioId() {
    return audioId;
  }

  /**
   * A null listener falls back to defaultListener, so play() and finishPlay() can call the
   * listener without a null check.
   */
  public final void setListener(PlayListener listener) {
    if (listener == null)
      this.listener = defaultListener;
    else
      this.listener = listener;
  }

  @Override
  final void startPlay(String path) {
    if (path != null) {
      player = new MediaPlayer();
      player.setOnErrorListener(new PlayErrorListener(this));
      player.setOnCompletionListener(new PlayCompletionListener(this));
      player.setOnPreparedListener(new PlayPreparedListener(this));
      try {
        player.setDataSource(path);
        player.prepareAsync();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (SecurityException e) {
        e.printStackTrace();
      } catch (IllegalStateException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      finishPlay(false, "audio unexists");
    }
  }

  @Override
  public final void setAudio(String audioId, long duration) {
    this.audioId = audioId;
    // A negative length is stored as 0, which also makes the audio unplayable.
    if (duration <= 0)
      duration = 0;
    this.duration = duration;
    // Milliseconds are rounded up to whole seconds: 1200 becomes 2" and 0 stays 0".
    timeText.setText((int) Math.ceil(duration / 1000.0) + "\"");
    progress = 0;
    // Playable only when the id is non-empty and the length is positive.
    if (StringUtil.isNotEmpty(this.audioId) && duration > 0)
      playable = true;
    else
      playable = false;
  }

  @Override
  public final void finishPlay(boolean ok, String msg) {
    // Playback stops before the listener is told, so the listener already sees a stopped widget.
    stop();
    listener.onPlayFinished(ok, msg);
  }

  @Override
  public final long getDuration() {
    return duration;
  }

  @Override
  final void init(Context context) {
    this.context = context;
    initLayout(context);
    LayoutInflater.from(context).inflate(R.layout.audio_play_text, this, true);
    voiceIcon = (ImageView) findViewById(R.id.voice_play);
    timeText = (TextView) findViewById(R.id.voice_time);
    if (timeText != null)
      timeText.setText("0\"");
    if (voiceIcon != null)
      voiceIcon.setBackgroundResource(R.drawable.pindao_voice_3);
    audioNetUtil = new AudioNetUtil(context);
    progress = 0;
    bindClickListener();
  }

  @Override
  public final boolean isPlayable() {
    return playable;
  }

  @Override
  final void bindClickListener() {
    setOnClickListener(new PlayClickListener(this));
  }

  @Override
  final void togglePlay() {
    Log.d(TAG, "playing:" + playing + " audio_id:" + audioId);
    if (playing)
      finishPlay(true, "user stop");
    else
      play();
  }

  @Override
  public final void stop() {
    playing = false;
    voiceIcon.setBackgroundResource(R.drawable.pindao_voice_3);
    if (player != null) {
      player.stop();
      player.release();
      // Clearing the reference lets stop() run again, through finishPlay or togglePlay, without
      // touching a released player.
      player = null;
    }
  }

  @Override
  public final void play() {
    // the listener may take over the request
    if (!listener.onPlayRequest(this)) {
      // Only a non-null path starts playback here.
      String path = audioNetUtil.fetchAudio("" + audioId, new AudioFetchCallback(this));
      if (path != null)
        startPlay(path);
    }
  }

}
