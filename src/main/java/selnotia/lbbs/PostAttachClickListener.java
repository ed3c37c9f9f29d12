/*
 * Click handler that opens the image-upload dialog of the post's text record, for attaching a
 * picture.
 */
package selnotia.lbbs;

import android.view.View;

final class PostAttachClickListener 
	implements android.view.View.OnClickListener
	{
		final LbbsNewPostActivity activity;

		PostAttachClickListener(LbbsNewPostActivity activity)
		{
			this.activity = activity;
		}

        public void onClick(View view)
        {
            activity.textRecord.getImageUpload().showDialog();
        }
	}
