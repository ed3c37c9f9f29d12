/*
 * Opens the message screen for the user whose home is shown. It passes the activity's uid,
 * userName and txId, read at click time, as the uid, name and tx_id extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.sns.UserMsgActivity;

final class UserMsgClickListener implements View.OnClickListener {
    final LbbsUserHomeActivity activity;
    UserMsgClickListener( LbbsUserHomeActivity a ) {
        activity = a;
    }

    public void onClick( View v ) {
        Intent intent = new Intent( activity, UserMsgActivity.class );
        intent.putExtra("uid", activity.uid);
        intent.putExtra("name",activity.userName);
        intent.putExtra("tx_id",activity.txId);
        activity.startActivity(intent);
    }
}
