/*
 * Runs on the requester's handler and redraws the nearby channel adapter, skipping when that
 * adapter does not exist yet.
 */
package selnotia.huashuo;

/**
 * 通知栏目Adapter刷新
 *
 */
final class NotifyAdapterTask implements Runnable {
	final NearbyImageCallback ref;
	
	NotifyAdapterTask(NearbyImageCallback ref) {
		this.ref = ref;
	}

	@Override
	public final void run() {
		if( ref.activity.lifepdAdapter != null )
			ref.activity.lifepdAdapter.notifyDataSetChanged();
	}
}
