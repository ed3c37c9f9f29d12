/*
 * Shows the loading view and hides the content, calls requestNetData on the activity, then shows
 * the content and hides the loading view again, all within one click.
 */
package selnotia.lbbs;

import android.view.View;

final class HotPostsToggleLoadingClickListener implements View.OnClickListener {

	final LbbsHotPostsActivity activity;

	HotPostsToggleLoadingClickListener(LbbsHotPostsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.contentView.setVisibility(View.GONE);
		activity.requestNetData();
		activity.loadingView.setVisibility(View.GONE);
		activity.contentView.setVisibility(View.VISIBLE);
	}
}
