package selnotia.basic;

import android.view.View;

final class UserRegistButtonClickListener implements View.OnClickListener {
    final UserRegistActivity activity;

    UserRegistButtonClickListener(UserRegistActivity activity) {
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
