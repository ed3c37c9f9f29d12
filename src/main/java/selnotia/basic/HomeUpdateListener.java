/*
 * Does the same as the reload listener: a click calls fetchUserInfo on the stored home activity,
 * with no arguments.
 */
package selnotia.basic;

import android.view.View;

final class HomeUpdateListener implements View.OnClickListener {
    
    HomeUpdateListener(final UserHomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    final UserHomeActivity activity;
    
    @Override
    public void onClick(View v)
    {
        activity.fetchUserInfo();
    }
}
