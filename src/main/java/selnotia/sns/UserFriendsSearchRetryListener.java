/*
 * Retry click handler for UserFriendsSearchActivity that sends the search again through the
 * activity's static requestSearch.
 */
package selnotia.sns;

import android.view.View;

final class UserFriendsSearchRetryListener implements View.OnClickListener{

	final UserFriendsSearchActivity activity;

	UserFriendsSearchRetryListener(UserFriendsSearchActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The results are reset before each retried load.
		activity.resetSearch();
		UserFriendsSearchActivity.requestSearch(activity);
	}
	
}
