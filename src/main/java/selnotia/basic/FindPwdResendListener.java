/*
 * Resend button handler that sends the password recovery request again through the screen's submit
 * routine.
 */
package selnotia.basic;

import android.view.View;

final class FindPwdResendListener implements View.OnClickListener {
    
    FindPwdResendListener(final UserFindPwdActivity pwdActivity) {
        this.activity = pwdActivity;
    }

    final UserFindPwdActivity activity;
    
    @Override
    public void onClick(View v)
    {
        activity.submitPassword();
    }
}
