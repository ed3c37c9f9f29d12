/*
 * Background loop for the second preview that, while autoScroll stays true, wakes every five
 * seconds and calls scheduleRefresh once ten seconds have passed since lastRefreshTime.
 */
package selnotia.widget;

final class Preview2IdleThread extends Thread {
	final HuashuoMainImagePreview2 preview;

	Preview2IdleThread(HuashuoMainImagePreview2 preview)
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
				this.preview.scheduleRefresh();
			}
		}
		return;
	}
}
