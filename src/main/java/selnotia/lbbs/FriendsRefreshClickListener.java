package selnotia.lbbs;

import android.view.View;

/**
 * Runs resetPaging() before loadPosts(), so the load starts from freshly reset data.
 */
final class FriendsRefreshClickListener implements View.OnClickListener {

	final LbbsFriendsPostsActivity activity;

	/**
	 * Keeps the activity so the click can call into it.
	 */
	FriendsRefreshClickListener(LbbsFriendsPostsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.resetPaging();
		activity.loadPosts();
	}
}
