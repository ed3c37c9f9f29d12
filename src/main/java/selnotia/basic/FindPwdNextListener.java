/*
 * Next button handler on the password recovery screen; it runs the same submit routine as the
 * resend and submit buttons.
 */
package selnotia.basic;

import android.view.View;

final class FindPwdNextListener implements View.OnClickListener {
    
    FindPwdNextListener(final UserFindPwdActivity pwdActivity) {
        this.activity = pwdActivity;
    }

    final UserFindPwdActivity activity;
    
    @Override
    public void onClick(View v)
    {
        activity.submitPassword();
    }
}
