package selnotia.basic;

import android.view.View;

final class UserRegistShareAppClickListener implements View.OnClickListener {
    final UserRegistShareAppActivity activity;


    UserRegistShareAppClickListener(UserRegistShareAppActivity activity) {
        this.activity = activity;
    }

	/**
	 * Share button. Each click calls shareApp on the share activity.
	 */
	@Override
	public void onClick(View v) {
		activity.shareApp();
	}

}
