/*
 * Closes the activity's user dialog on click, so userDialog must be set before this listener can
 * fire.
 */
package selnotia.circle;

import android.view.View;

// 关闭用户对话框
final class CircleCheckUserDismissListener implements View.OnClickListener {
    final CircleCheckUserActivity activity;

    CircleCheckUserDismissListener(CircleCheckUserActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.userDialog.dismiss();
    }
}
