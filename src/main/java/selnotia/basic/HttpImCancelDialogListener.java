/*
 * Dialog button listener that keeps an HttpImActivity reference, but its click handler takes no
 * action at all.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class HttpImCancelDialogListener implements DialogInterface.OnClickListener {

    final HttpImActivity activity;

    HttpImCancelDialogListener(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface v, int id) {
    }
}
