/*
 * Retry click handler with the same body as PostsLoadMoreClickListener: it calls
 * activity.loadMore() again.
 */
package selnotia.lbbs;

import android.view.View;

final class PostsRetryClickListener implements View.OnClickListener{
	final LbbsMainPostsActivity activity;
	PostsRetryClickListener(LbbsMainPostsActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public final void onClick(View v) {
		activity.loadMore();
	}
}
