package selnotia.lbbs;

import android.view.View;

final class PostEditRefreshTask implements Runnable {
    final LbbsPostEditActivity activity;
    PostEditRefreshTask(LbbsPostEditActivity host) {
        activity = host;
    }
    /**
     * Clears posting and hides the loading layout only after handleSaveResult returns.
     */
    public final void run() {
        activity.handleSaveResult();
        activity.posting = false;
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
