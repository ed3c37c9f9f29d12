/*
 * Handles a message list reply on the handler, then clears loadingMore and hides the loading
 * layout; the flag is reset only after handling.
 */
package selnotia.sns;

import android.view.View;

final class UserMsgLoadedRunnable implements Runnable {
    final UserMsgActivity activity;

    UserMsgLoadedRunnable(UserMsgActivity userMsgActivity) {
        activity = userMsgActivity;
    }

    @Override
    public final void run() {
        activity.handleLoadResult();
        activity.loadingMore = false;
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
