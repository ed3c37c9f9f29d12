/*
 * Handles the submit button of LbbsEditActivity: in state 1 it fetches channel info, and in any
 * other state it submits the edit only after a login check.
 */
package selnotia.lbbs;

import android.view.View;

final class EditSubmitClickListener implements View.OnClickListener {
    final LbbsEditActivity activity;

    EditSubmitClickListener(LbbsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // In state 1 the click requests the channel info instead of submitting.
        if (this.activity.state == 1) {
            this.activity.requestChannelInfo();
        } else {

            // If checkLogin returns false, nothing is submitted by this click.
            if (activity.checkLogin()) {
                this.activity.submitEdit();
            }
        }
    }
}
