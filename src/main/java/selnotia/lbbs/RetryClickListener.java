/*
 * Click listener that responds to each tap by calling LbbsMainActivity.loadNextPage, keeping no
 * state of its own.
 */
package selnotia.lbbs;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
        final LbbsMainActivity activity;

        RetryClickListener(LbbsMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.loadNextPage();
        }
    }
