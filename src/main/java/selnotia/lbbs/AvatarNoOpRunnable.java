/*
 * Runnable that ImageSlotLoadCallback posts after storing a drawable; run does nothing and only
 * holds that callback.
 */
package selnotia.lbbs;

final class AvatarNoOpRunnable implements Runnable
{
    final ImageSlotLoadCallback entryUi;

    AvatarNoOpRunnable( ImageSlotLoadCallback entry )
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
