/*
 * Starts UserCsHistoryActivity from UserHomeActivity on click. It passes no extras, asks for no
 * result and does not finish the home activity.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

import selnotia.sns.UserCsHistoryActivity;

final class UserHomeOpenCsHistoryListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeOpenCsHistoryListener(UserHomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        Intent i = new Intent(activity, UserCsHistoryActivity.class);
        activity.startActivity(i);
    }

}
