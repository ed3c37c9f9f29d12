/*
 * Background ticker that adds 100 to the layout's position about every 100 ms and posts
 * progressTicker to its handler, ending once playing is false.
 */
package selnotia.widget;

final class PlayProgressThread2 extends Thread {
	final AudioPlayLayout layout;

	PlayProgressThread2(AudioPlayLayout audioPlayLayout) {
		layout = audioPlayLayout;
	}

	public void run() {
		do {
			if (!layout.playing)
				return;

			layout.position += 100L;
			layout.handler.post(layout.progressTicker);
			try {
				sleep(100L);
			} catch (Exception exception) {
			}
		} while (true);
	}
}
