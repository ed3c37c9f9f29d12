/*
 * Positive-button handler of the delete dialog from DeleteNoticeListener: it dismisses the
 * activity's infoDialog, then asks the activity to delete the notice by its noticeId.
 */
package selnotia.circle;

import android.content.DialogInterface;

final class ConfirmDeleteListener
    implements android.content.DialogInterface.OnClickListener
{

    final DeleteNoticeListener owner;

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.activity.infoDialog.dismiss();
        owner.activity.deleteNotice(owner.notice.noticeId);
    }

    ConfirmDeleteListener(DeleteNoticeListener deletenoticelistener)
    {
        owner = deletenoticelistener;
    }
}
