package selnotia.lbbs;

import android.view.View;

/**
 * Click handler that reloads the user page through reloadContent.
 */
final class PageRefreshClickListener implements View.OnClickListener {
	final LbbsUserPageActivity activity;

	PageRefreshClickListener(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reloadContent();
	}
}
