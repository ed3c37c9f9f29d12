package selnotia.basic;

import android.view.View;

/**
 * Calls submitInfo whatever the mode, unlike the edit toggle listeners.
 */
final class UserInfoSaveClickListener implements View.OnClickListener {
    final UserInfoActivity activity;


    UserInfoSaveClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.submitInfo();
    }

}
