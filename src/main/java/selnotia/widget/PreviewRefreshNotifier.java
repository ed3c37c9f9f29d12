/*
 * Handler task that refreshes the first preview's pager adapter, skipping the call while no
 * adapter has been set.
 */
package selnotia.widget;

final class PreviewRefreshNotifier implements Runnable {
	final PreviewBitmapCallback callback;

	PreviewRefreshNotifier(PreviewBitmapCallback callback)
	{
		this.callback = callback;
		return;
	}

	@Override
	public final void run()
	{
		if (this.callback.preview.adapter != null) {
			this.callback.preview.adapter.notifyDataSetChanged();
		}
		return;
	}
}
