/*
 * Opens UserMsgActivity for one member. The member's uid, txId and name go in as the extras "uid",
 * "tx_id" and "name". The clicked view is not read.
 */
package selnotia.circle;

import android.content.Intent;
import android.view.View;

import selnotia.model.CircleMember;

final class MessageUserListener
    implements android.view.View.OnClickListener
{

    final CircleUsersActivity activity;
    final CircleMember user;

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, selnotia.sns.UserMsgActivity.class);
        intent.putExtra("uid", user.uid);
        intent.putExtra("tx_id", user.txId);
        intent.putExtra("name", user.name);
        activity.startActivity(intent);
    }

    MessageUserListener(CircleUsersActivity circleusersactivity, CircleMember circlemember)
    {
        activity = circleusersactivity;
        user = circlemember;
    }
}
