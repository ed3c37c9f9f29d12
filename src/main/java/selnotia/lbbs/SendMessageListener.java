/*
 * Click handler that opens UserMsgActivity for the viewed user, passing uid, name and tx_id taken
 * from the activity's userId, userName and txId fields.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.sns.UserMsgActivity;

final class SendMessageListener implements View.OnClickListener {
	final LbbsUserPageActivity activity;

	SendMessageListener(LbbsUserPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserMsgActivity.class);
		intent.putExtra("uid", activity.userId);
		intent.putExtra("name", activity.userName);
		intent.putExtra("tx_id", activity.txId);
		activity.startActivity(intent);
	}
}
