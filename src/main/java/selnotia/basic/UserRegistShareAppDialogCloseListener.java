/*
 * Finishes UserRegistShareAppActivity on click, exactly as UserRegistShareAppCloseListener does,
 * whichever view it is attached to.
 */
package selnotia.basic;

import android.view.View;

final class UserRegistShareAppDialogCloseListener implements View.OnClickListener {
    final UserRegistShareAppActivity activity;

	UserRegistShareAppDialogCloseListener(UserRegistShareAppActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
