/*
 * Closes UserRegistActivity on click, setting no result.
 */
package selnotia.basic;

import android.view.View;

final class UserRegistCloseClickListener implements View.OnClickListener {
    final UserRegistActivity activity;

    UserRegistCloseClickListener(UserRegistActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
