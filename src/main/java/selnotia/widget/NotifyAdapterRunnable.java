/*
 * Runnable that calls notifyDataSetChanged on a PindaoSelectAdapter, so the refresh can be posted
 * to a handler instead of called directly.
 */
package selnotia.widget;

import selnotia.pindao.PindaoSelectAdapter;

final class NotifyAdapterRunnable implements Runnable {
	final FastPostButton button;
	final PindaoSelectAdapter adapter;

	NotifyAdapterRunnable(FastPostButton button, PindaoSelectAdapter adapter)
	{
		this.button = button;
		this.adapter = adapter;
		return;
	}

	@Override
	public final void run()
	{
		this.adapter.notifyDataSetChanged();
		return;
	}
}
