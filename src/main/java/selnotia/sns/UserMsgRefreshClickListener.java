package selnotia.sns;

import android.view.View;

final class UserMsgRefreshClickListener implements View.OnClickListener {
    final UserMsgActivity activity;

    UserMsgRefreshClickListener(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void onClick(View view) {
        // Releases the current images before loading the messages again.
        activity.recycleImages();
        activity.loadMessages();
    }
}
