/*
 * Click handler that closes the new-post screen without saving a draft.
 */
package selnotia.lbbs;

import android.view.View;

final class PostCancelClickListener implements android.view.View.OnClickListener
{
    final LbbsNewPostActivity activity;

    PostCancelClickListener(LbbsNewPostActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}
