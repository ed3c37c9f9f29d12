/*
 * Shows the loading view and hides the list, calls requestNetData on the activity, then shows the
 * list and hides the loading view again, all within one click.
 */
package selnotia.lbbs;

import android.view.View;

final class FriendsToggleLoadingClickListener implements View.OnClickListener {

	final LbbsFriendsPostsActivity activity;

	FriendsToggleLoadingClickListener(LbbsFriendsPostsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.listView.setVisibility(View.GONE);
		activity.requestNetData();
		activity.loadingView.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
	}
}
