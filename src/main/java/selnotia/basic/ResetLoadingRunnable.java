package selnotia.basic;

final class ResetLoadingRunnable implements Runnable {
    final HttpImActivity activity;

    ResetLoadingRunnable(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The page is shown first, and only then is remoteLoading cleared so another load may
        // begin.
        activity.showRemoteMsgList();
        activity.remoteLoading = false;
    }
}
