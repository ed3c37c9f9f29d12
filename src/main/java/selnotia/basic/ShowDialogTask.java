/*
 * Runnable that shows the given activity's loading dialog when run; the dialog must already exist.
 */
package selnotia.basic;

final class ShowDialogTask implements Runnable 
{
	final SelnotiaBaseActivity activity;
	
	ShowDialogTask(final SelnotiaBaseActivity activity)
	{
		this.activity = activity;			
	}
	
	@Override
	public final void run()
	{
		activity.loadingDialog.show();			
	}
}
