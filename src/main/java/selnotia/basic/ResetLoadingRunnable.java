package selnotia.basic;

final class ResetLoadingRunnable implements Runnable {
    final HttpImActivity activity;

    ResetLoadingRunnable(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Images are freed first, and only then is remoteLoading cleared so another load may
        // begin.
        activity.recycleImages();
        activity.remoteLoading = false;
    }
}
