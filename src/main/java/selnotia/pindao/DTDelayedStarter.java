/*
 * Runs after DTActivityInitializer's 200 ms delay: fetches news, then builds a PindaoTjPdUtil
 * around the activity's listener and calls requestTjCount on it.
 */
package selnotia.pindao;

final class DTDelayedStarter implements Runnable {
	final DTActivityInitializer parent;	
	
	DTDelayedStarter(final DTActivityInitializer owner) {
		parent = owner;
	}
	
	@Override
	public final void run() {
		parent.activity.fetchNews();
      	parent.activity.dataListener = new PindaoTjPdUtil(parent.activity, parent.activity.listener);
       	parent.activity.dataListener.requestTjCount();
	}
}
