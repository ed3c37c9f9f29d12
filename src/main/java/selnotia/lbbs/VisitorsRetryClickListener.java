/*
 * Retry click handler that sends the visitors list request again.
 */
package selnotia.lbbs;

import android.view.View;

final class VisitorsRetryClickListener
implements android.view.View.OnClickListener
{
	final LbbsMainVisitorsActivity activity;

	VisitorsRetryClickListener(LbbsMainVisitorsActivity activity)
	{
		this.activity = activity;
	}

    public void onClick(View view)
    {
        activity.requestVisitors();
    }
}
