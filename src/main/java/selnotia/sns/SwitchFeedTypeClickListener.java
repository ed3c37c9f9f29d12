package selnotia.sns;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Title tap of the feeds screen: offers the feed types and loads the one chosen.
 */
final class SwitchFeedTypeClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final UserFeedsActivity activity;

	SwitchFeedTypeClickListener(UserFeedsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(activity).setItems(activity.titles, this).create().show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.tabIndex = which;
		activity.titleLayout.setTitleText(activity.titles[which]);
		activity.reload();
	}
}
