/*
 * Click listener that starts a fresh network load of the card-list activity's data by calling its
 * requestNetData method.
 */
package selnotia.lbbs;

import android.view.View;

final class CardListLoadClickListener implements View.OnClickListener {
        final LbbsMainCardListActivity activity;

        CardListLoadClickListener(LbbsMainCardListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.requestNetData();
        }
    }
