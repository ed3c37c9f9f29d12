package selnotia.sns;

import android.app.AlertDialog;
import android.view.View;

import selnotia.util.DateUtil;

/**
 * Tap on the time of one of the user's own feeds: shows the feed's title and full time.
 */
public final class FeedItemClickListener implements View.OnClickListener {
	final UserFeedsActivity activity;
	final FeedItem item;

	public FeedItemClickListener(UserFeedsActivity activity, FeedItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(activity)
			.setTitle(item.title == null ? "" : item.title)
			.setMessage("时间：" + DateUtil.friendlyDateTime(item.saveTime * 1000L))
			.setPositiveButton("确定", null).create().show();
	}
}
