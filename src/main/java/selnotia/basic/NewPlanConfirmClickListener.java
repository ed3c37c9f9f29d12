/*
 * Saves the plan with savePlan(false) and closes the screen only if the activity's saved flag is
 * true afterwards; otherwise the screen stays open.
 */
package selnotia.basic;

import android.view.View;

final class NewPlanConfirmClickListener implements View.OnClickListener {
    final NewPlanActivity activity;

    NewPlanConfirmClickListener(NewPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View btn) {
        activity.savePlan(false);
        if (activity.saved) {
            activity.finish();
        }
    }
}
