package selnotia.basic;

import android.view.View;

final class UserRegistSubmitClickListener implements View.OnClickListener {
    final UserRegistActivity activity;


    UserRegistSubmitClickListener(UserRegistActivity activity) {
        this.activity = activity;
    }

	/**
	 * Submit button. The only effect of a click is submitRegist.
	 */
	@Override
	public void onClick(View v) {
		activity.submitRegist();
    }

}
