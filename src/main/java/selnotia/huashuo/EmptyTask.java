package selnotia.huashuo;

/**
 * The run method does nothing; the task only holds a reference to its callback.
 */
final class EmptyTask implements Runnable {
	
	final MemberImageCallback ref;
	
	EmptyTask(MemberImageCallback ref){
		this.ref = ref;
	}
	
	@Override
	public final void run() {
	}
}
