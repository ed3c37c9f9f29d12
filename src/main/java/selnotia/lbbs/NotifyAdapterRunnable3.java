/*
 * Posted by MemberImageLoadCallback; when run it refreshes the activity's shequnAdapter, and it
 * skips the call while that adapter is null.
 */
package selnotia.lbbs;

final class NotifyAdapterRunnable3 implements Runnable
{
    final MemberImageLoadCallback entryUi;

    NotifyAdapterRunnable3( MemberImageLoadCallback entry )
    {
        entryUi = entry;
        
        return;
    }

    public final void run()
	{
		if ( entryUi.activity.shequnAdapter != null )
			entryUi.activity.shequnAdapter.notifyDataSetChanged();
	    
	    return;
	}
}
