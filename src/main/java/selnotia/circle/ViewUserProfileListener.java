/*
 * Opens LbbsUserHomeActivity for one circle member, passing the member's uid, name and txId as the
 * extras "uid", "name" and "tx_id". ViewAuthorListener opens the same screen for a notice author
 * with "tx_id" fixed at "0".
 */
package selnotia.circle;

import android.content.Intent;
import android.view.View;

import selnotia.model.CircleMember;

final class ViewUserProfileListener
    implements android.view.View.OnClickListener
{

    final CircleUsersActivity activity;
    final CircleMember user;

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, selnotia.lbbs.LbbsUserHomeActivity.class);
        intent.putExtra("uid", user.uid);
        intent.putExtra("name", user.name);
        intent.putExtra("tx_id", user.txId);
        activity.startActivity(intent);
    }

    ViewUserProfileListener(CircleUsersActivity circleusersactivity, CircleMember circlemember)
    {
        activity = circleusersactivity;
        user = circlemember;
    }
}
