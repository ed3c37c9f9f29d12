/*
 * Runs when the delete dialog's button is pressed, calling deleteReply on the activity of the
 * listener that opened the dialog.
 */
package selnotia.lbbs;

import android.view.View;

final class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteReplyClickListener listener;

    ConfirmDeleteClickListener(DeleteReplyClickListener listener) {
        this.listener = listener;
    }

    public final void onClick(View v) {
        this.listener.activity.deleteReply();
    }
}
