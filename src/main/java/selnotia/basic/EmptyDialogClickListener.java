/*
 * Dialog button handler with an empty body, for buttons that need no action beyond the dialog's
 * own behaviour.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    
    EmptyDialogClickListener(final UserAddrListActivity addrListActivity) {
        this.activity = addrListActivity;
    }

    final UserAddrListActivity activity;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
