/*
 * Click handler on the user home screen that calls requestDeleteFriend directly, with no
 * confirmation dialog of its own.
 */
package selnotia.lbbs;

import android.view.View;

final class HomeActionClickListener implements View.OnClickListener {
    final LbbsUserHomeActivity activity;
    HomeActionClickListener(LbbsUserHomeActivity a) {
        activity = a;
    }
    public void onClick(View v) {
        activity.requestDeleteFriend();

    }
}
