/*
 * Tapping the bound view calls requestVisitors on the visitors activity.
 */
package selnotia.lbbs;

import android.view.View;

final class VisitorsRetryClickListener2 implements View.OnClickListener {
    final LbbsPostVisitorsActivity activity;

    VisitorsRetryClickListener2(LbbsPostVisitorsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.requestVisitors();
    }
}
