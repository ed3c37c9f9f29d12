/*
 * Dialog button handler that opens UserLoginActivity for a result.
 */
package selnotia.circle;

import android.content.DialogInterface;
import android.content.Intent;

import selnotia.basic.UserLoginActivity;

// 对话框点击事件处理
final class CircleCreatorLoginRedirectListener implements DialogInterface.OnClickListener {
    final CircleCreatorActivity activity;

    CircleCreatorLoginRedirectListener(CircleCreatorActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 启动登陆activity
        Intent i = new Intent(activity, UserLoginActivity.class);
        // Request code 1 is what the creator's onActivityResult receives to recognise the return
        // from login.
        activity.startActivityForResult(i, 1);
    }
}
