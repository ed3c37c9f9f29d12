/*
 * Task that calls restoreCache and then connect on the second preview, in that order.
 */
package selnotia.widget;

final class Preview2RefreshRunnable implements Runnable {
	final HuashuoMainImagePreview2 preview;

	Preview2RefreshRunnable(HuashuoMainImagePreview2 preview)
	{
		this.preview = preview;
		return;
	}

	@Override
	public final void run()
	{
		this.preview.restoreCache();
		this.preview.connect();
		return;
	}
}
