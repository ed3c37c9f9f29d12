/*
 * Click handler that calls submitPost, taking the same path as the submit button.
 */
package selnotia.lbbs;

import android.view.View;

final class PostPreviewClickListener 
	implements android.view.View.OnClickListener
	{
		final LbbsNewPostActivity activity;

		PostPreviewClickListener(LbbsNewPostActivity activity)
		{
			this.activity = activity;
		}

        public void onClick(View view)
        {
            activity.submitPost();
        }
	}
