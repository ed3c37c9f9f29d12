/*
 * Positive-button handler of the delete-reply dialog; it sends the delete request for the dialog's
 * reply through the adapter's shared request helper.
 */
package selnotia.lbbs;

import android.content.DialogInterface;

import selnotia.huashuo.R;

final class DeleteReplyListener implements DialogInterface.OnClickListener {
    final ReplyDialogListener parent;
    DeleteReplyListener(ReplyDialogListener l) {
        parent = l;
    }
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        // The callback is installed before the request is sent so the answer reaches the handler
        // for this reply.
        parent.adapter.requestHelper.setCallback(new DeleteReplyCallback(this));
        parent.adapter.requestHelper.request(R.string.del_sub_reply_url, new Object [] {
                "sub_id", parent.reply.subId, "reply_id", parent.reply.replyId, "uid", parent.adapter.udid });

    }
}
