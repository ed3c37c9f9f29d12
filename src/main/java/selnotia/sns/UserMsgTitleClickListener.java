package selnotia.sns;

import android.view.View;

final class UserMsgTitleClickListener implements View.OnClickListener {
    final UserMsgActivity activity;

    UserMsgTitleClickListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onClick(View view) {
        // Tapping the paint board button only opens the doodle dialog.
        activity.showTuyaDialog();
    }
}
