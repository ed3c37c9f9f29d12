/*
 * Saves the plan with savePlan(false), then finishes the activity only when its saved flag is
 * true; otherwise the screen stays open.
 */
package selnotia.basic;

import android.view.View;

final class NewPlanSaveClickListener implements View.OnClickListener {
    final NewPlanActivity activity;

    NewPlanSaveClickListener(NewPlanActivity activity) {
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
