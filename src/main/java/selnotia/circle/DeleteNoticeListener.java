/*
 * Click handler tied to one notice: it shows a confirmation dialog whose positive button runs
 * ConfirmDeleteListener to delete that notice. The negative button has no listener, so it only
 * closes the dialog.
 */
package selnotia.circle;

import android.view.View;

final class DeleteNoticeListener
    implements android.view.View.OnClickListener
{

    final CircleNoticeActivity activity;
    final CircleNotice notice;

    public final void onClick(View view)
    {
        (new android.app.AlertDialog.Builder(activity)).setTitle("\u786E\u5B9A\u5220\u9664\u8BE5\u516C\u544A\uFF1F").setMessage("\u5220\u9664\u8BE5\u516C\u544A\uFF0C\u522B\u4EBA\u5C06\u67E5\u770B\u4E0D\u5230\u8BE5\u516C\u544A\u5185\u5BB9\uFF01").setPositiveButton("\u786E\u5B9A", new ConfirmDeleteListener(this)).setNegativeButton("\u53D6\u6D88", null).create().show();
    }

    DeleteNoticeListener(CircleNoticeActivity circlenoticeactivity, CircleNotice notice)
    {
        activity = circlenoticeactivity;
        this.notice = notice;
    }
}
