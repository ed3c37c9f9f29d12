/*
 * Click handler that reloads the visitors data through the activity's reloadData.
 */
package selnotia.lbbs;

import android.view.View;

final class ReloadClickListener4
	implements android.view.View.OnClickListener
{
	final LbbsMainVisitorsActivity activity;

	ReloadClickListener4(LbbsMainVisitorsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
    {
        activity.reloadData();
    }
}
