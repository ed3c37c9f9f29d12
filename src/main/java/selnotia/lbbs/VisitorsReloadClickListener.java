/*
 * Reload click handler that requests the visitors list again through the activity.
 */
package selnotia.lbbs;

import android.view.View;

final class VisitorsReloadClickListener 
implements android.view.View.OnClickListener {
		final LbbsMainVisitorsActivity activity;

		VisitorsReloadClickListener(LbbsMainVisitorsActivity activity)
		{
			this.activity = activity;
		}

        public void onClick(View view)
        {
            activity.requestVisitors();
        }
}
