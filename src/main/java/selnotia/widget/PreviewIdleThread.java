/*
 * Background loop for the first preview that, while autoScroll stays true, wakes every five
 * seconds and calls postUpdate once ten seconds have passed since lastRefreshTime.
 */
package selnotia.widget;

final class PreviewIdleThread extends Thread {
	final HuashuoMainImagePreview preview;

	PreviewIdleThread(HuashuoMainImagePreview preview)
	{
		this.preview = preview;
		return;
	}

	@Override
	public final void run()
	{
		while (this.preview.autoScroll) {
			try {
				sleep(5000);
			} catch (Exception e) {
			}
			if ((System.currentTimeMillis() - this.preview.lastRefreshTime) >= 10000) {
				this.preview.postUpdate();
			}
		}
		return;
	}
}
