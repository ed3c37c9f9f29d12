/*
 * Runnable posted to the activity's handler that calls notifyDataSetChanged on the nearby adapter
 * when one exists, so newly loaded icons appear.
 */
package selnotia.huashuo;

final class NearbyNotifyTask implements Runnable {

	final NearbyIconCallback callback;

	NearbyNotifyTask(final NearbyIconCallback c) {

		callback = c;

	}

	@Override
	public final void run() {

		if (callback.activity.adapter != null) {
			callback.activity.adapter.notifyDataSetChanged();
		}
	}
}
