/*
 * Completion step of the circle info load: onInfoLoaded handles the data, then infoRequested is
 * cleared.
 */
package selnotia.circle;

final class InfoLoadedRunnable
    implements Runnable
{

    final CircleViewActivity activity;

    public final void run()
    {
        activity.onInfoLoaded();
        activity.infoRequested = false;
    }

    InfoLoadedRunnable(CircleViewActivity circleviewactivity)
    {
        activity = circleviewactivity;
    }
}
