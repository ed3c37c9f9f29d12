/*
 * Runnable that calls fitHeight on its PostPreViewLayout.
 */
package selnotia.widget;

final class RefreshRunnable implements Runnable
{
    final PostPreViewLayout layout;

    RefreshRunnable(PostPreViewLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public final void run()
    {
        this.layout.fitHeight();
    }
}
