/*
 * Runs handleRegistResponse, then clears requesting and hides loadingView. A throw from the
 * handler leaves both unchanged.
 */
package selnotia.basic;

import android.view.View;

final class UserRegistDismissRunnable implements Runnable {
    final UserRegistActivity activity;

    UserRegistDismissRunnable(UserRegistActivity activity) {
        this.activity = activity;
    }

	@Override
	public void run() {
		activity.handleRegistResponse();
		activity.requesting = false;

		activity.loadingView.setVisibility(View.GONE);
   }

}
