/*
 * Posted to the activity's handler after a bitmap arrives; calls notifyDataSetChanged on the
 * friends adapter only when one exists.
 */
package selnotia.lbbs;

final class FriendsNotifyAdapterRunnable implements Runnable {

	final FriendsBitmapCallback owner;

	FriendsNotifyAdapterRunnable(FriendsBitmapCallback owner) {
		this.owner = owner;
	}

	public final void run() {
		if (this.owner.activity.adapter != null)
			this.owner.activity.adapter.notifyDataSetChanged();
	}
}
