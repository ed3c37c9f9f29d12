/*
 * Runnable that asks the held SelnotiaActivityGroup to bind its notify receiver on whatever thread
 * runs it.
 */
package selnotia.basic;

final class ActivityGroupRefreshRunnable implements Runnable {

    final SelnotiaActivityGroup group;

    ActivityGroupRefreshRunnable(SelnotiaActivityGroup activityGroup) {
        this.group = activityGroup;
    }

    @Override
    public final void run() {
        group.bindNotifyReceiver();
    }
}
