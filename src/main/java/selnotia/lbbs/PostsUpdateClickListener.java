/*
 * Click handler that calls activity.reloadData() without setting hasPendingRefresh, unlike
 * PostsRefreshListener.
 */
package selnotia.lbbs;

import android.view.View;

final class PostsUpdateClickListener implements View.OnClickListener{
	final LbbsMainPostsActivity activity;
	PostsUpdateClickListener(LbbsMainPostsActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		activity.reloadData();
	}
}
