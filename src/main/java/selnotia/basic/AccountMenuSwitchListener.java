/*
 * Handles the switch button of the account menu dialog by opening the login screen so another
 * account can sign in.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class AccountMenuSwitchListener implements View.OnClickListener {
    
    AccountMenuSwitchListener(final HomeAccountMenuListener listener) {
        this.owner = listener;
    }

    final HomeAccountMenuListener owner;
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(owner.activity, UserLoginActivity.class);
        // Request code 0 identifies this return.
        owner.activity.startActivityForResult(intent, 0);
    }
}
