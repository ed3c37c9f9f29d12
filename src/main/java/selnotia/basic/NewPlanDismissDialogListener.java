/*
 * Dialog button handler with an empty onClick, so pressing its button only closes the dialog and
 * leaves the activity unchanged.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class NewPlanDismissDialogListener implements DialogInterface.OnClickListener {
    final NewPlanActivity activity;
        
        NewPlanDismissDialogListener(NewPlanActivity activity){
            this.activity = activity;
        }
    
    @Override
    public final void onClick(DialogInterface dialog, int result) {
        
    }
}
