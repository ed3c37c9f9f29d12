/*
 * On a tap, calls the edit activity's submitEdit only when its checkLogin returns true; otherwise
 * the tap does nothing.
 */
package selnotia.lbbs;

import android.view.View;

final class EditSaveClickListener implements
    View.OnClickListener {

    final LbbsEditActivity activity;

    EditSaveClickListener(
        final LbbsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.checkLogin()) {
            activity.submitEdit();
        }
    }
}
