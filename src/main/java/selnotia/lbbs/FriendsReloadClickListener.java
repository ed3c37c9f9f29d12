/*
 * Calls resetPaging and then loadPosts on the activity, in that order, so the load begins from the
 * reset paging state.
 */
package selnotia.lbbs;

import android.view.View;

final class FriendsReloadClickListener implements View.OnClickListener {

	final LbbsFriendsPostsActivity activity;

	FriendsReloadClickListener(LbbsFriendsPostsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.resetPaging();
		activity.loadPosts();
	}
}
