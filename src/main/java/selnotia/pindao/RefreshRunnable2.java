package selnotia.pindao;

final class RefreshRunnable2 implements Runnable {
	final PindaoMenuCallback owner;

	RefreshRunnable2(PindaoMenuCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.dragStateListener
				.updateLayout(true, true, true);
	}
}
