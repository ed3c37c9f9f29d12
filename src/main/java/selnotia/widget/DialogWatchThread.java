package selnotia.widget;

final class DialogWatchThread extends Thread {
    final AudioRecordLayout layout;

    DialogWatchThread(AudioRecordLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        // Refreshes the recording popup every 500 ms while it is showing
        while (this.layout.popupWindow.isShowing()) {
            try {
                // It sleeps before refreshing, so one refresh can still run after the popup has
                // closed.
                sleep(500);
            } catch (Exception ignored) {
            }
            this.layout.scheduleTimeUpdate();
        }
    }
}
