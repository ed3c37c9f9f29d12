/*
 * Click handler that calls the feeds activity's requestFeeds, the same action as
 * FeedsMoreClickListener2.
 */
package selnotia.lbbs;

import android.view.View;

final class FeedsReloadClickListener2 implements View.OnClickListener {
    final LbbsUserFeedsActivity activity;
    FeedsReloadClickListener2(LbbsUserFeedsActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        activity.requestFeeds();
    }
}
