/*
 * Posted to the activity's handler after a bitmap arrives; calls notifyDataSetChanged on the hot
 * posts adapter only when one exists.
 */
package selnotia.lbbs;

final class HotPostsNotifyAdapterRunnable implements Runnable {

	final HotPostsBitmapCallback owner;

	HotPostsNotifyAdapterRunnable(HotPostsBitmapCallback owner) {
		this.owner = owner;
	}

	public final void run() {
		if (this.owner.activity.adapter != null)
			this.owner.activity.adapter.notifyDataSetChanged();
	}
}
