/*
 * Click handler that forwards to the feeds activity's requestFeeds, unlike the retry handler,
 * which calls reloadFeeds.
 */
package selnotia.lbbs;

import android.view.View;

final class FeedsMoreClickListener2 implements View.OnClickListener {
    final LbbsUserFeedsActivity activity;
    FeedsMoreClickListener2(LbbsUserFeedsActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        activity.requestFeeds(); 
    }

}
