/*
 * Sends the broadcast action from R.string.huashuo_view_action with a tab_id extra, then closes
 * UserHomeActivity if fromUserStart is true. Apart from the class name, its body matches
 * UserHomeCirclesTabListener.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

import selnotia.huashuo.R;

final class UserHomeFriendsTabListener implements View.OnClickListener {
    final UserHomeActivity activity;


    UserHomeFriendsTabListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String akt = activity.getString(R.string.huashuo_view_action);

        Intent i = new Intent(akt);
        i.putExtra("tab_id", "朋友");

        activity.sendBroadcast(i);

        if (activity.fromUserStart) {
            activity.finish();
        }
    }
}
