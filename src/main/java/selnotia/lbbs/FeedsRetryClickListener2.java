/*
 * Click handler that calls reloadFeeds on the feeds activity, as the pull-to-refresh path does.
 */
package selnotia.lbbs;

import android.view.View;

final class FeedsRetryClickListener2 implements View.OnClickListener {
    final LbbsUserFeedsActivity activity;
    FeedsRetryClickListener2(LbbsUserFeedsActivity a) {
        activity = a;
    }

    public void onClick(View v2) {
        activity.reloadFeeds();				
    }
}
