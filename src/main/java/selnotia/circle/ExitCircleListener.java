package selnotia.circle;

import android.content.DialogInterface;

final class ExitCircleListener
    implements android.content.DialogInterface.OnClickListener
{

    final CircleViewActivity activity;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // A userFlag of 0 gets an explanation dialog and no quit request. Any other value quits
        // the user's own membership (udid) of circleId.
        if(activity.userFlag != 0)
        {
            activity.quitCircle(activity.udid, activity.circleId);
            return;
        } else
        {
            (new android.app.AlertDialog.Builder(activity)).setTitle("\u65E0\u6CD5\u9000\u51FA\u7531\u81EA\u5DF1\u521B\u5EFA\u7684\u901A\u8BAF\u5F55\uFF01").setMessage("\u6682\u65F6\u4E0D\u652F\u6301\u521B\u5EFA\u4EBA\u9000\u51FA\u81EA\u5DF1\u521B\u5EFA\u7684\u901A\u8BAF\u5F55\uFF0C\u5982\u679C\u60A8\u6709\u95EE\u9898\uFF0C\u53EF\u4EE5\u53CD\u9988\u7ED9\u6211\u4EEC\uFF01").setPositiveButton("\u786E\u5B9A", new CancelExitListener(this)).create().show();
            return;
        }
    }

    ExitCircleListener(CircleViewActivity circleviewactivity)
    {
        activity = circleviewactivity;
    }
}
