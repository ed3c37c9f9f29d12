/*
 * On click, calls fetchUserInfo on the stored home activity; the listener keeps no state beyond
 * that reference.
 */
package selnotia.basic;

import android.view.View;

final class HomeReloadListener implements View.OnClickListener {
    
    HomeReloadListener(final UserHomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    final UserHomeActivity activity;
    
    @Override
    public void onClick(View v)
    {
        activity.fetchUserInfo();
    }
}
