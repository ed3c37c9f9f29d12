/*
 * Click handler that calls refreshData on the visitors activity, whichever view was clicked.
 */
package selnotia.lbbs;

import android.view.View;

final class VisitorsRefreshClickListener2 implements View.OnClickListener
{
    final LbbsUserHomeVisitorsActivity activity;
    VisitorsRefreshClickListener2(LbbsUserHomeVisitorsActivity activity)
    {
    	this.activity = activity;
    	
    	return;
    }
	public void onClick(View v)
	{
		activity.refreshData();	
	}
}
