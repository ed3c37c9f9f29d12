package selnotia.widget;

final class NoopRunnable2 implements Runnable {
	final AudioPlayMiniLayout layout;

	NoopRunnable2(AudioPlayMiniLayout audioplaymini) {
		layout = audioplaymini;
	}

	@Override
	public void run() {
	}
}
