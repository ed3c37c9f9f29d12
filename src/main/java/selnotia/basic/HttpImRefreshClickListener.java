package selnotia.basic;

import android.view.View;

/**
 * Refresh button for HttpImActivity. Each click calls showLocalMsgList again.
 */
final class HttpImRefreshClickListener implements View.OnClickListener {
    final HttpImActivity activity;


    HttpImRefreshClickListener(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	activity.showLocalMsgList();
    }
}
