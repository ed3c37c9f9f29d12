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
		if (activity.recycleImages()) {
			Intent intent = new Intent();
			intent.putExtra("edit", true);
			activity.setResult(0, intent);
			activity.finish();
		}
	}

}
