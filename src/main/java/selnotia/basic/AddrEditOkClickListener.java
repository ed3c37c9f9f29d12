package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class AddrEditOkClickListener implements View.OnClickListener {

	AddrEditOkClickListener(final UserAddrInfoActivity activity) {
		this.activity = activity;
	}

	final UserAddrInfoActivity activity;

	@Override
	public final void onClick(View v) {
		// The reply sets the result and finishes on success, or shows why the save failed.
		activity.submitAddress();
	}

}
