/*
 * Click listener whose handler does nothing, so a click on its view is consumed without action.
 */
package selnotia.lbbs;

import android.view.View;

final class PostEmptyClickListener implements android.view.View.OnClickListener
{
	final LbbsNewPostActivity activity;

	PostEmptyClickListener(LbbsNewPostActivity activity)
	{
		this.activity = activity;
	}

    public void onClick(View view)
    {
    	
    }
}
