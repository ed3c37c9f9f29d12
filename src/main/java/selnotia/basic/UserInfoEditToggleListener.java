/*
 * Submits the UserInfoActivity form according to its mode, then makes loadingLayout focusable and
 * gives it focus.
 */
package selnotia.basic;

import android.view.View;

final class UserInfoEditToggleListener implements View.OnClickListener {
    final UserInfoActivity activity;


    UserInfoEditToggleListener(UserInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// Mode 1 calls submitInfo. Any other mode calls submitPassword.
		if (activity.mode == 1) {
			activity.submitInfo();
		} else {
			activity.submitPassword();
		}

		// setFocusable must come first, because requestFocus returns false on a view that cannot
		// take focus.
		activity.loadingLayout.setFocusable(true);
		activity.loadingLayout.requestFocus();
    }

}
