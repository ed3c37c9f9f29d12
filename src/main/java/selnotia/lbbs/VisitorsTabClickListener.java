/*
 * Click handler that calls requestVisitors on the visitors activity and ignores the clicked view.
 */
package selnotia.lbbs;

import android.view.View;

final class VisitorsTabClickListener implements View.OnClickListener
{
    final LbbsUserHomeVisitorsActivity activity;
    VisitorsTabClickListener( LbbsUserHomeVisitorsActivity activity )
    {
    	this.activity = activity;
    	
    	return;
    }	    
    
	public void onClick(View v)
	{
		activity.requestVisitors();
	}
}
