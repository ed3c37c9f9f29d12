/*
 * Deferred task that asks the owning activity's drag host for a layout update with all three flags
 * set.
 */
package selnotia.pindao;

final class LayoutRefreshRunnable implements Runnable {
	final PindaoMenuCallback owner;

	LayoutRefreshRunnable(PindaoMenuCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.dragStateListener
				.updateLayout(true, true, true);
	}
}
