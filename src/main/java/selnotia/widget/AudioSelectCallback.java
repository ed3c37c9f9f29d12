/*
 * Passes an audio picked from the list to the layout's callback as a successful upload; if no
 * callback is set, the pick is dropped.
 */
package selnotia.widget;

final class AudioSelectCallback implements ResultCallback {
    final ShowAudioListClickListener parent;

    AudioSelectCallback(ShowAudioListClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(String audioId, String extra, long duration) {
        if (this.parent.layout.callback != null) {
            this.parent.layout.callback.onAudioUploaded(true, audioId, extra, duration);
        }
    }
}
