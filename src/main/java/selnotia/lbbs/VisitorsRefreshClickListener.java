/*
 * Refresh click handler that asks the visitors activity to request its list again.
 */
package selnotia.lbbs;

import android.view.View;

final class VisitorsRefreshClickListener implements android.view.View.OnClickListener
{
        final LbbsMainVisitorsActivity activity;

        VisitorsRefreshClickListener(LbbsMainVisitorsActivity activity)
        {
            this.activity = activity;
        }

        public void onClick(View view)
        {
               activity.requestVisitors();
        }
}
