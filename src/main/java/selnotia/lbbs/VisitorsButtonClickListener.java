/*
 * Click handler that calls requestVisitors on the visitors activity; which view was clicked is
 * ignored.
 */
package selnotia.lbbs;

import android.view.View;

final class VisitorsButtonClickListener implements View.OnClickListener
{
    final LbbsUserHomeVisitorsActivity activity;
    VisitorsButtonClickListener( LbbsUserHomeVisitorsActivity activity )
    {
    	this.activity = activity;
    	
    	return;
    }
	public void onClick( View v )
	{
		activity.requestVisitors();
	}
	
}
