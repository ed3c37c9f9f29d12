/*
 * Sends the set-manager request for the clicked member, with uid, phone_uid and kind_id as
 * alternating name and value entries.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.sns.UserInfo2;
import selnotia.huashuo.R;

final class SetManagerItemClickListener implements View.OnClickListener{
	final LbbsMainMemSetManagerActivity activity;
	final UserInfo2 item;
	SetManagerItemClickListener(LbbsMainMemSetManagerActivity activity,UserInfo2 item)
	{
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onClick(View v) {

		// Set first because SetManagerResultCallback removes selectedMember from memberList on
		// success.
		activity.selectedMember = item;

		activity.requester.request(R.string.pindao_manager_set_url,
				new Object[] { "uid", item.uid, "phone_uid", activity.udid,
						"kind_id", activity.kindId });
	}
}
