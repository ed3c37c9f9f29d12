package selnotia.pindao;

final class StartLoaderRunnable implements Runnable {
	final PindaoActivityInitializer host;

	StartLoaderRunnable(PindaoActivityInitializer host) {
		this.host = host;
	}

	@Override
	public final void run() {
		// prepareLoading runs before the loader is created and started.
		this.host.activity.prepareLoading();
		this.host.activity.tjPdUtil = new PindaoTjPdUtil(this.host.activity, this.host.activity.tjPdData);
		this.host.activity.tjPdUtil.startLoad();
	}
}
