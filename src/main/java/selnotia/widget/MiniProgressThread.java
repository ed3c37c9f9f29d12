/*
 * Background ticker that adds 100 to the mini layout's position about every 100 ms and posts
 * progressTicker2 to handler2, ending once playing is false.
 */
package selnotia.widget;

final class MiniProgressThread extends Thread {
	final AudioPlayMiniLayout layout;

	MiniProgressThread(AudioPlayMiniLayout layout) {
		this.layout = layout;
	}

	public void run() {
		do {
			if (!layout.playing)
				return;

			layout.position += 100L;
			layout.handler2.post(layout.progressTicker2);
			try {
				sleep(100L);
			} catch (Exception exception) {
			}
		} while (true);
	}
}
