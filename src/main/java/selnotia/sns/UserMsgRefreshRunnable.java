package selnotia.sns;

import android.view.View;

final class UserMsgRefreshRunnable implements Runnable {
    final UserMsgActivity activity;

    UserMsgRefreshRunnable(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void run() {
        activity.handleSendResult();
        activity.sending = false;
        // 8 is View.GONE and 0 is View.VISIBLE, so the progress view hides and the send button
        // returns.
        activity.sendingView.setVisibility(View.GONE);
        activity.sendButton.setVisibility(View.VISIBLE);
    }
}
