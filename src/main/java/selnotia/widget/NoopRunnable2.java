package selnotia.widget;

final class NoopRunnable2 implements Runnable {
	final AudioPlayMiniLayout layout;

	NoopRunnable2(AudioPlayMiniLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
	}
}
