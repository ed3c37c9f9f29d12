/*
 * Click listener that closes the friends posts screen by calling finish() on the activity it
 * holds.
 */
package selnotia.lbbs;

import android.view.View;

final class FriendsFinishClickListener implements View.OnClickListener {

	final LbbsFriendsPostsActivity activity;

	FriendsFinishClickListener(LbbsFriendsPostsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
