/*
 * Calls loadPosts only; unlike the refresh listeners, it does not call refreshData first.
 */
package selnotia.lbbs;

import android.view.View;

final class HotPostsReloadClickListener implements View.OnClickListener {

	final LbbsHotPostsActivity activity;

	HotPostsReloadClickListener(LbbsHotPostsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.loadPosts();
	}
}
