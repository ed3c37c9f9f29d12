/*
 * Runnable that, when run, asks the given activity to bind its notification receiver.
 */
package selnotia.basic;

final class LoadTask implements Runnable 
{
	final SelnotiaBaseActivity activity;
	
	LoadTask(final SelnotiaBaseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run() 
	{
        activity.bindNotifyReceiver();
	}
}
