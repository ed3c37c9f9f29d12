/*
 * Calls reloadData on the visitors activity when the bound view is tapped.
 */
package selnotia.lbbs;

import android.view.View;

final class VisitorsLoadClickListener implements View.OnClickListener {
    final LbbsPostVisitorsActivity activity;

    VisitorsLoadClickListener(LbbsPostVisitorsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.reloadData();
    }
}
