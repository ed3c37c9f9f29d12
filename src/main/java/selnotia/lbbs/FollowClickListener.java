/*
 * Toggles the current channel in joinHelper's saved follow list, then saves the list, broadcasts
 * the pindao_list_need_refresh action and relabels joinButton.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.huashuo.R;
import selnotia.pindao.PindaoItem;

final class FollowClickListener implements View.OnClickListener {

	final LbbsViewActivity activity;

	FollowClickListener(LbbsViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// Membership is read from the list rather than the old flag; a negative index means the
		// channel is not followed.
		activity.joined = activity.joinHelper
				.findPindaoIndex(activity.kindId, "huashuo_pd") >= 0;

		PindaoItem pd = new PindaoItem(activity.kindId,
				"huashuo_pd");

		pd.title = activity.kind;
		pd.imageId = activity.imgId;
		pd.json = activity.channelInfo;

		if (activity.joined)
			activity.joinHelper.removePindao(pd);
		else
			activity.joinHelper.addPindao(pd);

		// Saved before the broadcast, so the list is persisted by the time receivers are told to
		// refresh.
		activity.joinHelper.saveLocalList();
		
		String action = activity.getResources().getString(
				R.string.pindao_list_need_refresh);

		Intent intent = new Intent(action);
		activity.sendBroadcast(intent);
		
		// Re-read after the change so the button label matches what the list now holds.
		activity.joined = activity.joinHelper
				.findPindaoIndex(activity.kindId, "huashuo_pd") >= 0;

		activity.joinButton.setText(activity.joined ? "取消关注" : "关注");
		
	}
}
