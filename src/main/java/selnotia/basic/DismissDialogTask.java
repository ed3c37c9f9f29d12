/*
 * Runnable that dismisses and then cancels the given activity's loading dialog, and does nothing
 * when that dialog is null.
 */
package selnotia.basic;

final class DismissDialogTask implements Runnable 
{
	final SelnotiaBaseActivity activity;
	
	DismissDialogTask(final SelnotiaBaseActivity activity)
	{
		this.activity = activity;			
	}
	
	@Override
	public final void run()
	{
		if(activity.loadingDialog!=null)
		{
			activity.loadingDialog.dismiss();			
			activity.loadingDialog.cancel();
		}
	}
}
