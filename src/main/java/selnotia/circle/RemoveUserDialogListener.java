/*
 * Handles a remove-member choice for one member by comparing the member's flag with the activity's
 * flag. Each refused case gets a dialog that names the member and has no buttons. The allowed case
 * gets a confirmation whose positive button runs ConfirmRemoveListener and whose negative button
 * runs CancelRemoveListener.
 */
package selnotia.circle;

import android.content.DialogInterface;

import selnotia.model.CircleMember;

final class RemoveUserDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final CircleUsersActivity activity;
    final CircleMember user;

    /**
     * Checks run in this order. Member flag 1 with activity flag 1 is refused. Member flag 0 with activity flag 0
     * is refused. Any other member flag 0 is refused. Only what remains reaches the confirmation dialog.
     */
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // For example, member flag 1 with activity flag 0 passes all three checks and reaches the
        // confirmation. Member flag 0 with activity flag 2 is stopped by the third check.
        if(user.flag == 1 && activity.flag == 1)
            (new android.app.AlertDialog.Builder(activity)).setTitle("\u60A8\u65E0\u6CD5\u79FB\u9664\u901A\u8BAF\u5F55\u7BA1\u7406\u5458").setMessage((new StringBuilder()).append("\u201C").append(user.name).append("\u201D\u662F\u7BA1\u7406\u5458\uFF0C\u60A8\u6CA1\u6709\u7BA1\u7406\u6743\u9650\u79FB\u9664\u4ED6/\u5979\uFF01").toString()).create().show();
        else
        if(user.flag == 0 && activity.flag == 0)
            (new android.app.AlertDialog.Builder(activity)).setTitle("\u521B\u5EFA\u4EBA\u65E0\u6CD5\u79FB\u9664\u81EA\u5DF1\uFF01").setMessage((new StringBuilder()).append("\u201C").append(user.name).append("\u201D\u662F\u521B\u5EFA\u4EBA\uFF0C\u60A8\u65E0\u6CD5\u81EA\u5DF1\u79FB\u9664\u81EA\u5DF1\uFF01").toString()).create().show();
        else
        if(user.flag == 0)
            (new android.app.AlertDialog.Builder(activity)).setTitle("\u65E0\u6CD5\u79FB\u9664\u901A\u8BAF\u5F55\u521B\u5EFA\u4EBA").setMessage((new StringBuilder()).append("\u201C").append(user.name).append("\u201D\u662F\u901A\u8BAF\u5F55\u521B\u5EFA\u4EBA\uFF0C\u4F60\u65E0\u6CD5\u79FB\u9664\u8BE5\u7528\u6237\uFF01").toString()).create().show();
        else
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            // The removal request is sent only from ConfirmRemoveListener, so closing this dialog
            // without confirming leaves the member in place.
            builder.setTitle("\u786E\u5B9A\u79FB\u9664\u8BE5\u6210\u5458\uFF1F").setMessage("\u79FB\u9664\u8BE5\u6210\u5458\u540E\uFF0C\u4ED6/\u5979\u5C06\u4E0D\u80FD\u5728\u901A\u8BAF\u5F55\u51FA\u73B0\u3002").setPositiveButton("\u79FB\u9664", new ConfirmRemoveListener(this));
            builder.setNegativeButton("\u53D6\u6D88", new CancelRemoveListener(this));
            builder.create().show();
        }
    }

    RemoveUserDialogListener(CircleUsersActivity circleusersactivity, CircleMember circlemember)
    {
        activity = circleusersactivity;
        user = circlemember;
    }
}
