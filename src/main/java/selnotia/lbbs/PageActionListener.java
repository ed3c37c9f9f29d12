package selnotia.lbbs;

import android.view.View;

/**
 * Click handler that reloads the user page through reloadContent.
 */
final class PageActionListener implements View.OnClickListener {
	final LbbsUserPageActivity activity;

	PageActionListener(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reloadContent();
	}
}
