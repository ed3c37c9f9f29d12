/*
 * Update task for the password recovery screen, which shows the result, clears the submitting flag
 * and hides the loading view, in that order.
 */
package selnotia.basic;

import android.view.View;

final class FindPwdLoadRunnable implements Runnable {
    
    FindPwdLoadRunnable(final UserFindPwdActivity pwdActivity) {
        this.activity = pwdActivity;
    }
    
    final UserFindPwdActivity activity;

    @Override
    public final void run()
    {
        activity.showPasswordResult();
        activity.submitting = false;
        activity.loadingView.setVisibility(View.GONE);
    }
}
