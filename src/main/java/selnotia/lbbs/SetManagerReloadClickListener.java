/*
 * Reload click: clears the members and searches again without setting refreshing, so no
 * pull-to-refresh completion is signalled afterwards.
 */
package selnotia.lbbs;

import android.view.View;

final class SetManagerReloadClickListener implements View.OnClickListener{
	final LbbsMainMemSetManagerActivity activity;
	SetManagerReloadClickListener(LbbsMainMemSetManagerActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public final void onClick(View v) {
		activity.resetMembers();
		activity.searchUsers();
	}
}
