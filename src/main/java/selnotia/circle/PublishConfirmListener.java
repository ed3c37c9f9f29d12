/*
 * Reads the text from the activity's audioRecord field, keeps it in noticeText, and passes that
 * same string to publishNotice.
 */
package selnotia.circle;

import android.view.View;

final class PublishConfirmListener
    implements android.view.View.OnClickListener
{

    final CircleNoticeActivity activity;

    public final void onClick(View view)
    {
        activity.noticeText = activity.audioRecord.getText().toString();
        activity.publishNotice(activity.noticeText);
    }

    PublishConfirmListener(CircleNoticeActivity circlenoticeactivity)
    {
        activity = circlenoticeactivity;
    }
}
