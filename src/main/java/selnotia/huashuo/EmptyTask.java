package selnotia.huashuo;

/**
 * Redraws the nearby user grid after a member avatar arrived.
 */
final class EmptyTask implements Runnable {
	
	final MemberImageCallback ref;
	
	EmptyTask(MemberImageCallback ref){
		this.ref = ref;
	}
	
	@Override
	public final void run() {
		if (ref.activity.userAdapter != null)
			ref.activity.userAdapter.notifyDataSetChanged();
	}
}
