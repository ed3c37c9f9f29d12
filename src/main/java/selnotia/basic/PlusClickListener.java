/*
 * Plus button for a service row, which raises the item's count by one and asks the adapter to
 * redraw.
 */
package selnotia.basic;

import android.util.Log;
import android.view.View;

final class PlusClickListener implements View.OnClickListener {

	public PlusClickListener(final ServiceAdapter adapter, final ServiceItem item) {
		this.adapter = adapter;
		this.item = null;
		this.item = item;
	}

	final ServiceAdapter adapter;

	ServiceItem item;

	@Override
	public final void onClick(View v) {
		// The count is stored as a string. A negative value restarts from 0, so "-3" becomes "1",
		// and a non-numeric value makes parseInt throw.
		int cnt = Integer.parseInt(item.getCount());
		if (cnt < 0) {
			cnt = 0;
		}
		item.setCount("" + ++cnt);

		Log.d(adapter.logTag, "plus-onclick:" + cnt);
		adapter.notifyDataSetChanged();
	}

}
