/*
 * Broadcasts the action named by R.string.huashuo_view_action with a tab_id extra, the same value
 * UserHomeFriendsTabListener sends. It then finishes UserHomeActivity when fromUserStart is true.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

import selnotia.huashuo.R;

final class UserHomeCirclesTabListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeCirclesTabListener(UserHomeActivity activity) {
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
