/*
 * Opens a circle info screen with the activity's circleId and imageId as "cid" and "img_id".
 */
package selnotia.circle;

import android.content.Intent;
import android.view.View;

final class OpenCircleInfoListener
    implements android.view.View.OnClickListener
{

    final CircleUsersActivity activity;

    public final void onClick(View view)
    {
        Intent intent;
        // For example, flag 0 or 1 opens CircleInfoActivity; only flag 2 opens
        // CircleInfoViewActivity.
        if(activity.flag != 2)
        {
            intent = new Intent(activity, selnotia.circle.CircleInfoActivity.class);
        } else
        {
            intent = new Intent(activity, selnotia.circle.CircleInfoViewActivity.class);
        }
        intent.putExtra("cid", activity.circleId);
        intent.putExtra("img_id", activity.imageId);
        activity.startActivity(intent);
    }

    OpenCircleInfoListener(CircleUsersActivity circleusersactivity)
    {
        activity = circleusersactivity;
    }
}
