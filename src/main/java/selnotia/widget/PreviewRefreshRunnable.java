/*
 * Task that calls restoreCache and then connect on the first preview, in that order.
 */
package selnotia.widget;

final class PreviewRefreshRunnable implements Runnable {
	final HuashuoMainImagePreview preview;

	PreviewRefreshRunnable(HuashuoMainImagePreview preview)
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
