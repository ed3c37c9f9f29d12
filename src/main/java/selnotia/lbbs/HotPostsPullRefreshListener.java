/*
 * Click handler that logs the click, then calls refreshData before loadPosts on the hot posts
 * activity.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.View;

final class HotPostsPullRefreshListener implements View.OnClickListener {

	final LbbsHotPostsActivity activity;

	HotPostsPullRefreshListener(LbbsHotPostsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Log.d(LbbsHotPostsActivity.TAG, "into refresh-onclick!");
		activity.refreshData();
		activity.loadPosts();
	}
}
