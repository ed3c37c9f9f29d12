/*
 * Positive-button handler of the delete confirmation. When the screen edits an existing plan, it
 * deletes planId from planDb and sets saved. In every case it then starts PlanAlarmService and
 * finishes the activity.
 */
package selnotia.basic;

import android.content.DialogInterface;
import android.content.Intent;

final class NewPlanConfirmDialogListener implements DialogInterface.OnClickListener {
        final NewPlanActivity activity;
        NewPlanConfirmDialogListener(NewPlanActivity activity){
            this.activity = activity;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // do delete record.
            if(activity.edit){
                activity.planDb.deletePlan(activity.planId);
                activity.saved = true;
            }
            // restart the alarm service after the plans changed.
            activity.startService(new Intent(activity, PlanAlarmService.class));
            // finish also runs for a new plan that was never saved, so confirming closes the
            // screen in both cases.
            activity.finish();
        }
    }
