/*
 * Returns the layout to idle: it hides the loading indicator, closes the record popup and clears
 * the recording flag.
 */
package selnotia.widget;

final class ResetRecordRunnable implements Runnable {
    final AudioRecordLayout layout;

    ResetRecordRunnable(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.toggleLoading(false);
        this.layout.dismissRecordPopup();
        this.layout.recording = false;
    }
}
