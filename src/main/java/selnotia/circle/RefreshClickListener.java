package selnotia.circle;

import android.view.View;

final class RefreshClickListener
    implements android.view.View.OnClickListener
{

    final CircleCheckUserActivity activity;

    public final void onClick(View view)
    {
        // A click only requests a new session id from the check-user activity.
        activity.fetchSessionId();
    }

    RefreshClickListener(CircleCheckUserActivity circlecheckuseractivity)
    {
        activity = circlecheckuseractivity;
    }
}
