/*
 * Opens LbbsUserHomeActivity for a notice's author, passing userId and name as "uid" and "name"
 * and a fixed "tx_id" of "0". ViewUserProfileListener passes a member's own txId instead.
 */
package selnotia.circle;

import android.content.Intent;
import android.view.View;

final class ViewAuthorListener
    implements android.view.View.OnClickListener
{

    final CircleNoticeActivity activity;
    final CircleNotice notice;

    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, selnotia.lbbs.LbbsUserHomeActivity.class);
        intent.putExtra("uid", notice.userId);
        intent.putExtra("name", notice.name);
        intent.putExtra("tx_id", "0");
        activity.startActivity(intent);
    }

    ViewAuthorListener(CircleNoticeActivity circlenoticeactivity, CircleNotice notice)
    {
        activity = circlenoticeactivity;
        this.notice = notice;
    }
}
