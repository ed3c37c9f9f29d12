/*
 * Submit button handler that starts the password recovery request through the activity's submit
 * routine.
 */
package selnotia.basic;

import android.view.View;

final class FindPwdSubmitListener implements View.OnClickListener {
    
    FindPwdSubmitListener(final UserFindPwdActivity pwdActivity) {
        this.activity = pwdActivity;
    }

    final UserFindPwdActivity activity;
    
    @Override
    public void onClick(View v)
    {
        activity.submitPassword();
    }
}
