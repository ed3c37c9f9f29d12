/*
 * Click handler that calls activity.loadMore(); PostsRetryClickListener has the same body, so both
 * buttons trigger the same load.
 */
package selnotia.lbbs;

import android.view.View;

final class PostsLoadMoreClickListener implements View.OnClickListener{
	final LbbsMainPostsActivity activity;

	PostsLoadMoreClickListener(LbbsMainPostsActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public final void onClick(View v) {
		activity.loadMore();
	}
}
