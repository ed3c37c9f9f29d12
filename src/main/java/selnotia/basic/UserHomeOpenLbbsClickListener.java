/*
 * Opens LbbsUserHomeActivity, copying the activity's pUserName, imgId and udid into the name,
 * tx_id and uid extras. They are read at click time, so a later change such as a new imgId from an
 * avatar upload is what gets sent.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

import selnotia.lbbs.LbbsUserHomeActivity;

final class UserHomeOpenLbbsClickListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeOpenLbbsClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, LbbsUserHomeActivity.class);
        i.putExtra("name", activity.pUserName);
        i.putExtra("tx_id", activity.imgId);
        i.putExtra("uid", activity.udid);
        activity.startActivity(i);
    }
}
