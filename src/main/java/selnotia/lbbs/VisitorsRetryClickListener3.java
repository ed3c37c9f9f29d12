/*
 * Click handler that triggers requestVisitors on the visitors activity; the clicked view is not
 * used.
 */
package selnotia.lbbs;

import android.view.View;

final class VisitorsRetryClickListener3 implements View.OnClickListener
{
    final LbbsUserHomeVisitorsActivity activity;
    VisitorsRetryClickListener3( LbbsUserHomeVisitorsActivity activity )
    {
    	this.activity = activity;
    	
    	return;
    }
    public void onClick(View v)
	{
		activity.requestVisitors();
	}
}
