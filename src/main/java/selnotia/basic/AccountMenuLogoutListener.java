/*
 * Handles the logout button of the account menu dialog by asking the home activity to confirm
 * logging out.
 */
package selnotia.basic;

import android.view.View;

final class AccountMenuLogoutListener implements View.OnClickListener {
    
    AccountMenuLogoutListener(final HomeAccountMenuListener listener) {
        this.owner = listener;
    }

    final HomeAccountMenuListener owner;
    
    @Override
    public void onClick(View v) { owner.activity.confirmLogout(); }
}
