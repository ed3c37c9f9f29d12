/*
 * Reads the current text of keyView, saves it as searchKeyword on the activity, then runs
 * searchMembers with that same string.
 */
package selnotia.circle;

import android.view.View;

final class SearchTextClickListener
    implements android.view.View.OnClickListener
{

    final CircleUsersActivity activity;

    public final void onClick(View view)
    {
        activity.searchKeyword = activity.keyView.getText().toString();
        activity.searchMembers(activity.searchKeyword);
    }

    SearchTextClickListener(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
