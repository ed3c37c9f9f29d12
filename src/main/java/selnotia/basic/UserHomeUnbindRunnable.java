/*
 * Passes the stored unbindResultJson to handleUnbindResponse, then clears unbindingShop. If that
 * handler throws, the flag stays set.
 */
package selnotia.basic;

final class UserHomeUnbindRunnable implements Runnable {
    final UserHomeActivity activity;

    UserHomeUnbindRunnable(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleUnbindResponse(activity.unbindResultJson);

        activity.unbindingShop = false;
    }

}
