/*
 * Click handler that closes the system tips dialog through dismissDialog.
 */
package selnotia.widget;

import android.view.View;

final class SystemTipsClickListener implements View.OnClickListener {

    final SystemTipsDialog dialog;

    SystemTipsClickListener(SystemTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismissDialog();
    }
}
