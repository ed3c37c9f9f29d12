package selnotia.basic;

import android.view.View;

final class UserRegistRetryClickListener implements View.OnClickListener {
    final UserRegistActivity activity;


    UserRegistRetryClickListener(UserRegistActivity activity) {
        this.activity = activity;
    }

	/**
	 * Retry button. Like submit, a click only calls submitRegist.
	 */
	@Override
	public void onClick(View v) {
		activity.submitRegist();
	}
}
