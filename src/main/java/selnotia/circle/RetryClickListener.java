package selnotia.circle;

import android.view.View;

final class RetryClickListener
    implements android.view.View.OnClickListener
{

    final CircleNoticeActivity activity;

    public final void onClick(View view)
    {
        // A click only calls showPublishDialog on the activity.
        activity.showPublishDialog();
    }

    RetryClickListener(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
