/*
 * Click handler that saves the post as a draft before finishing the activity, so the text survives
 * the exit.
 */
package selnotia.lbbs;

import android.view.View;

final class PostSaveAndExitClickListener implements android.view.View.OnClickListener
{
	final LbbsNewPostActivity activity;

	PostSaveAndExitClickListener(LbbsNewPostActivity activity)
	{
		this.activity = activity;
	}

    public void onClick(View view)
    {
        activity.saveDraft();
        activity.finish();
    }
}
