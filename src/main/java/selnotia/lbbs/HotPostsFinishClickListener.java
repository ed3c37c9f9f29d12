/*
 * Click listener that closes the hot posts screen by calling finish() on the activity it holds.
 */
package selnotia.lbbs;

import android.view.View;

final class HotPostsFinishClickListener implements View.OnClickListener {

	final LbbsHotPostsActivity activity;

	HotPostsFinishClickListener(LbbsHotPostsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
