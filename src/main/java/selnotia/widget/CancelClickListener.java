/*
 * Default button handler that closes its MyAlertDialog through dismissDialog; initViews binds it
 * to the left and right buttons.
 */
package selnotia.widget;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    final MyAlertDialog dialog;
    
    CancelClickListener(MyAlertDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v)
    {
            this.dialog.dismissDialog();
    }
}
