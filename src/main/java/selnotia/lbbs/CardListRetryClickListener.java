/*
 * Click listener whose tap opens the card-list activity's share dialog through showShareDialog; it
 * keeps no state besides the activity.
 */
package selnotia.lbbs;

import android.view.View;

final class CardListRetryClickListener implements View.OnClickListener {
        final LbbsMainCardListActivity activity;

        CardListRetryClickListener(LbbsMainCardListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showShareDialog();
        }
    }
