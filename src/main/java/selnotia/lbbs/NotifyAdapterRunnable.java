/*
 * Posted by BitmapLoadCallback2 to refresh the posts list on the handler's thread.
 */
package selnotia.lbbs;

final class NotifyAdapterRunnable
implements Runnable
{
final BitmapLoadCallback2 owner;

NotifyAdapterRunnable(BitmapLoadCallback2 callback) {
	this.owner = callback;
}

public void run()
{
    // Skips the refresh if the adapter has not been created yet.
    if(owner.activity.adapter != null)
        owner.activity.adapter.notifyDataSetChanged();
}
}
