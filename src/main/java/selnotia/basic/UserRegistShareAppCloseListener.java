/*
 * Closes UserRegistShareAppActivity on click. Its body is the same as
 * UserRegistShareAppDialogCloseListener's.
 */
package selnotia.basic;

import android.view.View;

final class UserRegistShareAppCloseListener implements View.OnClickListener {
    final UserRegistShareAppActivity activity;

	UserRegistShareAppCloseListener(UserRegistShareAppActivity activity) {
        this.activity = activity;
    } 

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
