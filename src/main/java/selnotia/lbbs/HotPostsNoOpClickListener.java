/*
 * Click listener that ignores clicks, since onClick has an empty body.
 */
package selnotia.lbbs;

import android.view.View;

final class HotPostsNoOpClickListener implements View.OnClickListener {

	final LbbsHotPostsActivity activity;

	HotPostsNoOpClickListener(LbbsHotPostsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {}
}
