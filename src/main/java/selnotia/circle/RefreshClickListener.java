package selnotia.circle;

import android.view.View;

final class RefreshClickListener
    implements android.view.View.OnClickListener
{

    final CircleCheckUserActivity activity;

    public final void onClick(View view)
    {
        // A click only reloads the users of the check-user activity.
        activity.loadUsers();
    }

    RefreshClickListener(CircleCheckUserActivity circlecheckuseractivity)
    {
        activity = circlecheckuseractivity;
    }
}
