/*
 * Click handler that starts deleting the plan by calling the activity's confirmDelete; the clicked
 * view is not used.
 */
package selnotia.basic;

import android.view.View;

final class NewPlanActionClickListener implements View.OnClickListener {
    final NewPlanActivity activity;

    NewPlanActionClickListener(NewPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View btn) {
        activity.confirmDelete();
    }
}
