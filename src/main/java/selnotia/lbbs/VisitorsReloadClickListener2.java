/*
 * Calls requestVisitors on the visitors activity each time the bound view is tapped.
 */
package selnotia.lbbs;

import android.view.View;

final class VisitorsReloadClickListener2 implements View.OnClickListener {
    final LbbsPostVisitorsActivity activity;

    VisitorsReloadClickListener2(LbbsPostVisitorsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.requestVisitors();
    }
}
