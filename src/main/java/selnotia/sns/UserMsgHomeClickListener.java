/*
 * Opens LbbsUserHomeActivity for the chat partner, passing the activity's friendUid, friendTxId
 * and friendName as the same uid, tx_id and name extras the other home-page openers use.
 */
package selnotia.sns;

import android.content.Intent;
import android.view.View;

import selnotia.lbbs.LbbsUserHomeActivity;

final class UserMsgHomeClickListener implements View.OnClickListener {
    final UserMsgActivity activity;

    UserMsgHomeClickListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, LbbsUserHomeActivity.class);
        intent.putExtra("uid", activity.friendUid);
        intent.putExtra("tx_id", activity.friendTxId);
        intent.putExtra("name", activity.friendName);
        activity.startActivity(intent);
    }
}
