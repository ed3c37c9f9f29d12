/*
 * Runnable tied to a mini layout whose run method does nothing.
 */
package selnotia.widget;

final class MiniNoopRunnable implements Runnable {
	final AudioPlayMiniLayout layout;

	MiniNoopRunnable(AudioPlayMiniLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
	}
}
