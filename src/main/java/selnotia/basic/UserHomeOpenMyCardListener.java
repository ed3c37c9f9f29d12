/*
 * Opens MyCardActivity with the activity's udid as uid, user_start set to true and pno set to 4.
 * The extras are read from the activity on each click.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

import selnotia.circle.MyCardActivity;

final class UserHomeOpenMyCardListener implements View.OnClickListener {
    final UserHomeActivity activity;

    UserHomeOpenMyCardListener(UserHomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        Intent i = new Intent(activity, MyCardActivity.class);
        i.putExtra("uid", activity.udid);
        i.putExtra("user_start", true);
        i.putExtra("pno", 4);
        activity.startActivity(i);
    }

}
