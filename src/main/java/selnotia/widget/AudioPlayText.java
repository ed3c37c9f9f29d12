/*
 * A compact voice-note widget that shows a clip's length in whole seconds and plays the clip when
 * tapped, using fields and hooks it inherits from AudioPlayLayout. setAudio stores the clip id and
 * duration and decides whether the clip may play. A click goes through togglePlay to requestPlay,
 * which first offers the request to the listener and otherwise asks the AudioNetUtil cache for a
 * local path to pass to play. play builds a new MediaPlayer and prepares it asynchronously,
 * attaching prepared, completion and error listener objects that each hold this widget. stop and
 * notifyStop release the player and report the outcome to the listener.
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

public class AudioPlayText extends AudioPlayLayout {

  public static String TAG = "AudioPlayText-TAG";

  final Handler handler = new Handler();
  
  final Runnable runnable = new NoopRunnable(this);

  public AudioPlayText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AudioPlayText(Context context) {
    super(context);
  }

  @Override
  public final String getAudioId() {
    return audioId;
  }

  /**
   * A null listener falls back to defaultListener, so requestPlay() and notifyStop() can call the
   * listener without a null check.
   */
  public final void setListener(AudioPlayCallback listener) {
    if (listener == null)
      this.listener = defaultListener;
    else
      this.listener = listener;
  }

  @Override
  final void play(String path) {
    // A null path skips player setup and reports a failed stop with ok=false. Any earlier player
    // is released before a new one is built, so this widget holds one MediaPlayer at a time.
    // prepareAsync returns at once, and the rest is left to the listener objects attached above.
    // Each of the four exceptions that setDataSource or prepareAsync can throw ends in failPlay
    // with the same message.
    if (path != null) {
      if (mediaPlayer != null)
        mediaPlayer.release();
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnErrorListener(new AudioErrorListener(this));
      mediaPlayer.setOnCompletionListener(new AudioPlayCompletionListener(this));
      mediaPlayer.setOnPreparedListener(new AudioPlayPreparedListener(this));
      try {
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
        failPlay("audio unreadable");
      } catch (SecurityException e) {
        e.printStackTrace();
        failPlay("audio unreadable");
      } catch (IllegalStateException e) {
        e.printStackTrace();
        failPlay("audio unreadable");
      } catch (IOException e) {
        e.printStackTrace();
        failPlay("audio unreadable");
      }
    } else {
      notifyStop(false, "audio unexists");
    }
  }

  @Override
  public final void setAudio(String audioId, long duration) {
    this.audioId = audioId;
    // Negative durations are clamped to 0, so the label never shows a negative count.
    if (duration <= 0)
      duration = 0;
    this.duration = duration;
    // Milliseconds are rounded up to whole seconds: 1500 gives ceil(1.5) = 2 and shows 2", 1000
    // shows 1", and 0 shows 0".
    timeText.setText((int) Math.ceil(duration / 1000.0) + "\"");
    position = 0;
    // A clip is playable only when it has a non-empty id and a positive duration. For example, an
    // id with duration 0 is not playable.
    if (TextUtils.isNotEmpty(this.audioId) && duration > 0)
      playable = true;
    else
      playable = false;
  }

  @Override
  public final void notifyStop(boolean ok, String msg) {
    // stop() runs before the listener is told, so the callback sees the widget already idle with
    // its player released.
    stop();
    listener.onPlayCompleted(ok, msg);
  }

  @Override
  public final long getDuration() {
    return duration;
  }

  @Override
  final void init(Context context) {
    this.context = context;
    initListener(context);
    LayoutInflater.from(context).inflate(R.layout.audio_play_text, this, true);
    playButton = (ImageView) findViewById(R.id.voice_play);
    timeText = (TextView) findViewById(R.id.voice_time);
    if (timeText != null)
      timeText.setText("0\"");
    if (playButton != null)
      playButton.setBackgroundResource(R.drawable.pindao_voice_3);
    // The cache object is created once per widget, and requestPlay asks it for local paths.
    audioCache = new AudioNetUtil(context);
    position = 0;
    // The click handler is attached to the whole widget rather than to the play button alone.
    bindPlayClick();
  }

  @Override
  public final boolean isPlayable() {
    return playable;
  }

  @Override
  final void bindPlayClick() {
    setOnClickListener(new AudioPlayClickListener(this));
  }

  @Override
  final void togglePlay() {
    Log.d(TAG, "playing:" + playing + " audio_id:" + audioId);
    // A tap during playback counts as a successful stop and is reported with ok=true.
    if (playing)
      notifyStop(true, "user stop");
    else
      requestPlay();
  }

  @Override
  public final void stop() {
    playing = false;
    // The idle icon is restored even when no player exists.
    playButton.setBackgroundResource(R.drawable.pindao_voice_3);
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
      // Clearing the reference lets stop() run again, through notifyStop or togglePlay, without
      // touching a released player.
      mediaPlayer = null;
    }
  }

  @Override
  public final void requestPlay() {
    // the listener may take over the request
    if (!listener.onPrePlay(this)) {
      // Prefixing "" turns a null id into the text "null" instead of throwing. When the cache
      // returns null, nothing plays here, and any later step rests with the AudioLoadListener
      // passed in.
      String path = audioCache.getOrFetchAudio("" + audioId, new AudioLoadListener(this));
      if (path != null)
        play(path);
    }
  }

}
