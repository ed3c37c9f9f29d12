package selnotia.lbbs;

import android.view.View;

/**
 * add_friend on a user's home: offers 加为网友 / 加为朋友.
 */
final class AddFriendClickListener implements View.OnClickListener {
    final LbbsUserHomeActivity activity;

    AddFriendClickListener(LbbsUserHomeActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        activity.showAddFriendDialog();
    }
}
