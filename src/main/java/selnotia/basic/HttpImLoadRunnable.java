package selnotia.basic;

/**
 * Runs getPortalInfo on whichever thread executes this runnable.
 */
final class HttpImLoadRunnable implements Runnable {
    final HttpImActivity activity;

    HttpImLoadRunnable(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getPortalInfo();
    }
}
