package selnotia.pindao;

final class StartLoaderRunnable implements Runnable {
	final PindaoActivityInitializer host;

	StartLoaderRunnable(PindaoActivityInitializer host) {
		this.host = host;
	}

	@Override
	public final void run() {
		// The tips are hidden before the loader is created and started.
		this.host.activity.hideTips();
		this.host.activity.pindaoTask = new PindaoTjPdUtil(this.host.activity, this.host.activity.updateListener);
		this.host.activity.pindaoTask.requestTjCount();
	}
}
