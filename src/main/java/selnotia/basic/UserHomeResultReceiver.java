/*
 * Receives broadcast results for UserHomeActivity. When the result_code extra equals RESULT_OK, it
 * shows the avatar upload dialog and forwards req_code, the result code and the intent to
 * avatarUploadLayout.handleActivityResult.
 */
package selnotia.basic;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class UserHomeResultReceiver extends BroadcastReceiver {
    final UserHomeActivity activity;


    UserHomeResultReceiver(UserHomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onReceive(Context c, Intent i) {
        Log.d(SelnotiaBaseActivity.TAG, "onReceive:" + i);
        if (i != null) {
            // Missing extras default to 0, which equals RESULT_CANCELED, so an intent without
            // result_code is ignored.
            int reqCode = i.getIntExtra("req_code", 0);
            int resultCode = i.getIntExtra("result_code", 0);

            if (resultCode == Activity.RESULT_OK) {
                activity.showAvatarUploadDialog();
                if (activity.avatarUploadLayout != null) {
                    activity.avatarUploadLayout.handleActivityResult(reqCode, resultCode, i);
                }
            }
        }
    }
}
