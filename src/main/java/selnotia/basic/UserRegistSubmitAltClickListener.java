package selnotia.basic;

import android.view.View;

final class UserRegistSubmitAltClickListener implements View.OnClickListener {
    final UserRegistActivity activity;

    UserRegistSubmitAltClickListener(UserRegistActivity activity) {
        this.activity = activity;
    }

	/**
	 * Same as UserRegistSubmitClickListener. A click only calls submitRegist.
	 */
	@Override
	public void onClick(View v) {
		activity.submitRegist();
    }
}
