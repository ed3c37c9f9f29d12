/*
 * Retry click handler: clears the news list and paging state, then requests the news again.
 */
package selnotia.lbbs;

import android.view.View;

final class NewsRetryClickListener implements View.OnClickListener 
{
	final LbbsNewsActivity activity;

	NewsRetryClickListener(LbbsNewsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
    {
        activity.resetList();
        activity.requestNews();
    }
}
