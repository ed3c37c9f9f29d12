/*
 * Handles the edit button of the account menu dialog by opening the user info screen from the home
 * activity.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class AccountMenuEditListener implements View.OnClickListener {
    
    AccountMenuEditListener(final HomeAccountMenuListener listener) {
        this.owner = listener;
    }

    final HomeAccountMenuListener owner;
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(owner.activity, UserInfoActivity.class);
        // Request code 3 marks this return for the home activity's result handling.
        owner.activity.startActivityForResult(intent, 3);
    }
}
