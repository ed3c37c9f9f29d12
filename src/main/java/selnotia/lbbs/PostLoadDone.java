package selnotia.lbbs;

import android.view.View;

final class PostLoadDone
	implements Runnable
{
	final LbbsNewPostActivity activity;

	PostLoadDone(LbbsNewPostActivity activity)
	{
		this.activity = activity;
	}

    /**
     * Applies the submit result, then allows a new submit and hides the loading view.
     */
    public void run()
    {
        activity.handleSubmitResult();

        activity.submitting = false;
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
