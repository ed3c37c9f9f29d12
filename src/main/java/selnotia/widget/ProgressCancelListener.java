/*
 * Closes a MyProgressDialog when its cancel area is clicked; MyProgressDialog's constructor
 * attaches it.
 */
package selnotia.widget;

import android.view.View;

final class ProgressCancelListener implements View.OnClickListener
{
        final MyProgressDialog dialog;
    
        ProgressCancelListener(MyProgressDialog dialog)
        {
            this.dialog = dialog;
        }

        
        @Override
        public final void onClick(View v)
        {
            dialog.dismiss();
        }
}
