/*
 * Submit button handler that passes the click straight to the activity's submitPost.
 */
package selnotia.lbbs;

import android.view.View;

final class PostSubmitClickListener 
implements android.view.View.OnClickListener
{
	final LbbsNewPostActivity activity;

	PostSubmitClickListener(LbbsNewPostActivity activity)
	{
		this.activity = activity;
	}

    public void onClick(View view)
    {
    	
        activity.submitPost();
    }
}
