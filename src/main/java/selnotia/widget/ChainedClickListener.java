/*
 * Wraps a caller's button listener so each click runs it, then closes the dialog, then runs the
 * dialog's dismissAction if one is set.
 */
package selnotia.widget;

import android.view.View;

final class ChainedClickListener implements View.OnClickListener
{
        final MyAlertDialog dialog;
	View.OnClickListener userListener = null;
	
        
	public ChainedClickListener(MyAlertDialog dialog, View.OnClickListener l)
	{
                this.dialog = dialog;
		userListener = l;
	}

	@Override
	public final void onClick(View v)
	{
		// A null user listener skips straight to dismissal.
		if( userListener != null )
		{
			userListener.onClick(v);
		}
		
		this.dialog.dismissDialog();
                
                if( this.dialog.dismissAction != null )
                {
                        this.dialog.dismissAction.run();
                }
	}
}
