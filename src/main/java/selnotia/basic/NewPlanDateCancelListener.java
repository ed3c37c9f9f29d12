/*
 * Negative-button handler for the date dialog. Its onClick is empty, so cancelling leaves the
 * activity's year, month and day as they were.
 */
package selnotia.basic;

import android.content.DialogInterface;

final class NewPlanDateCancelListener implements DialogInterface.OnClickListener {
    final NewPlanDatePickerClickListener owner;
        
        NewPlanDateCancelListener(NewPlanDatePickerClickListener owner){
            this.owner = owner;
        }
    
    @Override
    public final void onClick(DialogInterface dialog, int result) {
        
    }
}
