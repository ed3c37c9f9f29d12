/*
 * Click handler that saves the current post as a draft and then closes the screen.
 */
package selnotia.lbbs;

import android.view.View;

final class PostDraftClickListener implements android.view.View.OnClickListener
{
	final LbbsNewPostActivity activity;

	PostDraftClickListener(LbbsNewPostActivity activity)
	{
		this.activity = activity;
	}

    public void onClick(View view)
    {
        activity.saveDraft();
        activity.finish();
    }
}
