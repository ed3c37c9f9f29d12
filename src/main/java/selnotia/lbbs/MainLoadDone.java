/*
 * Completes a main post list load: it parses and handles the result, hides the loading indicators,
 * and clears lock and isEnd.
 */
package selnotia.lbbs;

import android.view.View;

final class MainLoadDone implements Runnable {
    final LbbsMainActivity activity;

    MainLoadDone(LbbsMainActivity lbbsMainActivity) {
        this.activity = lbbsMainActivity;
    }

    @Override
    public final void run() {
        this.activity.parsePostListResult();
        this.activity.handlePostListResult();
        this.activity.loading.setVisibility(View.GONE);
        this.activity.lock = false;
        this.activity.isEnd = false;
        this.activity.loadingView.hideAll();
    }
}
