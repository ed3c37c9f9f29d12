/*
 * Plays or stops one voice message when its view is tapped. A tap either stops the clip already
 * playing for this message, or stops any other clip, records this message as the activity's
 * playing one and asks msgHelper for the audio path. A path is played by building a new
 * MediaPlayer whose prepared, completion and error listeners all point back here. The player and
 * the playing state live on UserMsgActivity and are cleared through stopAudio.
 */
package selnotia.sns;

import android.media.MediaPlayer;
import android.view.View;

import java.io.IOException;

public final class VoicePlayClickListener implements View.OnClickListener {
    final UserMsgActivity activity;
    View animView;
    ChatMessage voice;

    public VoicePlayClickListener(UserMsgActivity activity,
            ChatMessage voice, View view) {
        this.voice = null;
        animView = null;
        this.activity = activity;
        this.voice = voice;
        animView = view;
    }

    final void stopPlayback() {
        activity.stopAudio();
    }

    /**
     * A null path stops the audio. Otherwise prepareAsync returns at once and
     * VoicePreparedListener starts the clip later; any setup exception prints its trace and stops
     * the audio.
     */
    final void startPlayback(String path) {
        if (path != null) {
            activity.mediaPlayer = new MediaPlayer();
            activity.mediaPlayer.setOnErrorListener(new VoiceErrorListener(this));
            activity.mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
            activity.mediaPlayer.setOnPreparedListener(new VoicePreparedListener(this));
            try {
                activity.mediaPlayer.setDataSource(path);
                activity.mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                activity.stopAudio();
            } catch (SecurityException e) {
                e.printStackTrace();
                activity.stopAudio();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                activity.stopAudio();
            } catch (IOException e) {
                e.printStackTrace();
                activity.stopAudio();
            }
        } else {
            activity.stopAudio();
        }
    }

    @Override
    public final void onClick(View view) {
        // A listener with no message does nothing on click.
        if (voice != null) {
            // A second tap on the message that is playing stops it, which needs playing to be set,
            // a matching msgId and a live player.
            if (activity.playing && activity.playingId != null && activity.playingId.equals(voice.msgId) && activity.mediaPlayer != null) {
                activity.stopAudio();
            } else {
                // A tap on another message stops the current clip first, and only then is this
                // message recorded as playing.
                if (activity.playing)
                    activity.stopAudio();
                activity.playing = true;
                activity.playingId = voice.msgId;
                activity.playingView = animView;
                activity.playingMsg = voice;
                // A null xid becomes "null". A non-null returned path plays at once, and
                // VoiceLoadCallback also calls startPlayback with whatever path it gets.
                String path = activity.msgHelper.getOrFetchAudio(voice.xid + "", new VoiceLoadCallback(this));
                if (path != null)
                    startPlayback(path);
            }
        }
    }
}
