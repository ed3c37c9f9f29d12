/*
 * Runnable posted by PindaoImageLoadCallback; run does nothing, and it only keeps a reference to
 * that callback.
 */
package selnotia.lbbs;

final class PindaoNoOpRunnable implements Runnable
{
    final PindaoImageLoadCallback entryUi;

    PindaoNoOpRunnable( PindaoImageLoadCallback entry )
    {
        entryUi = entry;
        
        return;
    }

    public final void run()
	{
	    // do nothing
	    return;
	}
}
