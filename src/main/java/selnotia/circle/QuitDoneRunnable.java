/*
 * Completion step of a circle quit: it clears quitPending, then lets onQuitResult handle the
 * outcome.
 */
package selnotia.circle;

final class QuitDoneRunnable
    implements Runnable
{

    final CircleViewActivity activity;

    public final void run()
    {
        activity.quitPending = false;
        activity.onQuitResult();
    }

    QuitDoneRunnable(CircleViewActivity circleviewactivity)
    {
        activity = circleviewactivity;
    }
}
