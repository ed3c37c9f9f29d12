/*
 * Save button of the address editor, which hands straight to the activity's submit routine just as
 * the OK button handler does.
 */
package selnotia.basic;

import android.view.View;

final class AddrSaveClickListener implements View.OnClickListener {

	AddrSaveClickListener(final UserAddrInfoActivity activity) {
		this.activity = activity;
	}

	final UserAddrInfoActivity activity;

	@Override
	public final void onClick(View v) {
		activity.submitAddress();
	}

}
