package selnotia.basic;

/**
 * Clears the refreshing flag first, then calls cacheCardInfo.
 */
final class UserHomeDismissLoadingRunnable implements Runnable {
    final UserHomeActivity activity;


    UserHomeDismissLoadingRunnable(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshing = false;
        activity.cacheCardInfo();
    }
}
