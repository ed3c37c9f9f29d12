/*
 * Retry click with the same body as SetManagerReloadClickListener: resetMembers, then searchUsers,
 * leaving refreshing untouched.
 */
package selnotia.lbbs;

import android.view.View;

final class SetManagerRetryClickListener implements View.OnClickListener{
	final LbbsMainMemSetManagerActivity activity;
	SetManagerRetryClickListener(LbbsMainMemSetManagerActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public final void onClick(View v) {
		activity.resetMembers();
		activity.searchUsers();
	}
}
