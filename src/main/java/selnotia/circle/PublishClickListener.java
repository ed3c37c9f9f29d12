/*
 * Click listener that starts notice publishing in CircleNoticeActivity; the clicked view is not
 * read.
 */
package selnotia.circle;

import android.view.View;

final class PublishClickListener
    implements android.view.View.OnClickListener
{

    final CircleNoticeActivity activity;

    public final void onClick(View view)
    {
        // A click only calls showPublishDialog on the activity.
        activity.showPublishDialog();
    }

    PublishClickListener(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
