package selnotia.basic;

import android.view.View;

/**
 * Same as UserInfoEditToggleListener. Mode 1 calls submitInfo, otherwise submitPassword, then
 * focus moves to loadingLayout.
 */
final class UserInfoRetryListener implements View.OnClickListener {
    final UserInfoActivity activity;


    UserInfoRetryListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		if (activity.mode == 1) {
			activity.submitInfo();

		} else {
			activity.submitPassword();

		}

		activity.loadingLayout.setFocusable(true);
		activity.loadingLayout.requestFocus();
	}
}
