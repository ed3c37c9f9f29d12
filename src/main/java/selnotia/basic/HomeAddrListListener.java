/*
 * Opens the address list from the home screen, marking the launch with a user_start extra of true;
 * no result is requested.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class HomeAddrListListener implements View.OnClickListener {
    
    HomeAddrListListener(final UserHomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    final UserHomeActivity activity;
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, UserAddrListActivity.class);
        intent.putExtra("user_start", true);
        activity.startActivity(intent);
    }
}
