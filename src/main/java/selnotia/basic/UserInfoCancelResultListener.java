/*
 * Closes UserInfoActivity with RESULT_CANCELED and a result intent whose cancel extra is true.
 * setResult comes before finish so the caller receives that result.
 */
package selnotia.basic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class UserInfoCancelResultListener implements View.OnClickListener {
    final UserInfoActivity activity;


    UserInfoCancelResultListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	Intent i = new Intent();
	i.putExtra("cancel", true);
	activity.setResult(Activity.RESULT_CANCELED, i);
	activity.finish();
    }
}
