/*
 * Sets the wave view's background to the microphone-wave animation and starts it. The resource has
 * to be set first so that getBackground returns that AnimationDrawable.
 */
package selnotia.widget;

import android.graphics.drawable.AnimationDrawable;

import selnotia.huashuo.R;

final class StartWaveAnimRunnable implements Runnable {
    final AudioRecordLayout layout;

    StartWaveAnimRunnable(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.waveView.setBackgroundResource(R.anim.record_mic_wave);
        ((AnimationDrawable) this.layout.waveView.getBackground()).start();
    }
}
