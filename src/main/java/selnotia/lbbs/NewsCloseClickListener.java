/*
 * Click handler that closes the news screen by finishing its activity.
 */
package selnotia.lbbs;

import android.view.View;

final class NewsCloseClickListener 
	implements android.view.View.OnClickListener
{
	final LbbsNewsActivity activity;

	NewsCloseClickListener(LbbsNewsActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
    {
        activity.finish();
    }
}
