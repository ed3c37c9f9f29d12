package selnotia.widget;

/**
 * Posted once an upload has answered: clears the busy state, then reports the result.
 */
final class UploadResultTask implements Runnable {
    final AudioRecordLayout layout;

    UploadResultTask(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.sending = false;
        this.layout.toggleLoading(false);
        this.layout.handleUploadResult();
    }
}
