/*
 * Starts the activity's prepared MediaPlayer, then starts the voice_playing animation on the
 * message's view.
 */
package selnotia.sns;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import selnotia.huashuo.R;

final class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
    final VoicePlayClickListener owner;

    VoicePreparedListener(VoicePlayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        owner.activity.mediaPlayer.start();
        int i;
        // A message from the other side selects voice_playing_l; otherwise voice_playing_r is used.
        if (!owner.voice.isMine)
            i = R.anim.voice_playing_l;
        else
            i = R.anim.voice_playing_r;
        // The animation resource becomes the background, which is then cast to AnimationDrawable
        // and started, so the resource has to be an animation list.
        owner.animView.setBackgroundResource(i);
        ((AnimationDrawable) owner.animView.getBackground()).start();
    }
}
