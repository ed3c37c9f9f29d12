/*
 * Handler task that redraws the current page of the preview that owns the bitmap callback.
 */
package selnotia.widget;

final class Preview2RefreshNotifier implements Runnable {
	final Preview2BitmapCallback callback;

	Preview2RefreshNotifier(Preview2BitmapCallback callback)
	{
		this.callback = callback;
		return;
	}

	@Override
	public final void run()
	{
		this.callback.preview.showCurrentPage();
		return;
	}
}
