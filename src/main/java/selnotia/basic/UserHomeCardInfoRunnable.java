package selnotia.basic;

/**
 * Clears the card query flag first, then calls cacheCardInfo.
 */
final class UserHomeCardInfoRunnable implements Runnable {
    final UserHomeActivity activity;


    UserHomeCardInfoRunnable(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.flagL = false;
        activity.cacheCardInfo();
    }
}
