/*
 * Click listener that calls refreshData and then loadPosts on the hot posts activity, in that
 * order.
 */
package selnotia.lbbs;

import android.view.View;

final class HotPostsReloadAllClickListener implements View.OnClickListener {

	final LbbsHotPostsActivity activity;

	HotPostsReloadAllClickListener(LbbsHotPostsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.refreshData();
		activity.loadPosts();
	}
}
