/*
 * Runnable posted by CircleIconCallback; it redraws the nearby circle grid adapter if that adapter
 * exists yet.
 */
package selnotia.huashuo;

final class NearbyCircleGridRefreshTask implements Runnable {
	
	final CircleIconCallback ref;
	
	NearbyCircleGridRefreshTask(CircleIconCallback ref) {
		this.ref = ref;
	}

	@Override
	public final void run() {
		if( ref.activity.circleAdapter != null ) {
			ref.activity.circleAdapter.notifyDataSetChanged();
		}
	}
}
