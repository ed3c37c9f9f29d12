/*
 * Calls requestVisitors on the visitors activity when the bound view is tapped.
 */
package selnotia.lbbs;

import android.view.View;

final class VisitorsMoreClickListener implements View.OnClickListener {
    final LbbsPostVisitorsActivity activity;

    VisitorsMoreClickListener(LbbsPostVisitorsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.requestVisitors();
    }
}
