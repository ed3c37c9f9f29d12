/*
 * Click handler that starts submitting the post through the activity's submitPost.
 */
package selnotia.lbbs;

import android.view.View;

final class PostClickListener 
implements android.view.View.OnClickListener
{
	final LbbsNewPostActivity activity;

	PostClickListener(LbbsNewPostActivity activity)
	{
		this.activity = activity;
	}

    public void onClick(View view)
    {
        activity.submitPost();
    }
}
