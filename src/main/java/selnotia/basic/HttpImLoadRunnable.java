package selnotia.basic;

/**
 * Runs showSendResult on whichever thread executes this runnable.
 */
final class HttpImLoadRunnable implements Runnable {
    final HttpImActivity activity;

    HttpImLoadRunnable(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showSendResult();
    }
}
