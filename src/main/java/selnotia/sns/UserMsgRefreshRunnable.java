package selnotia.sns;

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
        activity.sendingView.setVisibility(8);
        activity.sendButton.setVisibility(0);
    }
}
