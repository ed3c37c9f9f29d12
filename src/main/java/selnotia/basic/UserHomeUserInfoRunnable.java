/*
 * Hands userInfoResultJson to onJsonLoaded, then clears loadingUserInfo and hides loadingLayout.
 * Both later steps are skipped if onJsonLoaded throws.
 */
package selnotia.basic;

import android.view.View;

final class UserHomeUserInfoRunnable implements Runnable {
    final UserHomeActivity activity;

    UserHomeUserInfoRunnable(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onJsonLoaded(activity.userInfoResultJson);

        activity.loadingUserInfo = false;

        activity.loadingLayout.setVisibility(View.GONE);
    }
}
