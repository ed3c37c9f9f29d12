/*
 * Cancel button of the address editor, which closes the screen and reports that nothing was
 * edited.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class AddrCancelClickListener implements View.OnClickListener {

	AddrCancelClickListener(final UserAddrInfoActivity activity) {
		this.activity = activity;
	}

	final UserAddrInfoActivity activity;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("edit", false);
		// Result code 1 carries the edit=false extra back to the activity that started this
		// screen.
		activity.setResult(1, intent);
		activity.finish();
	}

}
