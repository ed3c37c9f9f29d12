/*
 * Click handler that offers the delete-friend dialog only when friendRelation is 1 or 2; any other
 * relation makes the click do nothing.
 */
package selnotia.lbbs;

import android.view.View;

final class HomeMoreClickListener implements View.OnClickListener {
    final LbbsUserHomeActivity activity;
    HomeMoreClickListener(LbbsUserHomeActivity a) {
        activity = a;
    }

    public void onClick(View v2) {

        if( activity.friendRelation == 1 || activity.friendRelation == 2 ) 
            activity.showDeleteFriendDialog();
    }
}
