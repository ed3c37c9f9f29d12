/*
 * Click listener that asks CircleNoticeActivity to load its notices again; the clicked view is not
 * read.
 */
package selnotia.circle;

import android.view.View;

final class ReloadNoticesListener
    implements android.view.View.OnClickListener
{

    final CircleNoticeActivity activity;

    public final void onClick(View view)
    {
        activity.loadNotices();
    }

    ReloadNoticesListener(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
