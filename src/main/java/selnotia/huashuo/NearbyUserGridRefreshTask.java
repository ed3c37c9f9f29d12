package selnotia.huashuo;

/**
 * Redraws the nearby user grid after a member avatar arrived.
 */
final class NearbyUserGridRefreshTask implements Runnable {
	
	final MemberImageCallback ref;
	
	NearbyUserGridRefreshTask(MemberImageCallback ref){
		this.ref = ref;
	}
	
	@Override
	public final void run() {
		if (ref.activity.userAdapter != null)
			ref.activity.userAdapter.notifyDataSetChanged();
	}
}
