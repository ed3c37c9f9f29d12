/*
 * A click only calls submitPassword on UserInfoActivity, whatever the mode.
 */
package selnotia.basic;

import android.view.View;

final class UserInfoCancelEditClickListener implements View.OnClickListener {
    final UserInfoActivity activity;


    UserInfoCancelEditClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.submitPassword();
    }
}
