/*
 * Click handler that clears the news list and paging, then requests news again from the start.
 */
package selnotia.lbbs;

import android.view.View;

final class NewsReloadClickListener 
implements android.view.View.OnClickListener
{	
	final LbbsNewsActivity activity;

	NewsReloadClickListener(LbbsNewsActivity activity)
	{
		this.activity = activity;
	}

    public void onClick(View view)
    {
        activity.resetList();
        activity.requestNews();
    }
}
